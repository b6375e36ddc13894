/*
 * Shows the signed-in user's profile tab: name, department, an avatar chosen by sex, and the app
 * version, all read from the app's private SharedPreferences file. It also routes taps on the menu
 * rows. Settings opens PersonActivity, and the update row starts UpdateAndroidVersion when
 * GuideActivity.isDownLoad allows it. The exit button asks for confirmation, then posts the stored
 * access token to the logout endpoint. On success it clears the stored token, user id and user
 * name and restarts at BottomTabActivity. initView binds the views and the preferences handle
 * once, from onCreateView, before any click can arrive.
 */
package main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitUtil;

import com.google.gson.Gson;
import com.th.waterApp.R;

import java.util.HashMap;
import java.util.Map;

import main.BottomTabActivity;
import main.GuideActivity;
import main.PersonActivity;
import main.util.AlertDialog;
import main.util.LoadDialog;
import main.util.ToastUtil;
import main.util.update.UpdateAndroidVersion;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyFragment extends Fragment implements View.OnClickListener {
    private ImageView mMyHead;
    private TextView mMyName;
    private LinearLayout mLayoutSim;
    private LinearLayout mLayoutFb;
    private LinearLayout mLayoutInfo;
    private LinearLayout mLayoutSetting;
    private TextView mLayoutUpdate;
    private Button mExit;
    private TextView mVersion;


    /**
     * Preferences handle shared by initView and the logout callback. It is assigned in initView,
     * so it must be set before any click handler reads it.
     */
    private SharedPreferences sp;

    /**
     * Each call builds a new fragment. The local is always null when tested, so no instance is
     * cached between calls.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = null;
        if (fragment == null) {
            fragment = new MyFragment();
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_my_new, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Uses getActivity(), so this runs only while the fragment is attached. Calling it from
        // onCreateView ensures that.
        sp = getActivity().getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);

        mMyHead = view.findViewById(R.id.my_head);
        mMyName = view.findViewById(R.id.my_name);

        mLayoutSim = view.findViewById(R.id.layout_sim);
        mLayoutSim.setOnClickListener(this);

        mLayoutFb = view.findViewById(R.id.layout_fb);
        mLayoutFb.setOnClickListener(this);

        mLayoutInfo = view.findViewById(R.id.layout_info);
        mLayoutInfo.setOnClickListener(this);

        mLayoutSetting = view.findViewById(R.id.layout_setting);
        mLayoutSetting.setOnClickListener(this);

        mLayoutUpdate = view.findViewById(R.id.layout_update);
        mLayoutUpdate.setOnClickListener(this);

        mVersion = view.findViewById(R.id.version);

        mExit = view.findViewById(R.id.exit);
        mExit.setOnClickListener(this);

        // Missing keys read as empty strings, so with no stored user the label is just "()". For
        // example, userName x and userDeptName y give "x(y)".
        mMyName.setText(sp.getString("userName", "") + "(" + sp.getString("userDeptName", "") + ")");
        String sex = sp.getString("sex", "");
        // Only the stored value "0" picks the male avatar. Any other value, including a missing
        // key read as an empty string, falls back to the female one.
        if (sex.equals("0")) {
            mMyHead.setBackgroundResource(R.mipmap.big_man);
        } else {
            mMyHead.setBackgroundResource(R.mipmap.wo_man);
        }
        // Shows the package's versionName, not its versionCode, after a label and "v". With
        // versionName 1.2 the text ends in "v1.2".
        mVersion.setText("当前版本:\r\r" + "v" + getVersionName());
    }

    /**
     * Looks up this app's own PackageInfo with flags 0 and returns its versionName string.
     */
    private String getVersionName() {
        PackageInfo packInfo = null;
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The three placeholder rows only show the same
        // toast.
        switch (v.getId()) {
            case R.id.layout_sim:
                ToastUtil.showToast(getActivity(), "正在开发，敬请期待");
                break;
            case R.id.layout_fb:
                ToastUtil.showToast(getActivity(), "正在开发，敬请期待");
                break;
            case R.id.layout_info:
                ToastUtil.showToast(getActivity(), "正在开发，敬请期待");
                break;
            case R.id.layout_setting:
                getActivity().startActivity(new Intent(getActivity(), PersonActivity.class));
                break;
            case R.id.layout_update:
                // An update run starts only while GuideActivity.isDownLoad is true. Otherwise a
                // toast says an update is downloading.
                if (GuideActivity.isDownLoad) {
                    new UpdateAndroidVersion(getActivity(), true);
                } else {
                    ToastUtil.showToast(getActivity(), "更新正在下载");
                }
                break;
            case R.id.exit:
                // Logout runs only from the positive button. The negative listener is empty.
                new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确定退出登录?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading dialog opens before the request, and each of the
                                // three callbacks dismisses it, so every outcome closes it.
                                LoadDialog.show(getActivity());
                                Map<String, Object> map = new HashMap<>();
                                // The body is a JSON object with one accessToken field, e.g.
                                // {"accessToken":"abc"}. An absent token is sent as an empty
                                // string.
                                map.put("accessToken", sp.getString("accessToken", ""));
                                Gson gson = new Gson();
                                String json = gson.toJson(map);
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                                RetrofitUtil.sendData("user/logout.wf", requestBody).subscribe(new BaseObserver<String>() {
                                    @Override
                                    protected void onSuccess(String model, String msg) throws Exception {
                                        LoadDialog.dismiss();
                                        Log.e("onSuccess---->", model + "=====msg===>" + msg);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        // Only the token, user id and user name are removed; keys
                                        // such as userDeptName and sex stay. commit writes
                                        // synchronously, so the next screen already sees the
                                        // cleared values.
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.remove("accessToken");
                                        edit.remove("userId");
                                        edit.remove("userName");
                                        edit.commit();
                                        Intent intent = new Intent(getActivity(), BottomTabActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        // The hosting activity is finished after BottomTabActivity
                                        // starts, so Back does not return to the logged-in screen.
                                        getActivity().finish();
                                    }

                                    @Override
                                    protected void onCodeError(String code, String msg) throws Exception {
                                        LoadDialog.dismiss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        Log.e("onCodeError---->", code + "..." + msg);
                                    }

                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                        LoadDialog.dismiss();
                                        // Failures only close the dialog and log. There is no
                                        // toast, and the stored login data is left intact.
                                        Log.e("onFailure---->", String.valueOf(e.getMessage()));
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }


}
