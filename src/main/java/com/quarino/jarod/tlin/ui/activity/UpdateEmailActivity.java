/*
 * Lets the user edit the email address passed in the "info" extra, check it, and send it to the
 * server as the only field of a user-info update. On save, an empty check and a format check run
 * in order, and then updateEmail posts the value with the stored token. On status 0 the screen
 * returns the new address to its caller under "updateInfo" with result code Constant.UPDATE_EMAIL
 * and closes. Any other status shows the server's message and keeps the screen open for another
 * try.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.CommonResponse;
import com.quarino.jarod.tlin.databinding.ActivityUpdateEmailBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.CheckPhoneOrPwd;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateEmailActivity extends Activity {

    private ActivityUpdateEmailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_email);

        String info = getIntent().getStringExtra("info");
        binding.tvInfo.setText(info + "");
        //光标定位到文本末尾
        binding.tvInfo.setSelection(info.length());
        binding.titleBar.title.setText(getString(R.string.email));
        binding.titleBar.tvRight.setText(getString(R.string.save));
        binding.titleBar.tvRight.setOnClickListener(v -> {
            // Emptiness is tested on the raw text, so an entry of only spaces gets past this check
            // and goes on to the trimmed format check.
            if (TextUtils.isEmpty(binding.tvInfo.getText().toString())) {
                Toast.makeText(UpdateEmailActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The format check uses the trimmed text, but updateEmail receives the untrimmed text,
            // so any surrounding spaces are sent as typed.
            boolean email = CheckPhoneOrPwd.isEmail(binding.tvInfo.getText().toString().trim());
            if (!email) {
                Toast.makeText(UpdateEmailActivity.this, "不是正确的邮箱地址，请填写正确的邮箱地址", Toast.LENGTH_SHORT).show();
            } else {
                updateEmail(binding.tvInfo.getText().toString());
            }

        });
        // Clears the field, so a save made straight after stops at the empty check.
        binding.ivDelete.setOnClickListener(v -> binding.tvInfo.setText(""));

    }

    private void updateEmail(String email) {
        // The map holds one entry, so this request changes only the email field.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);

        NetService service = NetUtil.getService(this);
        // The token read from preferences is passed first; when none is stored, the empty-string
        // default is sent.
        Call<CommonResponse> call = service.updateUserInfo(XPreferencesUtils.get(this, "token", "").toString(), map);

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A response with no body, as an error status brings, leaves the screen open, as a
                // network failure does.
                CommonResponse commonResponse = response.body();
                if (commonResponse == null) return;
                // Status 0 counts as success. The server's message is shown in both branches, but
                // only success sets a result and closes.
                if (commonResponse.getStatus() == 0) {
                    Toast.makeText(UpdateEmailActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.putExtra("updateInfo", email);
                    // The result code is Constant.UPDATE_EMAIL rather than RESULT_OK, so the
                    // caller has to match on that value to read "updateInfo".
                    setResult(Constant.UPDATE_EMAIL, intent);
                    finish();
                } else {
                    Toast.makeText(UpdateEmailActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Closes without setting a result, so the caller gets no "updateInfo".
     */
    public void back(View view) {
        finish();
    }
}
