/*
 * Lets the user edit a name passed in through the "info" extra and submit it to the server. The
 * title bar's save action validates the text, and then updateName sends it as the "name" field
 * with the stored token. On status 0 the name is saved to preferences under NICK_NAME and returned
 * to the caller as the "updateInfo" extra with result code Constant.UPDATE_NAME, and the screen
 * closes. The delete icon only clears the field.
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
import com.quarino.jarod.tlin.databinding.ActivityUpdateNameBinding;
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

public class UpdateNameActivity extends Activity {

    private ActivityUpdateNameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivityUtils, whose finishAll is called by UpdatePwdActivity
        // after a password change.
        ActivityUtils.addAct(this);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_update_name);
        String info = getIntent().getStringExtra("info");
        binding.tvInfo.setText(info);
        // Moves the cursor past the existing text so that typing adds to the current name.
        binding.tvInfo.setSelection(info.length());
        binding.titleBar.title.setText(getString(R.string.name));
        binding.titleBar.tvRight.setText(getString(R.string.save));
        binding.titleBar.tvRight.setOnClickListener(v -> {
            // Checks run in order: empty text is rejected first, then text for which
            // CheckPhoneOrPwd.isName returns true. Only text that passes both reaches updateName.
            if(TextUtils.isEmpty(binding.tvInfo.getText().toString())){
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            }else{
                if(CheckPhoneOrPwd.isName(binding.tvInfo.getText().toString())){
                    Toast.makeText(UpdateNameActivity.this, "姓名不允许输入特殊符号！", Toast.LENGTH_SHORT).show();
                }else{
                    updateName(binding.tvInfo.getText().toString());
                }
            }
        });

        binding.ivDelete.setOnClickListener(v -> {
            binding.tvInfo.setText("");
        });
    }

    private void updateName(String name) {
        Map<String,String> map = new HashMap<>();
        map.put("name",name);
        NetService service = NetUtil.getService(this);
        // Reads the token from preferences with an empty-string default. UpdatePwdActivity uses
        // the same updateUserInfo call with different map keys.
        Call<CommonResponse> call = service.updateUserInfo(XPreferencesUtils.get(this, "token","").toString(), map);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                CommonResponse commonResponse = response.body();
                // No body is delivered for unsuccessful HTTP responses
                if (commonResponse == null) {
                    return;
                }
                // Status 0 counts as success. Any other status only shows the server's message and
                // leaves the screen open for another try.
                if (commonResponse.getStatus() == 0) {
                    XPreferencesUtils.put(UpdateNameActivity.this,"NICK_NAME",TextUtils.isEmpty(name) ? "" : name);
                    Toast.makeText(UpdateNameActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("updateInfo",name);
                    // The caller reads the new name from "updateInfo". finish follows, so the
                    // result is delivered as the screen closes.
                    setResult(Constant.UPDATE_NAME,intent);
                    finish();
                } else {
                    Toast.makeText(UpdateNameActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Closes without calling setResult, so the caller gets no updated name.
     */
    public void back(View view) {
        finish();
    }
}
