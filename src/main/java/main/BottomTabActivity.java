/*
 * Runs the app's main screen: a bottom bar of four tabs, each swapping a newly built fragment into
 * the content frame, plus a scan button that opens a QR/barcode scanner. A tab click first resets
 * every tab to its unselected look through restartUI, then highlights the chosen tab and calls
 * initFragment. The work tab, the "my" tab and scanning read the stored userId first and show a
 * login prompt when it is empty. Scanning checks the stored access token over the network before
 * it starts the scanner, and onActivityResult turns the scanned JSON into a "saoma" flag for
 * SaoMaActivity. Runtime permissions go through the generated PermissionsDispatcher, asking for
 * location, then camera, then storage.
 */
package main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;
import asy.RetrofitUtil;
import asy.XCRetrofitUtil;
import asy.XCRetrofitUtil2;
import asy.bean.SaoMaBean;

import com.th.waterApp.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import main.fragment.IndexFragment;
import main.fragment.MenuBaseFragment;
import main.fragment.MyFragment;
import main.fragment.PortalFragment;
import main.saoma.SaoMaActivity;
import main.top.util.GsonUtil;
import main.util.AlertDialog;
import main.util.LoadDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 底部导航条的主界面
 */
@RuntimePermissions
public class BottomTabActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each tab has a container layout that takes clicks, plus an icon and a label whose on/off
     * states restartUI and onClick switch.
     */
    private LinearLayout mLayoutIndex;        //门户界面
    private ImageView mMenuIndexImage;
    private TextView mMenuIndexText;

    private LinearLayout mLayoutMenuWork;     //工作界面
    private ImageView mMenuWorkImage;
    private TextView mMenuWorkText;

    private LinearLayout mLayoutMenuBase;     //基础信息Fragment
    private ImageView mMenuBaseImage;
    private TextView mMenuBaseText;

    private LinearLayout mLayoutMenuMy;       //我的Fragment
    private ImageView mMenuMyImage;
    private TextView mMenuMyText;

    /**
     * Static so that getBelow can hand out the title bar without a reference to the activity. It
     * is set in initView, so it is null until an instance has run initView.
     */
    private static RelativeLayout below;      //标题栏布局
    /**
     * Opened in initView. onClick reads "userId" from it and tokenIsConnect reads "accessToken",
     * and both default to an empty string.
     */
    private SharedPreferences sp;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Zero means there has
     * been none, so the first press always counts as "long ago".
     */
    private long lastBackPressTime = 0;

    /**
     * Colors are ARGB ints; the leading 0xFF makes them fully opaque.
     */
    private static final int SELECT_COLOR = 0xFF28AEEC;   //选中时文字颜色
    private static final int UN_SELECT_COLOR = 0xFF595959; //未选中时文字颜色

    /**
     * Returns null if no instance of this activity has called initView yet.
     */
    public static RelativeLayout getBelow() {
        return below;
    }

    // 使用一个常量作为二维码请求码
    private static final int REQUEST_CODE_SCAN = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four Retrofit helpers are called once at startup and their return values are
        // discarded. They run before the layout is set and before any request this activity makes.
        RetrofitUtil.getRetrofit();
        RetrofitNewsUtil.getRetrofit();
        XCRetrofitUtil.getRetrofit();
        XCRetrofitUtil2.getRetrofit();
        setContentView(R.layout.activity_bottom_tab);
        // Starts the permission chain with location. On grant, showLocationNeed asks for camera,
        // and showCameraNeed then asks for storage.
        BottomTabActivityPermissionsDispatcher.showLocationNeedWithPermissionCheck(this);
        initView();
    }

    /**
     * Must run before any click or restartUI call, because both use the view fields bound here.
     * The screen opens on the portal tab, index 0.
     */
    private void initView() {
        sp = getSharedPreferences("com.th.waterapp.sharedpreferences", MODE_PRIVATE);//新建一个SharedPreferences对象
        below = findViewById(R.id.layout_title);
        mMenuWorkImage = findViewById(R.id.menu_work_image);
        mMenuWorkText = findViewById(R.id.menu_work_text);
        mLayoutMenuWork = findViewById(R.id.layout_work);
        mLayoutMenuWork.setOnClickListener(this);
        mMenuBaseImage = findViewById(R.id.menu_base_image);
        mMenuBaseText = findViewById(R.id.menu_base_text);
        mLayoutMenuBase = findViewById(R.id.layout_base);
        mLayoutMenuBase.setOnClickListener(this);
        mMenuIndexImage = findViewById(R.id.menu_index_image);
        mMenuIndexText = findViewById(R.id.menu_index_text);
        mLayoutIndex = findViewById(R.id.layout_index);
        mLayoutIndex.setOnClickListener(this);
        mMenuMyImage = findViewById(R.id.menu_my_image);
        mMenuMyText = findViewById(R.id.menu_my_text);
        mLayoutMenuMy = findViewById(R.id.layout_menu_my);
        mLayoutMenuMy.setOnClickListener(this);
        findViewById(R.id.saoma).setOnClickListener(this);

        // Reset every tab to off first, so exactly one tab ends up highlighted.
        restartUI();
        mMenuIndexImage.setImageResource(R.mipmap.menu_h_on);
        mMenuIndexText.setTextColor(SELECT_COLOR);

        mMenuWorkText.setTextColor(UN_SELECT_COLOR);
        mMenuMyText.setTextColor(UN_SELECT_COLOR);

        initFragment(0);
    }

    /**
     * Shows a modal prompt. "Cancel" only closes it. "OK" opens LoginActivity and finishes this
     * activity, so going back from the login screen does not return here.
     */
    private void skipLogin() {
        new AlertDialog(this).builder().setTitle("提示")
                .setMsg("请先去登录")
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BottomTabActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }


    @Override
    public void onClick(View v) {
        // An empty userId means nobody is logged in. Only the work, "my" and scan branches check
        // it; the portal and base tabs open without a login.
        String userId = sp.getString("userId", "");
        switch (v.getId()) {
            //门户界面
            case R.id.layout_index:
                restartUI();
                mMenuIndexImage.setImageResource(R.mipmap.menu_h_on);
                mMenuIndexText.setTextColor(SELECT_COLOR);
                initFragment(0);
                break;
            //工作界面
            case R.id.layout_work:
                if (userId.isEmpty()) {
                    skipLogin();
                } else {
                    restartUI();
                    mMenuWorkImage.setImageResource(R.mipmap.menu_t_on);
                    mMenuWorkText.setTextColor(SELECT_COLOR);
                    initFragment(1);
                }
                break;
            //基础Fragment
            case R.id.layout_base:
                restartUI();
                mMenuBaseImage.setImageResource(R.mipmap.menu_o_on);
                mMenuBaseText.setTextColor(SELECT_COLOR);
                initFragment(2);
                break;
            //我的Fragment
            case R.id.layout_menu_my:
                if (userId.isEmpty()) {
                    skipLogin();
                } else {
                    restartUI();
                    mMenuMyImage.setImageResource(R.mipmap.menu_w_on);
                    mMenuMyText.setTextColor(SELECT_COLOR);
                    initFragment(3);
                }
                break;
            case R.id.saoma:
                // The camera permission check runs before the login test, so the request can
                // appear even when the login prompt follows.
                BottomTabActivityPermissionsDispatcher.showCameraNeedWithPermissionCheck(this);
                if (userId.isEmpty()) {
                    skipLogin();
                } else {
                    // The scanner opens only after tokenIsConnect hears back from the server.
                    tokenIsConnect();//验证Token是否过期
                }
                break;
        }
    }

    /**
     * 根据底部导航的位置切换显示的Fragment
     */
    private void initFragment(int position) {
        // Every call builds a new fragment and replaces whatever fills contentMainFrame, so a
        // tab's state is not kept when the user switches away and back. Positions outside 0 to 3
        // commit an empty transaction.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (position) {
            case 0:
                PortalFragment portal = new PortalFragment();   //门户信息Fragment实例
                transaction.replace(R.id.contentMainFrame, portal);//用Fragment替换Activity中的帧布局
                break;
            case 1:
                // Opening the work tab repeats the camera check, which on grant also leads on to
                // the storage request.
                BottomTabActivityPermissionsDispatcher.showCameraNeedWithPermissionCheck(this);
                IndexFragment work = IndexFragment.newInstance();   //工作Fragment实例
                transaction.replace(R.id.contentMainFrame, work);//用Fragment替换Activity中的帧布局
                break;
            case 2:
                MenuBaseFragment menuBaseFragment = new MenuBaseFragment();//基础信息实例
                transaction.replace(R.id.contentMainFrame, menuBaseFragment);//用Fragment替换Activity中的帧布局
                break;
            case 3:
                // Opening the "my" tab repeats the storage permission check.
                BottomTabActivityPermissionsDispatcher.showWriteNeedWithPermissionCheck(this);
                MyFragment my = MyFragment.newInstance();   //我的Fragment实例
                transaction.replace(R.id.contentMainFrame, my);//用Fragment替换Activity中的帧布局
                break;
            default:
                break;
        }
        // commit() schedules the replacement; it runs on a later pass of the main thread, not
        // during this call.
        transaction.commit();//利用transaction类中的commit()方法进行提交事物
    }

    /**
     * Every callback below dismisses the loading dialog first, so it never stays on screen
     * whatever the outcome. If no token is stored, an empty string is sent.
     */
    private void tokenIsConnect() {
        LoadDialog.show(this);
        String accessToken = sp.getString("accessToken", "");
        RetrofitNewsUtil.sendDataVerifyToken("news/verifyToken", accessToken)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String model, String msg) throws Exception {
                        LoadDialog.dismiss();
                        Log.e("onSuccess---->", "没有过期!");
                        // The scanner's result comes back to onActivityResult tagged with
                        // REQUEST_CODE_SCAN.
                        Intent intent = new Intent(BottomTabActivity.this, CaptureActivity.class);
                        ZxingConfig config = new ZxingConfig();
                        config.setPlayBeep(true);//播放扫描声音
                        config.setShowAlbum(false);//不显示相册
                        config.setShake(true);//震动
                        config.setDecodeBarCode(true);//扫描条形码
                        // The three color settings take resource ids, not ARGB values.
                        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
                        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
                        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
                        config.setFullScreenScan(false);//只在扫描框中扫描
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        LoadDialog.dismiss();
                        Log.e("onCodeError---->", code+"..."+msg);
                        Toast.makeText(BottomTabActivity.this, "Token过期，请重新登录", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        LoadDialog.dismiss();
                        String message = e.getMessage();
                        Log.e("onFailure---->", String.valueOf(message));
                        if (isNetWorkError||"timeout".equals(message)) {
                            Toast.makeText(BottomTabActivity.this, "网络异常请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //回调刚扫的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a scan the user cancelled, or a result for any other request
        // code, is ignored.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_SCAN) {
            //返回的JSON数据
            String content = data.getStringExtra("codedContent");
            Log.i("扫描信息--->", content);

            // The scanned text is parsed as SaoMaBean JSON. A null bean (text that did not parse)
            // leads to "saoma" = "false".
            SaoMaBean saoMaBean = (SaoMaBean) GsonUtil.jsonToBean(content, SaoMaBean.class);
            Intent intent = new Intent(this, SaoMaActivity.class);
            if (saoMaBean == null) {
                intent.putExtra("saoma", "false");
                startActivity(intent);
            } else {
                // SaoMaActivity starts for every parsed result. It gets "true" plus the session id
                // under "ssid" only when the mask equals this fixed string. Any other mask gives
                // "false" and no ssid.
                if ("dGVsbGhvdw==".equals(saoMaBean.getMask())) {
                    intent.putExtra("saoma", "true");
                    intent.putExtra("ssid", saoMaBean.getSessionId());
                    startActivity(intent);
                } else {
                    intent.putExtra("saoma", "false");
                    startActivity(intent);
                }
            }
        }

    }


    /**
     * Sets all four icons to their "off" images and all four labels to UN_SELECT_COLOR. Callers
     * then highlight one tab.
     */
    private void restartUI() {
        mMenuWorkImage.setImageResource(R.mipmap.menu_t_off);
        mMenuBaseImage.setImageResource(R.mipmap.menu_o_off);
        mMenuIndexImage.setImageResource(R.mipmap.menu_h_off);
        mMenuMyImage.setImageResource(R.mipmap.menu_w_off);

        mMenuWorkText.setTextColor(UN_SELECT_COLOR);
        mMenuBaseText.setTextColor(UN_SELECT_COLOR);
        mMenuIndexText.setTextColor(UN_SELECT_COLOR);
        mMenuMyText.setTextColor(UN_SELECT_COLOR);
    }//设置原始状态：图片和字体均为未选中状态

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at now = 10000 is more than 2000 after 0, so it shows the hint
        // and stores 10000. A second press at 11500 is only 1500 later, so the process exits. A
        // press at 12500 instead is 2500 later, so the hint shows again and the timer restarts.
        // Returning true uses up the key, so the activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                lastBackPressTime = now;
                return true;
            } else {
                System.exit(0);
            }
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }//退出时弹出提示，点击两次退出

    // PermissionsDispatcher动态权限申请代码
    @NeedsPermission("android.permission.ACCESS_FINE_LOCATION")
    void showLocationNeed() {
        BottomTabActivityPermissionsDispatcher.showCameraNeedWithPermissionCheck(this);
    } // 定位权限获得后继续申请拍照权限

    /**
     * The dispatcher calls this when the system says a rationale should be shown. The dialog
     * buttons in applyPermission then decide whether the request goes ahead.
     */
    @OnShowRationale("android.permission.ACCESS_FINE_LOCATION")
    void locationRationale(final PermissionRequest request) { // 对权限进行解释的说明
        applyPermission("必须打开定位权限，才能正常使用此功能!", request);
    }

    @OnPermissionDenied("android.permission.ACCESS_FINE_LOCATION")
    void locationDenied() {
        // Tag 1 makes the dialog's button go on to the camera request, so refusing location does
        // not stop the rest of the chain. The app name comes from the io.dcloud resources.
        showToastText("请允许该权限申请,否则会影响使用!", 1, "请打开定位权限,打开方法: 设置 -> 应用 -> " +
                getResources().getString(io.dcloud.R.string.app_name) + " -> 权限 -> 打开定位权限。");
    }// 点击拒绝即拒绝此次权限申请时执行此方法

    @OnNeverAskAgain("android.permission.ACCESS_FINE_LOCATION")
    void locationNever() {
        // Unlike the denial handler, this does not go on to the camera request. The location-first
        // chain stops here.
        showPermission("请打开定位权限", "打开方法: 设置 -> 应用 -> " + getResources().getString(io.dcloud.R.string.app_name)
                + " -> 权限 -> 打开定位权限。");
    } // 权限被永久拒绝时，提示需要手动开启

    @NeedsPermission("android.permission.CAMERA")
    void showCameraNeed() {
        // Camera granted, so the chain goes on to storage.
        BottomTabActivityPermissionsDispatcher.showWriteNeedWithPermissionCheck(this);
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale("android.permission.CAMERA")
    void cameraRationale(final PermissionRequest request) {
        applyPermission("必须打开拍照权限，才能正常使用此功能!", request);
    }

    @OnPermissionDenied("android.permission.CAMERA")
    void cameraDenied() {
        // Tag 2 makes the dialog's button go on to the storage request.
        showToastText("请允许该权限申请,否则会影响使用!", 2, "请打开拍照权限,打开方法: 设置 -> 应用 -> " +
                getResources().getString(io.dcloud.R.string.app_name) + " -> 权限 -> 打开拍照权限。");
    }

    @OnNeverAskAgain("android.permission.CAMERA")
    void cameraNever() {
        showPermission("请打开拍照权限", "打开方法: 设置 -> 应用 -> " + getResources().getString(io.dcloud.R.string.app_name)
                + " -> 权限 -> 打开拍照权限。");
    }

    /**
     * Storage is the last step of the chain, so a grant needs no further action.
     */
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    void showWriteNeed() {
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale("android.permission.WRITE_EXTERNAL_STORAGE")
    void writeRationale(final PermissionRequest request) {
        applyPermission("必须打开储存权限，才能正常使用此功能!", request);
    }

    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void writeDenied() {
        // Tag 3 matches no case in showToastText, so pressing the button only shows the toast, and
        // the chain ends.
        showToastText("请允许该权限申请,否则会影响使用!", 3, "请打开储存权限,打开方法: 设置 -> 应用 -> " +
                getResources().getString(io.dcloud.R.string.app_name) + " -> 权限 -> 打开储存权限。");
    }

    @OnNeverAskAgain("android.permission.WRITE_EXTERNAL_STORAGE")
    void writeNever() {
        showPermission("请打开储存权限", "打开方法: 设置 -> 应用 -> " + getResources().getString(io.dcloud.R.string.app_name)
                + " -> 权限 -> 打开储存权限。");
    }

    /**
     * The dialog cannot be cancelled, and its single button only repeats the instructions as a
     * long toast. The user must open the system settings by hand.
     */
    private void showPermission(final String title, final String text) {
        new AlertDialog(BottomTabActivity.this).builder().setTitle(title)
                .setMsg(text)
                .setCancelable(false)
                .setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BottomTabActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                })
                .show();
    }// 提示用户到系统设置中手动打开权限

    /**
     * proceed() sends the system permission request again. cancel() makes PermissionsDispatcher
     * call the matching denied handler. The dialog cannot be dismissed without choosing one.
     */
    private void applyPermission(String msg, final PermissionRequest request) {
        new AlertDialog(BottomTabActivity.this).builder().setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed(); // 继续申请权限
                    }
                })
                .setNegativeButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.cancel(); // 取消
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showToastText(final String msg, final int tag, final String text) {
        new AlertDialog(BottomTabActivity.this).builder().setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BottomTabActivity.this, text, Toast.LENGTH_LONG).show();
                        // Tag 1 goes on to camera and tag 2 to storage. Any other tag, such as the
                        // 3 from writeDenied, does nothing more.
                        switch (tag) {
                            case 1:
                                BottomTabActivityPermissionsDispatcher.showCameraNeedWithPermissionCheck(BottomTabActivity.this);
                                break;
                            case 2:
                                BottomTabActivityPermissionsDispatcher.showWriteNeedWithPermissionCheck(BottomTabActivity.this);
                                break;
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    // 把权限框架与当前界面联系到一起
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to the dispatcher lets it call the matching granted, denied or
        // never-ask method above. Without this call, none of those handlers would run after the
        // system dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        BottomTabActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
