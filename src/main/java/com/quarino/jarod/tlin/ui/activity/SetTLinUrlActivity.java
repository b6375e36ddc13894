/*
 * Completes a login handed over by the previous screen: it stores the user's identity in
 * preferences, settles the server base URL, then initialises the app against that server. When a
 * URL was saved earlier, onCreate calls initApp at once. Otherwise it shows the URL form, whose
 * button validates, normalises and saves a new URL before calling initApp. initApp chains two
 * asynchronous requests, the user lookup and then the system configuration. Only when both succeed
 * does it configure the chat SDK with the returned app key, start MainTLingActivity and close this
 * screen; a failed user lookup returns to the URL form.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.ConfigBean;
import com.quarino.jarod.tlin.bean.LoginBean;
import com.quarino.jarod.tlin.databinding.ActivitySetTlinUrlBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.RegexMatcherUtil;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TlinUrl界面
 */
public class SetTLinUrlActivity extends Activity {

    private ActivitySetTlinUrlBinding binding;
    /**
     * Held as a field so the asynchronous callbacks in initApp can dismiss the progress dialog it
     * opened.
     */
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers an OkHttp-backed loader so Glide fetches URL images with the client that
        // NetUtil supplies.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(NetUtil.getOkhttpClient(this)));
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_tlin_url);
        Intent intent = this.getIntent();
        final String userId = intent.getStringExtra("id");
        final String userName = intent.getStringExtra("loginName");
        final String nickName = intent.getStringExtra("userName");

        // initApp reads "userName" and "userId" back from these preferences, so they must be
        // written before either path below calls it; the "loginName" extra is stored as "userName"
        // and the "userName" extra as "NICK_NAME", while avatar and password are reset to empty.
        XPreferencesUtils.put(this, "userId", userId);
        XPreferencesUtils.put(this, "avatar", "");
        XPreferencesUtils.put(this, "userName", userName);
        XPreferencesUtils.put(this, "userPassword", "");
        XPreferencesUtils.put(this, "NICK_NAME", nickName);
        XPreferencesUtils.put(this, "LOGIN_AUTO", true);

        String savedUrl = (String) XPreferencesUtils.get(this, "BASE_URL", "");
        if (!savedUrl.equals("")) {
            Constant.BASE_URL = savedUrl;
            // BASE_URL2 is the base URL minus its final character; a saved value ending in "/api/"
            // gives one ending in "/api".
            Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length() - 1);
            initApp();
        } else {
            showSetting();
        }
        binding.ivUrlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.edtEdittlinurl.setText("");
            }
        });
        // Runs after the branch above, so the box shows the saved URL when there is one and
        // otherwise whatever Constant.BASE_URL already held.
        binding.edtEdittlinurl.setText(Constant.BASE_URL);
        binding.btnSettlinurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = binding.edtEdittlinurl.getText().toString();
                if (RegexMatcherUtil.regexUrl(url)) {
                    Constant.BASE_URL = url;
                    // A trailing slash is appended when missing, so dropping the last character
                    // for BASE_URL2 removes only that slash; "…/api" becomes "…/api/" and
                    // BASE_URL2 "…/api".
                    if (url.charAt(url.length() - 1) != '/') {
                        url = url + "/";
                    }
                    Constant.BASE_URL = url;
                    Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length() - 1);
                    // The normalised URL is saved so the next launch takes the saved-URL path in
                    // onCreate and skips this form.
                    XPreferencesUtils.put(SetTLinUrlActivity.this, "BASE_URL", url);
                    SetTLinUrlActivity.this.initApp();
                } else {
                    Toast.makeText(SetTLinUrlActivity.this, "输入地址有误", Toast.LENGTH_SHORT).show();
                }

            }
        });
        binding.btnExitTlinApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishAll();
            }
        });
    }

    /**
     * 初始化APP
     */
    private void initApp() {
        // Reads the identity stored by onCreate; Constant.BASE_URL must already be set by the
        // caller, since NetUtil is initialised and the service obtained right after.
        final String userName = (String) XPreferencesUtils.get(this, "userName", "");
        final String userId = (String) XPreferencesUtils.get(this, "userId", "");
        // The dialog stays up until the user lookup answers or fails; the config request that
        // follows runs without it.
        dialog = ProgressDialog.show(this, "提示", "正在初始化，请稍等...", false);
        NetUtil.init(this);
        NetService service = NetUtil.getService(this);
        Call<LoginBean> call = service.getUser(userName);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                dialog.dismiss();
                LoginBean loginBean = response.body();
                // Status 0 with a body counts as success; anything else, including an empty body,
                // sends the user back to the URL form with the server's message or a fixed text.
                if (loginBean != null && loginBean.getStatus() == 0) {
                    NetUtil.init(SetTLinUrlActivity.this);
                    NetService service = NetUtil.getService(SetTLinUrlActivity.this);
                    // Second request, made only after the user lookup succeeded, fetches the
                    // configuration that carries the chat SDK app key.
                    Call<ConfigBean> configCall = service.getConfig();
                    configCall.enqueue(new Callback<ConfigBean>() {
                        @Override
                        public void onResponse(Call<ConfigBean> call, Response<ConfigBean> response) {
                            ConfigBean configBean = response.body();
                            if (configBean != null && configBean.getStatus() == 0) {
                                String app_key = configBean.getData().getApp_key();
                                try {
                                    EMClient emClient = EMClient.getInstance();
                                    EMOptions emOptions = new EMOptions();
                                    // The app key from the server is set on the options before
                                    // both EaseUI and EMClient are initialised with them, and that
                                    // initialisation precedes the login call below.
                                    emOptions.setAppKey(app_key);
                                    EaseUI.getInstance().init(SetTLinUrlActivity.this, emOptions);
                                    emClient.init(SetTLinUrlActivity.this, emOptions);
                                    // TOPPERID combines the base URL, the user id from the lookup
                                    // and a fixed suffix, so it differs per server and per user.
                                    Constant.TOPPERID = Constant.BASE_URL + loginBean.getBeanData().getUserId() + "TOPPERID";
                                    XPreferencesUtils.put(SetTLinUrlActivity.this, "token", loginBean.getBeanData().getAccess_token());
                                    XPreferencesUtils.put(SetTLinUrlActivity.this, "DOMAIN_NAME", loginBean.getBeanData().getDomain());
                                    // MainTLingActivity is started before the chat login result
                                    // arrives; the login callback only prints the outcome and
                                    // changes no state.
                                    SetTLinUrlActivity.this.startActivity(new Intent(SetTLinUrlActivity.this, MainTLingActivity.class));
                                    emClient.login(userId, "<password>", new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            System.out.println("环信登录成功");
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            System.out.println("环信登录失败"+i+","+s);
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });
                                    SetTLinUrlActivity.this.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ConfigBean> call, Throwable t) {
                            // A failed config request only shows a toast; unlike a failed user
                            // lookup, it does not bring back the URL form.
                            ToastUtils.showShort(SetTLinUrlActivity.this, "获取系统配置失败。");
                        }
                    });
                } else {
                    showSetting();
                    Toast.makeText(SetTLinUrlActivity.this, loginBean == null ? "返回空对象" : loginBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                dialog.dismiss();
                // Host lookup failures and refused connections get specific messages, any other
                // error shows its own message, and every failure returns to the URL form.
                if (t instanceof UnknownHostException) {
                    ToastUtils.showShort(SetTLinUrlActivity.this, "似乎已断开与网络的连接");
                } else if (t instanceof ConnectException) {
                    ToastUtils.showShort(SetTLinUrlActivity.this, "服务器地址不正确");
                } else {
                    ToastUtils.showShort(SetTLinUrlActivity.this, t.getMessage());
                }
                showSetting();
            }
        });
    }

    private void showLogo() {
        binding.rlSettlinurl.setVisibility(View.GONE);
        binding.rlLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the URL entry panel and hides the logo panel; showLogo does the reverse.
     */
    private void showSetting() {
        binding.rlSettlinurl.setVisibility(View.VISIBLE);
        binding.rlLogo.setVisibility(View.GONE);
    }

}
