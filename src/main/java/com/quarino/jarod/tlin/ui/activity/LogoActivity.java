/*
 * Shows the splash layout, waits two seconds, then routes by saved preferences. With no stored
 * BASE_URL it opens domain setup. With LOGIN_AUTO unset it opens LoginActivity. Otherwise it
 * restores the server URL, initialises NetUtil and signs in again with the stored domain, user
 * name and password. The asynchronous login either stores the returned token, user id and avatar
 * and opens MainTLingActivity, or falls back to LoginActivity on a null body, a nonzero status or
 * a network failure; every route finishes this activity.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.LoginBean;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoActivity extends Activity {

    /**
     * Delay in milliseconds before routing, so the splash stays visible for two seconds.
     */
    private long millis = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        setContentView(R.layout.activity_logo);
        toSettingCorporateDomainActivity();
    }

    /**
     * 跳转到设置企业域名
     */
    private void toSettingCorporateDomainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left during the delay; without this check a finishing splash
                // would still launch the next screen.
                if (isFinishing()) return;
                if(TextUtils.isEmpty(XPreferencesUtils.get(LogoActivity.this,"BASE_URL","").toString())){
                    startActivity(new Intent(LogoActivity.this, SettingCorporateDomainActivity.class));
                    finish();
                }else{
                    if (!(boolean)XPreferencesUtils.get(LogoActivity.this,"LOGIN_AUTO",false)) {
                        startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        Constant.BASE_URL = XPreferencesUtils.get(LogoActivity.this,"BASE_URL","").toString();
                        Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length() - 1);
                        // Called after Constant.BASE_URL is set and before login asks NetUtil for
                        // its service.
                        NetUtil.init(LogoActivity.this);
                        login(XPreferencesUtils.get(LogoActivity.this,"DOMAIN_NAME","").toString()
                                ,XPreferencesUtils.get(LogoActivity.this,"userName","").toString()
                                ,XPreferencesUtils.get(LogoActivity.this,"userPassword","").toString());
                    }
                }
            }
        }, millis);
    }

    /**
     * 登录方法
     * @param domainName   域名
     * @param userName     用户名
     * @param userPassword 密码
     */
    private void login(String domainName, String userName, String userPassword) {
        // The fourth login argument is always an empty string here.
        Call<LoginBean> call = NetUtil.getService(this).doLogin(domainName, userName, userPassword, "");
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                if (loginBean == null) {
                    Toast.makeText(LogoActivity.this, "服务器地址出错", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                    finish();
                } else {
                    if(loginBean.getStatus()==0){
                        XPreferencesUtils.put(LogoActivity.this, "token", loginBean.getBeanData().getAccess_token());
                        XPreferencesUtils.put(LogoActivity.this, "userId", loginBean.getBeanData().getUserId());
                        // An empty or null avatar is stored as "" so later reads always get a
                        // string.
                        XPreferencesUtils.put(LogoActivity.this, "avatar",TextUtils.isEmpty(loginBean.getBeanData().getAvatar()) ? "" : loginBean.getBeanData().getAvatar());
                        // Keeps auto-login on, so the next launch takes the stored-credential
                        // branch again.
                        XPreferencesUtils.put(LogoActivity.this, "LOGIN_AUTO",true);
                        startActivity(new Intent(LogoActivity.this, MainTLingActivity.class));
                        finish();
                    }else{
                        Toast.makeText(LogoActivity.this, loginBean.getMessage(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                Toast.makeText(LogoActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
