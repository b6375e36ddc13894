/*
 * Runs the app's entry screen, which moves between a logo splash, a server-address setting panel
 * and a login form, and signs the user in. onCreate restores saved credentials and the saved
 * server base URL from preferences. After a short delay it either animates the logo upward and
 * reveals the setting or login panel, or logs in automatically with stored values. Saving or
 * scanning a server URL adds a trailing '/', re-initialises NetUtil and fetches the company domain
 * list to check the address; a successful check persists the URL and switches to the login form.
 * login posts the credentials, then fetches a config carrying the chat SDK app key, initialises
 * the chat client, stores the token and user fields, and opens MainTLingActivity. State is shared
 * through static fields on Constant and through preference keys such as BASE_URL, DOMAIN_NAME and
 * LOGIN_AUTO.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.BeanAction;
import com.quarino.jarod.tlin.bean.ConfigBean;
import com.quarino.jarod.tlin.bean.LoginBean;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.DisplayUtil;
import com.quarino.jarod.tlin.utils.RegexMatcherUtil;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener{
    /**
     * Progress dialog shared by getDomainList and login; each call replaces it, and their
     * callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog dialog = null;
    private TextView tv_domain;
    private EditText etUser;
    private EditText etPassword;
    private EditText etCode;
    private EditText urlEdt;
    private ImageView domainDeleteIv;
    private Button settingBtn;
    private RelativeLayout rl_domain;
    private ImageView codeImg;
    private LinearLayout codeLL;
    private LinearLayout logoLL;
    private RelativeLayout logoRL;
    private LinearLayout settingDomainLL;
    private RelativeLayout settingDomainRL;
    private LinearLayout loginInputLL;
    private LinearLayout loginLL;
    private LinearLayout scanLL;
    /**
     * Built lazily on the first success() call and reused for every later one.
     */
    private Dialog successDialog;
    /**
     * Delay in milliseconds before toSettingCorporateDomain decides between auto-login and the
     * logo animation.
     */
    private long millis = 100;
    /**
     * Filled from the getDomainList response and handed to CorporateDomainListActivity as the
     * "list" extra.
     */
    private ArrayList<BeanAction.BeanData> domainList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes at once and none of the
        // setup below runs.
        if (!isTaskRoot()) {
            finish();
        } else {
            try {
                // Blocks the calling thread for one second before the layout is set.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {
                // Both permissions are requested in one call under request code 100.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
            }
            setContentView(R.layout.view_login);
            ActivityUtils.addAct(this);
            // EXIST marks a launch after the account signed in on another device; besides this
            // alert, it also stops toSettingCorporateDomain from auto-logging in.
            if (this.getIntent().getBooleanExtra("EXIST", false)) {
                DialogUtil.showAlertDialogOneOptions(LoginActivity.this, "您的账号在其他设备登录",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            findViewById(R.id.bottomBtn).setOnClickListener(this);
            findViewById(R.id.iv_setting_domain).setOnClickListener(this);
            tv_domain = findViewById(R.id.tv_domain);
            etUser = findViewById(R.id.et_user);
            etPassword = findViewById(R.id.et_password);
            codeLL = findViewById(R.id.ll_code);
            etCode = findViewById(R.id.et_code);
            rl_domain = findViewById(R.id.rl_corporate_domain);
            codeImg = findViewById(R.id.iv_code);
            logoRL = findViewById(R.id.rl_logo);
            logoLL = findViewById(R.id.ll_logo);
            settingDomainRL = findViewById(R.id.rl_setting_domain);
            settingDomainLL = findViewById(R.id.ll_setting_domain);
            loginInputLL = findViewById(R.id.ll_login_input);
            loginLL = findViewById(R.id.ll_login);
            urlEdt = findViewById(R.id.edt_url);
            domainDeleteIv = findViewById(R.id.iv_domain_delete);
            settingBtn = findViewById(R.id.btn_setting);
            scanLL = findViewById(R.id.ll_scan);
            rl_domain.setOnClickListener(this);
            codeImg.setOnClickListener(this);
            settingBtn.setOnClickListener(this);
            scanLL.setOnClickListener(this);
            domainDeleteIv.setOnClickListener(this);

            // Enables the save button only while the URL field holds text; 0x4CFFFFFF is white at
            // roughly 30% alpha, used as the disabled look.
            urlEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(s.toString())) {
                        settingBtn.setTextColor(0x4CFFFFFF);
                        settingBtn.setClickable(false);
                    } else {
                        settingBtn.setTextColor(Color.WHITE);
                        settingBtn.setClickable(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Prefills the form only when both a saved name and a saved password exist, so a
            // half-saved pair leaves both fields blank.
            if (!TextUtils.isEmpty(XPreferencesUtils.get(this, "userName", "").toString()) && !TextUtils.isEmpty(XPreferencesUtils.get(this, "userPassword", "").toString())) {
                etUser.setText(XPreferencesUtils.get(this, "userName", "").toString());
                etPassword.setText(XPreferencesUtils.get(this, "userPassword", "").toString());
            }
            // The field shows whatever Constant.BASE_URL holds at this moment, before the next
            // line replaces it with the saved value.
            urlEdt.setText(Constant.BASE_URL); //初始域名
            //取出用户自定义服务器域名
            Constant.BASE_URL = XPreferencesUtils.get(this, "BASE_URL", "").toString();
            // BASE_URL2 is BASE_URL without its last character, for example "B/" becomes "B"; the
            // emptiness guard is needed because substring(0, -1) on an empty string throws.
            if(!TextUtils.isEmpty(Constant.BASE_URL)) {
                Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length()-1);
            }
            if (!TextUtils.isEmpty(XPreferencesUtils.get(this, "DOMAIN_NAME", "").toString())) {
                System.out.println(XPreferencesUtils.get(this, "DOMAIN_NAME", "").toString() + "domainname");
                tv_domain.setText(XPreferencesUtils.get(this, "DOMAIN_NAME", "").toString());
            }
            // With a saved server and auto-login off, the domain list is loaded without the
            // success dialog; with auto-login on, toSettingCorporateDomain logs in directly
            // instead.
            if (!TextUtils.isEmpty(Constant.BASE_URL) && !(Boolean) XPreferencesUtils.get(this, "LOGIN_AUTO", false)) {
                getDomainList(false);
            }
            // The logo panel is shown first; the delayed check scheduled next moves away from it.
            showLogo();
            toSettingCorporateDomain();
        }
    }

    private void toSettingCorporateDomain() {

        // Runs on the main thread after millis: no saved server leads to the setting panel, and
        // auto-login without the EXIST flag logs in with the stored domain, name and password.
        // Every other case leads to the login form.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(XPreferencesUtils.get(LoginActivity.this, "BASE_URL", "").toString())) {
                    startLogoAnimation(false);
                } else if ((Boolean) XPreferencesUtils.get(LoginActivity.this, "LOGIN_AUTO", false)
                        && !getIntent().getBooleanExtra("EXIST", false)) {
                    // Auto-login sends an empty captcha code.
                    login(XPreferencesUtils.get(LoginActivity.this, "DOMAIN_NAME", "").toString(),
                            XPreferencesUtils.get(LoginActivity.this, "userName", "").toString(),
                            XPreferencesUtils.get(LoginActivity.this, "userPassword", "").toString(), "");
                } else {
                    startLogoAnimation(true);
                }
            }
        }, millis);
    }

    /**
     * 展示设置服务器界面
     */
    private void showSettingServer() {
        // Each of the three show methods makes its own panel VISIBLE and the other two GONE, so
        // exactly one of logo, setting and login is on screen.
        settingDomainRL.setVisibility(View.VISIBLE);
        logoRL.setVisibility(View.GONE);
        loginLL.setVisibility(View.GONE);
    }

    /**
     * 展示登录界面
     */
    private void showLogin() {
        loginLL.setVisibility(View.VISIBLE);
        settingDomainRL.setVisibility(View.GONE);
        logoRL.setVisibility(View.GONE);
    }

    /**
     * 展示欢迎界面
     */
    private void showLogo() {
        logoRL.setVisibility(View.VISIBLE);
        settingDomainRL.setVisibility(View.GONE);
        loginLL.setVisibility(View.GONE);
    }

    /**
     * 对指定控件启动动画
     * @param view 要播放动画的控件
     */
    private void startCenterAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.setting_domain_anim);
        view.startAnimation(animation);
    }

    /**
     * 启动logo动画
     */
    private void startLogoAnimation(final boolean toLogin) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;                             //获取得到的是屏幕的高度
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;                          //状态栏的高度
        int topMargin = DisplayUtil.dip2px(this, 50);             //顶部预留的50dp高度

        // Upward distance for the logo; for example, a height of 1920, a 50dp margin of 150px at
        // density 3, a measured logo height of 300 and a status bar of 72 give 960 - 150 - 150 -
        // 72 = 588 px.
        int step = height / 2 - topMargin - logoLL.getMeasuredHeight() / 2 - statusBarHeight;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -step);
        animation.setDuration(500);
        // Without fill-after the logo would jump back to its start position when the animation
        // ends.
        animation.setFillAfter(true);
        logoLL.startAnimation(animation);
        // The panel switch waits for the animation to end: toLogin true shows the login form,
        // false shows the server setting panel.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toLogin) {
                    showLogin();
                } else {
                    showSettingServer();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        System.out.println("codeUrl=" + Constant.BASE_URL + "checkCodeImg");
        // Glide fetches through the OkHttpClient returned by NetUtil.getClient() once this loader
        // is registered.
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(NetUtil.getClient()));
        // Both caches are skipped so each tap on the image loads a fresh captcha from checkCodeImg
        // instead of a stored one.
        Glide.with(this)
                .load(Constant.BASE_URL + "checkCodeImg")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(codeImg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so the child activities must finish with
        // Constant.SELECT_DOMAIN or Constant.SCAN_SETTING as their result code.
        if (resultCode == Constant.SELECT_DOMAIN && data != null) {
            //selected corporate domain
            tv_domain.setText(data.getStringExtra("DOMAIN_NAME"));
        }else if(resultCode == Constant.SCAN_SETTING && data != null){
            //扫码
            urlEdt.setText(data.getStringExtra("url"));
            // The scanned URL gets the same trailing-slash step as the save button, then NetUtil
            // is re-initialised with it.
            Constant.BASE_URL = urlEdt.getText().toString();
            if (Constant.BASE_URL.charAt(Constant.BASE_URL.length() - 1) != '/') {
                Constant.BASE_URL = Constant.BASE_URL + "/";
            }
            NetUtil.init(LoginActivity.this);
            System.out.println("urlaaa:" + Constant.BASE_URL);
            // true makes a successful check persist the URL and switch to the login form.
            getDomainList(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //删除服务器地址
            case R.id.iv_domain_delete:
                urlEdt.setText("");
                break;

            //刷新验证码
            case R.id.iv_code:
                getCode();
                break;

            //展示设置服务器界面
            case R.id.iv_setting_domain:
                showSettingServer();
                break;

            //选择企业域名
            case R.id.rl_corporate_domain:
                // Sends the current domain list and the selected name; the chosen name returns
                // through onActivityResult.
                startActivityForResult(new Intent(LoginActivity.this, CorporateDomainListActivity.class)
                        .putExtra("list", domainList).putExtra("name", tv_domain.getText().toString()), Constant.SELECT_DOMAIN);
                break;

            //登录
            case R.id.bottomBtn:
                // The captcha text is sent even when its row is hidden, usually as an empty
                // string.
                login(tv_domain.getText().toString(), etUser.getText().toString(), etPassword.getText().toString(), etCode.getText().toString());
                break;

            //保存设置的URL
            case R.id.btn_setting:
                // Only URLs accepted by RegexMatcherUtil.regexUrl are used; a URL without a
                // trailing '/' gets one appended before the domain list is fetched.
                if (RegexMatcherUtil.regexUrl(urlEdt.getText().toString())) {
                    NetUtil.init(LoginActivity.this);
                    Constant.BASE_URL = urlEdt.getText().toString();
                    if (Constant.BASE_URL.charAt(Constant.BASE_URL.length() - 1) != '/') {
                        Constant.BASE_URL = Constant.BASE_URL + "/";
                    }
                    getDomainList(true);
                } else {
                    Toast.makeText(this, "输入地址有误", Toast.LENGTH_SHORT).show();
                }
                break;
            //打开扫描界面
            case R.id.ll_scan:
                startActivityForResult(new Intent(this,QRScanActivity.class),Constant.SCAN_SETTING);
                break;
            default:
                break;
        }
    }


    /**
     * 获取公司域名 判断服务器地址是否可用
     */
    public void getDomainList(final boolean setting) {
        // A null service means no usable server address, so no request is sent.
        NetService service = NetUtil.getService(this);
        if (service == null) {
            ToastUtils.showShort(this, "服务器地址不正确");
        } else {
            // Not cancelable, so the user waits until onResponse or onFailure dismisses it.
            dialog = ProgressDialog.show(this, "提示", "正在连接，请稍等...",false);
            Call<BeanAction> call = service.doAction();
            call.enqueue(new Callback<BeanAction>() {
                @Override
                public void onResponse(Call<BeanAction> call, Response<BeanAction> response) {
                    dialog.dismiss();
                    // Retrofit leaves body() null for non-2xx responses or an empty body, and both
                    // land in the bad-address toast.
                    BeanAction beanAction = response.body();
                    if (beanAction == null) {
                        Toast.makeText(LoginActivity.this, "服务器地址不正确", Toast.LENGTH_LONG).show();
                    } else {
                        if (beanAction.getStatus() == 0) {
                            // An empty list changes nothing, and even with setting true no success
                            // dialog is shown.
                            if (beanAction.getData().size() > 0) {
                                // success() clears tv_domain and DOMAIN_NAME first, so the
                                // single-domain assignment below survives; in the reverse order it
                                // would be erased.
                                if (setting) {
                                    success();
                                }
                                domainList.clear();
                                domainList.addAll(beanAction.getData());
                                // A single domain hides the picker row and is selected and saved
                                // at once; several domains show the picker instead.
                                if (domainList.size() == 1) {
                                    rl_domain.setVisibility(View.GONE);
                                    tv_domain.setText(domainList.get(0).getName());
                                    XPreferencesUtils.put(LoginActivity.this, "DOMAIN_NAME", domainList.get(0).getName());
                                } else {
                                    rl_domain.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, beanAction.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<BeanAction> call, Throwable t) {
                    dialog.dismiss();
                    // Unknown-host errors get the offline message; every other failure is reported
                    // as a bad server address.
                    if (t instanceof UnknownHostException) {
                        ToastUtils.showShort(LoginActivity.this, "似乎已断开与网络的连接");
                    } else {
                        ToastUtils.showShort(LoginActivity.this, "服务器地址不正确");
                    }
                }

            });
        }
    }

    /**
     * 展示保存成功 并跳转到登录界面
     */
    private void success() {
        // The only place here that saves BASE_URL, so login refuses to run until some address has
        // passed getDomainList.
        XPreferencesUtils.put(this, "BASE_URL", Constant.BASE_URL);
        Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length() - 1);
        XPreferencesUtils.put(this, "DOMAIN_NAME","");
        tv_domain.setText("");
        // Built once as a non-cancelable dialog and shown only when it is not already visible.
        if (successDialog == null) {
            successDialog = new Dialog(this, R.style.Diy_Dialog);
            successDialog.setCancelable(false);
            successDialog.setContentView(R.layout.dialog_success);
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
        // After 1000 ms the dialog closes and the login form replaces the setting panel.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        successDialog.dismiss();
                        showLogin();
                    }
                }, 1000);
    }



    private void login(final String domain, String account, final String password, String code) {
        // Only the saved base URL and the domain are checked here; an empty account or password
        // still reaches the server.
        if (XPreferencesUtils.get(this, "BASE_URL", "").equals("")) {
            Toast.makeText(this, "服务器地址出错", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(domain)) {
            Toast.makeText(this, "企业域不能为空", Toast.LENGTH_LONG).show();
        } else {
            dialog = ProgressDialog.show(this, "提示", "正在登录，请稍等...",false);
            NetUtil.init(LoginActivity.this);
            //通过retrofit
            NetService service = NetUtil.getService(this);
            Call<LoginBean> call = service.doLogin(domain, account, password, code);

            call.enqueue(new Callback<LoginBean>() {
                @Override
                public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                    dialog.dismiss();
                    LoginBean loginBean = response.body();
                    if (loginBean == null) {
                        Toast.makeText(LoginActivity.this, "服务器地址出错", Toast.LENGTH_SHORT).show();
                        showLogin();
                    } else {
                        // Status 0 means the credentials were accepted; a second request then
                        // fetches the config that holds the chat app key.
                        if (loginBean.getStatus() == 0) {
                            NetUtil.init(LoginActivity.this);
                            NetService service = NetUtil.getService(LoginActivity.this);
                            Call<ConfigBean> configCall = service.getConfig();
                            configCall.enqueue(new Callback<ConfigBean>() {
                                @Override
                                public void onResponse(Call<ConfigBean> call, Response<ConfigBean> response) {
                                    ConfigBean configBean = response.body();

                                    // A null body or non-zero status ends here silently: no toast,
                                    // and the login dialog has already been dismissed.
                                    if (configBean != null && configBean.getStatus() == 0) {
                                         // The same options carrying this key initialise both
                                         // EaseUI and EMClient.
                                         String app_key = configBean.getData().getApp_key();
                                        try {
                                            EMClient emClient = EMClient.getInstance();
                                            EMOptions options = new EMOptions();
                                            // 设置Appkey
                                            options.setAppKey(app_key);
                                            //初始化
                                            EaseUI.getInstance().init(LoginActivity.this, options);
                                            emClient.init(LoginActivity.this,options);
                                            // Built by concatenation, for example BASE_URL "B/"
                                            // and user id "42" give "B/42TOPPERID".
                                            Constant.TOPPERID =Constant.BASE_URL + loginBean.getBeanData().getUserId() +
                                                    "TOPPERID";
                                            XPreferencesUtils.put(LoginActivity.this, "token", loginBean.getBeanData().getAccess_token());
                                            XPreferencesUtils.put(LoginActivity.this, "userId", loginBean.getBeanData().getUserId());
                                            XPreferencesUtils.put(LoginActivity.this, "DOMAIN_NAME", domain);
                                            XPreferencesUtils.put(LoginActivity.this, "avatar", TextUtils.isEmpty(loginBean.getBeanData().getAvatar()) ? "" : loginBean.getBeanData().getAvatar());
                                            XPreferencesUtils.put(LoginActivity.this, "userName", account);
                                            XPreferencesUtils.put(LoginActivity.this, "userPassword", password);
                                            XPreferencesUtils.put(LoginActivity.this, "NICK_NAME", TextUtils.isEmpty(loginBean.getBeanData().getUsername()) ? "" : loginBean.getBeanData().getUsername());
                                            // With LOGIN_AUTO true, the next launch with a saved
                                            // server logs in through toSettingCorporateDomain
                                            // without showing the form.
                                            XPreferencesUtils.put(LoginActivity.this, "LOGIN_AUTO", true);
                                            // MainTLingActivity starts before the chat login
                                            // finishes; that login's result is only printed and
                                            // never changes the flow.
                                            startActivity(new Intent(LoginActivity.this, MainTLingActivity.class));
                                            Log.i("sgsg1", loginBean.getBeanData().getUserId());
                                            emClient.login(loginBean.getBeanData().getUserId(), "EM_PASSWORD_PLACEHOLDER", new EMCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    System.out.println("环信登录成功");
                                                }

                                                @Override
                                                public void onProgress(int i, String s) {

                                                }

                                                @Override
                                                public void onError(int i, String s) {
                                                    System.out.println("环信登录失败" + i +"," + s);
                                                }
                                            });
                                            // Closing this activity keeps the login screen out of
                                            // the back stack.
                                            finish();
                                        } catch (Exception e) {
                                            // Any exception before finish() is printed and leaves
                                            // this screen open with no message to the user.
                                            e.printStackTrace();
                                        }


                                    }
                                }

                                @Override
                                public void onFailure(Call<ConfigBean> call, Throwable t) {
                                    // The user stays on the login form with a toast.
                                    ToastUtils.showShort(LoginActivity.this, "获取系统配置失败。");
                                }
                            });

                        } else {
                            //登录失败
                            showLogin();
                            // A message starting with "{" is replaced by a generic
                            // wrong-credentials text; any other message is shown as sent.
                            if (loginBean.getMessage().startsWith("{")) {
                                Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, loginBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            System.out.println("loginBean.getBeanData().isShowCode()=" + (loginBean.getBeanData() != null && loginBean.getBeanData().isShowCode()));
                            // The captcha row appears with a freshly loaded image only when the
                            // response data asks for it; otherwise it is hidden.
                            if (loginBean.getBeanData() != null && loginBean.getBeanData().isShowCode()) {
                                getCode();
                                codeLL.setVisibility(View.VISIBLE);
                            } else {
                                codeLL.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginBean> call, Throwable t) {
                    dialog.dismiss();
                    // Unknown-host and connect errors get a toast, other failures get none, and
                    // every case returns to the login form.
                    if (t instanceof UnknownHostException) {
                        ToastUtils.showShort(LoginActivity.this, "似乎已断开与网络的连接");
                    } else if (t instanceof ConnectException) {
                        ToastUtils.showShort(LoginActivity.this, "服务器地址不正确");
                    }
                    showLogin();
                }
            });
        }

    }
}
