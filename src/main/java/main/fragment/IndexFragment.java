/*
 * Shows the date, the user's name and department from shared preferences, and a grid of modules
 * the user may open. Each resume hides the grid and verifies the stored token. Success, or a
 * failure that is neither a network error nor a timeout, calls getMenuList, which stores the
 * returned menu codes in codeList and calls init to fill the grid. An expired token clears login
 * data and leads to LoginActivity, while a network error shows a retry button that repeats the
 * check. A grid click opens an activity chosen by the entry's Type.
 */
package main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;
import asy.RetrofitUtil;
import asy.bean.DeptBean;

import com.google.gson.Gson;
import com.th.waterApp.IonicActivity;
import com.th.waterApp.R;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.GuideActivity;
import main.LoginActivity;
import main.WebViewLoadActivity;
import main.util.AlertDialog;
import main.util.LoadDialog;
import main.util.update.UpdateAndroidVersion;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IndexFragment extends Fragment {

    private TextView mTodayDate;
    private GridView gridview;
    private ImageView mIndexHead;
    private TextView mIndexName;
    private Button mAgainLoad;

    /**
     * Returns a new instance on every call.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = null;
        if (fragment == null) {
            fragment = new IndexFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid stays hidden until the menu request succeeds, so the previous entries are not
        // shown while the token is checked again.
        gridview.setVisibility(View.GONE);
        tokenIsConnect();

        // isFirst is cleared before the update check, so the check runs at most once while the
        // flag stays false, even across later resumes.
        if (GuideActivity.isFirst && GuideActivity.isDownLoad) {
            GuideActivity.isFirst = false;
            //判断更新
            new UpdateAndroidVersion(getActivity(), false);
        }
    }

    private void getMenuList() {
        // The request body is a JSON object holding accessToken and type "2", sent as
        // application/json; the token is an empty string when none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken",sp.getString("accessToken",""));
        map.put("type","2");

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), strEntity);

        RetrofitUtil.getDeptData(body).subscribe(new BaseObserver<List<DeptBean>>() {
            @Override
            protected void onSuccess(List<DeptBean> model, String msg) throws Exception {
                mAgainLoad.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                // A fresh list replaces codeList on each success, so it holds only the latest
                // codes; their order does not matter because getMenus tests membership only.
                codeList = new ArrayList<String>();
                codeList.clear();
                for (int i=0;i<model.size();i++){
                    codeList.add(model.get(i).getMenuCode().toString());
                }

                // init builds the grid adapter from the codes just collected.
                init();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                // A server-side error shows its message as a toast and leaves the grid hidden.
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                Log.e("onCodeError---->",code+"..."+msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // Transport failures are only logged, and the grid stays hidden.
                Log.e("onFailure---->",String.valueOf(e.getMessage()));
            }
        });
    }

    private SharedPreferences sp;
    /**
     * These start with fixed values that initView replaces with the stored user id, login name,
     * user name and token, or with empty strings when a key is absent.
     */
    String id = "123456";
    String loginName = "admin";
    String userName = "张三";
    String token = "xxxxx";
    /**
     * Menu codes from the last successful menu request; null until then, which makes getMenus
     * return an empty list.
     */
    private List<String> codeList = null;
    /**
     * Query string built in initView and appended to each bundled cordova page address.
     */
    private String params = "";
    /**
     * Maps menu codes to grid entries, each a map with ParamKey, Type, ParamName, ParamValue (the
     * address to open) and ParamImage (a drawable id). Entries follow the fixed order of the
     * checks below, not the server's order, and codes with no check are ignored; for codes 001 and
     * 006 the list holds wsp1 first, then wsprApp.
     */
    private ArrayList<HashMap<String, Object>> getMenus() {

        ArrayList<HashMap<String, Object>> paramList = new ArrayList<HashMap<String, Object>>();
        paramList.clear();
        if(codeList==null || codeList.isEmpty()){
            return paramList;
        }
        HashMap<String, Object> item;
        // h5plus entries open a remote page whose address already ends in a question mark; nothing
        // is appended to it.
        if(codeList.contains("JNCZGK003")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "jnwsp");
            item.put("Type", "h5plus");
            item.put("ParamName", "饮用水水源地");
            item.put("ParamValue", "http://203.0.113.10:8085/app-jnwsp?");
            item.put("ParamImage", R.mipmap.wo_u);
            paramList.add(item);
        }
        if(codeList.contains("JNCZGK001")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "wsp1");
            item.put("Type", "h5plus");
            item.put("ParamName", "河长办公版");
            item.put("ParamValue", "http://203.0.113.10:8085/app-jnsys?");
            item.put("ParamImage", R.mipmap.wo_o);
            paramList.add(item);
        }
        if(codeList.contains("JNCZGK002")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "jnfx");
            item.put("Type", "h5plus");
            item.put("ParamImage", R.mipmap.wo_t);
            item.put("ParamName", "防汛抗旱");
            item.put("ParamValue", "http://203.0.113.10:8085/app-fxkh?");
            paramList.add(item);
        }

        //离线版本

        if(codeList.contains("JNCZGK006")) {
            // cordova entries load a page bundled in the app assets with params appended, for
            // example index.html?id=7&loginName=a&userName=b&token=t.
            item = new HashMap<String, Object>();
            item.put("ParamKey", "wsjgApp");
            item.put("Type", "cordova");
            item.put("ParamName", "污水监管");
            item.put("ParamValue", "file:///android_asset/wsjg/index.html"+params);
            item.put("ParamImage", R.mipmap.wo_q);

            paramList.add(item);
        }
        if(codeList.contains("JNCZGK004")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "cxgsApp");
            item.put("Type", "cordova");
            item.put("ParamName", "城乡供水");
            item.put("ParamValue", "file:///android_asset/cxgs/index.html"+params);
            item.put("ParamImage", R.mipmap.wo_w);


            paramList.add(item);
        }
        if(codeList.contains("JNCZGK009")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "mqbhApp");
            item.put("Type", "cordova");
            item.put("ParamName", "名泉保护");
            item.put("ParamValue", "file:///android_asset/mqbh/index.html"+params);
            item.put("ParamImage", R.mipmap.wo_e);


            paramList.add(item);
        }
        if(codeList.contains("JNCZGK005")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "xcyhApp");
            item.put("Type", "cordova");
            item.put("ParamName", "巡查养护");
            item.put("ParamValue", "file:///android_asset/xcyh/index.html"+params);
            item.put("ParamImage", R.mipmap.wo_r);

            paramList.add(item);
        }

        if(codeList.contains("JNCZGK008")) {
            item = new HashMap<String, Object>();
            item.put("ParamKey", "gcglApp");
            item.put("Type", "cordova");
            item.put("ParamName", "工程管理");
            item.put("ParamValue", "file:///android_asset/gcgl/index.html"+params);
            item.put("ParamImage", R.mipmap.wo_y);


            paramList.add(item);
        }

        if(codeList.contains("JNCZGK007")){
            item = new HashMap<String, Object>();
            // The oa entry carries no page address; its Type makes the click handler open
            // SetTLinUrlActivity with the user's id and names.
            item.put("ParamKey", "oa");
            item.put("Type", "oa");
            item.put("ParamName", "水务行政办公");
            item.put("ParamValue", "oa");
            item.put("ParamImage", R.mipmap.ic_oa);
            paramList.add(item);
        }

        return paramList;

    }

    private void init() {
        ArrayList<HashMap<String, Object>> menuList = getMenus();
        // The adapter holds this list, while the click handler rebuilds the same list through
        // getMenus, so positions match only as long as codeList is unchanged.
        IndexAdapter adapter = new IndexAdapter(menuList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // With codes 001 and 003, position 0 picks the jnwsp entry, because 003 is checked
                // first in getMenus.
                HashMap<String, Object> item = getMenus().get(position);
                String val = item.get("ParamValue").toString();
                item.get("ParamName").toString();
                String type = item.get("Type").toString();

                // Each entry has exactly one of the three types, so each click starts one
                // activity.
                if(type.equals("oa")){
                    Intent intent = new Intent(getActivity(), SetTLinUrlActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("loginName", loginName);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                }

                if(type.equals("cordova")){
                    Intent intent = new Intent(getActivity(), IonicActivity.class);
                    intent.putExtra("url", val);
                    startActivity(intent);
                }
                if(type.equals("h5plus")) {
                    Intent intent = new Intent(getActivity(), WebViewLoadActivity.class);
                    intent.putExtra("url", val);
                    startActivity(intent);
                }}});
    }

    /**
     * Builds a rounded rectangle with corner radius 5 filled with the given color.
     * Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for
     * strings it cannot parse. The stroke width is 0, so only the fill shows.
     */
    public Drawable getShapeDrawable(String colorString) {
        GradientDrawable shape = new GradientDrawable();
        //圆角半径
        shape.setCornerRadius(5.0f);
        // 边框颜色，宽度
        shape.setStroke(0, Color.parseColor(colorString));
        shape.setColor(Color.parseColor(colorString));

        return shape;
    }

    /**
     * Grid adapter over the menu maps; it reuses row views through a ViewHolder stored as each
     * view's tag.
     */
    private class IndexAdapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> menuList;

        public IndexAdapter(ArrayList<HashMap<String, Object>> menuList) {
            this.menuList = menuList;
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int i) {
            return menuList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Only a new row inflates the item layout and looks up its views; a recycled row takes
            // its holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item, null);
                viewHolder.imageView = convertView.findViewById(R.id.ItemImage);
                viewHolder.relativeLayout = convertView.findViewById(R.id.background_item);
                viewHolder.name = convertView.findViewById(R.id.ItemText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> bean = menuList.get(position);
            // ParamImage holds a drawable id boxed as Integer, so this cast matches what getMenus
            // stores.
            viewHolder.imageView.setImageResource((Integer) bean.get("ParamImage"));
            viewHolder.name.setText(bean.get("ParamName").toString());
            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
            public TextView name;
            public RelativeLayout relativeLayout;
        }
    }

    private void initView(View view) {

        // sp is later read by tokenIsConnect and getMenuList from onResume, which the fragment
        // lifecycle runs after onCreateView has called this method.
        sp = getActivity().getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
        id = sp.getString("userId","");
        loginName = sp.getString("loginName","");
        userName = sp.getString("userName","");
        token = sp.getString("accessToken","");

        // For id 7, login name a, user name b and token t this gives
        // ?id=7&loginName=a&userName=b&token=t.
        params = "?id=" + id + "&loginName=" + loginName + "&userName=" + userName + "&token=" + token;

        // The same query string is saved under the params key; commit writes it synchronously.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("params", params);
        edit.commit();

        gridview = view.findViewById(R.id.GridView);
        mAgainLoad = view.findViewById(R.id.again_load);
        // The retry button runs the token check again, and on success that check reloads the menu.
        mAgainLoad.setOnClickListener(v -> tokenIsConnect());
        mTodayDate = view.findViewById(R.id.today_date);
        mIndexHead = view.findViewById(R.id.index_head);
        mIndexName = view.findViewById(R.id.index_name);

        Date date = new Date();
        // The date is followed by two tabs and the weekday name.
        mTodayDate.setText(dateForm(date)+"\t\t"+getWeek(date));
        mIndexName.setText(sp.getString("userName","")+"("+sp.getString("userDeptName","")+")");

        // Only "0" picks the big_man image; any other value, including a missing one, picks
        // wo_man.
        if (sp.getString("sex", "").equals("0")) {
            mIndexHead.setBackgroundResource(R.mipmap.big_man);
        } else {
            mIndexHead.setBackgroundResource(R.mipmap.wo_man);
        }
    }

    private String dateForm(Date date) {
        // The pattern gives a four-digit year and two-digit month and day, each followed by its
        // Chinese unit character, so March prints as 03月.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日");
        return sd.format(date);
    }
    /**
     * 根据时间取得星期几
     * */
    public static String getWeek(Date date) {
        // EEEE gives the full weekday name in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        return sdf.format(date);
    }
    private void tokenIsConnect() {
        // Each of the three callbacks below dismisses this loading dialog before doing anything
        // else.
        LoadDialog.show(getActivity());

        String accessToken = sp.getString("accessToken","");

        RetrofitNewsUtil.sendDataVerifyToken("news/verifyToken",accessToken).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String model, String msg) throws Exception {
                LoadDialog.dismiss();
                Log.e("onSuccess---->","没有过期!");

                getMenuList();//没有token过期获取菜单列表
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                Log.e("onCodeError---->",code+"..."+msg);

                skipToLogin();//token过期
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                String message = e.getMessage();
                Log.e("onFailure---->", String.valueOf(message));
                // Only a network error or a message of exactly "timeout" shows the retry state;
                // any other failure still loads the menu.
                if (isNetWorkError || "timeout".equals(message)) {
                    mAgainLoad.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"网络异常请重试",Toast.LENGTH_SHORT).show();
                } else {
                    getMenuList();//验证token接口失败,获取菜单列表
                }
            }
        });
    }

    private void skipToLogin() {
        // Removes the token, user id and user name; other keys such as loginName and params stay
        // stored.
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("accessToken");
        edit.remove("userId");
        edit.remove("userName");
        edit.commit();
        // The dialog cannot be cancelled, so the user has to press the button, which leads to the
        // login screen.
        new AlertDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg("登录信息已过期，请重新登录")
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Clearing the task leaves LoginActivity as the only activity, and finish
                        // also ends the hosting activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
    }
}
