/*
 * Lets the user enter a server address and checks it with a request to that server. On a usable
 * answer it saves the address and moves to LoginActivity with the returned list. The button
 * handler validates the text, sets Constant.BASE_URL and calls getCorporateDomain. Its callback
 * either reports an error or calls success, which shows a dialog for one second before switching
 * screens.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.BeanAction;
import com.quarino.jarod.tlin.databinding.ActivitySettingCorporateDomainBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.RegexMatcherUtil;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类名：设置域名界面
 */
public class SettingCorporateDomainActivity extends Activity {

    private ActivitySettingCorporateDomainBinding binding;
    private Dialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_corporate_domain);
        setListener();
        // Prefills the box with a default address the user can edit.
        binding.edtUrl.setText("http://demo.example:60177/");
    }

    private void setListener() {
        binding.btnSetting.setOnClickListener(v -> {
            // Only text accepted by RegexMatcherUtil.regexUrl reaches the network; other input
            // just shows a toast.
            if (RegexMatcherUtil.regexUrl(binding.edtUrl.getText().toString())) {
                NetUtil.init(SettingCorporateDomainActivity.this);
                Constant.BASE_URL = binding.edtUrl.getText().toString();
                getCorporateDomain();
            } else {
                Toast.makeText(SettingCorporateDomainActivity.this, "输入地址有误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getCorporateDomain() {
        // The progress dialog is local and captured by the callback, which dismisses it on both
        // response and failure.
        Dialog dialog = ProgressDialog.show(this, "提示", "正在连接，请稍等...", false);
        NetService service = NetUtil.getService(this);
        Call<BeanAction> call = service.doAction();
        call.enqueue(new Callback<BeanAction>() {
            @Override
            public void onResponse(Call<BeanAction> call, Response<BeanAction> response) {
                BeanAction beanAction = response.body();
                dialog.dismiss();
                if (beanAction == null) {
                    Toast.makeText(SettingCorporateDomainActivity.this, "域名出错", Toast.LENGTH_LONG).show();
                } else

                if (beanAction.getStatus() == 0 && beanAction.getData().size() > 0) {
                    success(beanAction);
                } else {
                    Toast.makeText(SettingCorporateDomainActivity.this, "服务器地址不可用", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BeanAction> call, Throwable t) {
                dialog.dismiss();
                // Errors other than an unknown host or a refused connection close the dialog
                // without any message.
                if (t instanceof UnknownHostException) {
                    ToastUtils.showShort(SettingCorporateDomainActivity.this, "似乎已断开与网络的连接");
                } else if (t instanceof ConnectException) {
                    ToastUtils.showShort(SettingCorporateDomainActivity.this, "服务器地址不正确");
                }
            }
        });
    }

    private void toLoginActivity(ArrayList<BeanAction.BeanData> list) {
        // The ArrayList goes into the Intent through the Serializable overload of putExtra, so its
        // BeanData elements have to be serializable.
        startActivity(new Intent(this, LoginActivity.class).putExtra("list", list));
    }

    private void success(BeanAction beanAction) {
        // Saved under the key that SetTLinUrlActivity reads at start-up.
        XPreferencesUtils.put(this, "BASE_URL", Constant.BASE_URL);
        // The dialog is built once and reused, and the isShowing check keeps a repeated success
        // from showing it twice.
        if (successDialog == null) {
            successDialog = new Dialog(this, R.style.Diy_Dialog);
            successDialog.setCancelable(false);
            successDialog.setContentView(R.layout.dialog_success);
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
        // Retrofit delivers callbacks on the main thread on Android, so this Handler posts to the
        // main looper; after 1000 ms the dialog closes, LoginActivity starts and this screen
        // finishes.
        new Handler().postDelayed(() -> {
            successDialog.dismiss();
            toLoginActivity(beanAction.getData());
            finish();
        }, 1*1000);
    }

}
