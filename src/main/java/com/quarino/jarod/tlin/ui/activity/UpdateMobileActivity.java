/*
 * Lets the user edit the phone number passed in the "info" extra, check it, and send it as the
 * single field of a user-info update. The confirm button in the title bar checks for empty text
 * and then for a valid mobile format. Only after both pass does updateMobile post the number with
 * the stored token. On status 0 the new number goes back to the caller under "updateInfo" with
 * result code Constant.UPDATE_MOBILE and the screen closes. Any other status only shows the
 * server's message.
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
import com.quarino.jarod.tlin.databinding.ActivityUpdateMobileBinding;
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

public class UpdateMobileActivity extends Activity {
    private ActivityUpdateMobileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_mobile);

        String info = getIntent().getStringExtra("info");

        System.out.println("info = " + info);
        binding.tvInfo.setText(info + "");

        //光标定位到文本末尾
        binding.tvInfo.setSelection(info.length());
        binding.titleBar.title.setText(getString(R.string.update_mobile));
        binding.titleBar.tvRight.setText(getString(R.string.confirm));
        binding.titleBar.tvRight.setOnClickListener(v -> {
            // Rejects only text of length zero, so this check and the format check both see any
            // spaces exactly as typed.
            if (TextUtils.isEmpty(binding.tvInfo.getText().toString())) {
                Toast.makeText(UpdateMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The number is not trimmed, either for the format check or for the request, so the
            // value checked is exactly the value sent.
            boolean mobile = CheckPhoneOrPwd.isMobile(binding.tvInfo.getText().toString());
            if (!mobile) {
                Toast.makeText(UpdateMobileActivity.this, "不是正确的手机号码，请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                updateMobile(binding.tvInfo.getText().toString());
            }
        });
        // Empties the field, so a confirm made straight after stops at the empty check.
        binding.ivDelete.setOnClickListener(v -> binding.tvInfo.setText(""));

    }

    private void updateMobile(String mobile) {

        // A single "mobile" entry, so this request changes only the phone number.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        NetService service = NetUtil.getService(this);
        // Uses the same token lookup as the email screen: the stored "token" value, or an empty
        // string when none is stored.
        Call<CommonResponse> call = service.updateUserInfo(XPreferencesUtils.get(this, "token", "").toString(), map);

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A response with no body, as an error status brings, leaves the screen open, as a
                // network failure does.
                CommonResponse commonResponse = response.body();
                if (commonResponse == null) return;
                // Status 0 is success. The message is shown either way, and only this branch
                // returns a result and closes the screen.
                if (commonResponse.getStatus() == 0) {
                    Toast.makeText(UpdateMobileActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.putExtra("updateInfo", mobile);
                    // The caller has to match on Constant.UPDATE_MOBILE, not RESULT_OK, to pick up
                    // the new number from "updateInfo".
                    setResult(Constant.UPDATE_MOBILE, intent);

                    finish();
                } else {
                    Toast.makeText(UpdateMobileActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Closes without a result, so the caller keeps the number it already had.
     */
    public void back(View view) {
        finish();
    }
}
