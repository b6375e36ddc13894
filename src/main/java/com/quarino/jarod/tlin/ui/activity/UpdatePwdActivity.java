/*
 * Collects the old password, a new password and its confirmation, validates them and submits the
 * change to the server. The save button checks each field in turn, then checks that the two new
 * entries match, before updatePwd sends oldPassword and password with the stored token through
 * updateUserInfo. On status 0, auto login is turned off, ActivityUtils.finishAll is called and the
 * login screen is started. Each of the three eye icons switches its own field between two input
 * types, tracked by its own flag.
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
import com.quarino.jarod.tlin.databinding.ActivityUpdatePwdBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePwdActivity extends Activity {

    private ActivityUpdatePwdBinding binding;
    /**
     * Snapshots of the three fields, read again on every save click.
     */
    private String oldPwd, newPwd, confirmNewPwd;

    /**
     * Each flag starts false and flips after every tap on its icon. The first tap applies the
     * second input type, the next tap restores the first, and so on.
     */
    private boolean oldPwdVisible = false, newPwdVisible = false, confirmPwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_pwd);
        // Hides the title bar's right action, because saving goes through the separate save
        // button.
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.save.setOnClickListener(v -> {
            oldPwd = binding.edtPwdOld.getText().toString();
            newPwd = binding.edtPwdNew.getText().toString();
            confirmNewPwd = binding.edtPwdNewConfirm.getText().toString();
            // Only the first failing check shows a message. For example, old "x", new "abc" and
            // confirm "abd" pass the three empty checks and stop at the mismatch, so updatePwd is
            // not called.
            if (TextUtils.isEmpty(oldPwd)) {
                Toast.makeText(UpdatePwdActivity.this, getString(R.string.input_old_pwd), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newPwd)) {
                Toast.makeText(UpdatePwdActivity.this, getString(R.string.input_new_pwd), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(confirmNewPwd)) {
                Toast.makeText(UpdatePwdActivity.this, getString(R.string.confirm_new_pwd), Toast.LENGTH_SHORT).show();
            } else if (!newPwd.equals(confirmNewPwd)) {
                Toast.makeText(UpdatePwdActivity.this, getString(R.string.pwd_dont_agree), Toast.LENGTH_SHORT).show();
            } else {
                updatePwd(oldPwd, newPwd);
            }
        });
        binding.iconPwdOld.setOnClickListener(v -> {
            if (oldPwdVisible) {
                binding.edtPwdOld.setInputType(129);
            } else {
                binding.edtPwdOld.setInputType(144);
            }
            // Puts the caret after the last character once the input type has been switched.
            binding.edtPwdOld.setSelection(binding.edtPwdOld.getText().toString().length());
            // Flips the flag after the type is applied, so the next tap chooses the other branch.
            oldPwdVisible = !oldPwdVisible;
        });

        binding.iconPwdNew.setOnClickListener(v -> {
            if (newPwdVisible) {
                binding.edtPwdNew.setInputType(129);
            } else {
                binding.edtPwdNew.setInputType(144);
            }
            binding.edtPwdNew.setSelection(binding.edtPwdNew.getText().toString().length());
            newPwdVisible = !newPwdVisible;
        });

        binding.iconPwdNewConfirm.setOnClickListener(v -> {
            if (confirmPwdVisible) {
                binding.edtPwdNewConfirm.setInputType(129);
            } else {
                binding.edtPwdNewConfirm.setInputType(144);
            }
            binding.edtPwdNewConfirm.setSelection(binding.edtPwdNewConfirm.getText().toString().length());
            confirmPwdVisible = !confirmPwdVisible;
        });
    }

    private void updatePwd(String oldPwd, String newPwd) {
        Map<String, String> map = new HashMap<>();
        // Both values go in one map. The server receives the current password as "oldPassword" and
        // the new one as "password".
        map.put("oldPassword", oldPwd);
        map.put("password", newPwd);
        NetService service = NetUtil.getService(this);
        Call<CommonResponse> call = service.updateUserInfo(XPreferencesUtils.get(this, "token", "").toString(), map);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                CommonResponse commonResponse = response.body();
                // No body is delivered for unsuccessful HTTP responses
                if (commonResponse == null) {
                    return;
                }
                // Status 0 counts as success. Any other status shows the server message and leaves
                // the fields as typed.
                if (commonResponse.getStatus() == 0) {
                    Toast.makeText(UpdatePwdActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Stores LOGIN_AUTO as false before the login screen opens.
                    XPreferencesUtils.put(UpdatePwdActivity.this, "LOGIN_AUTO", false);
                    // The order matters: finishAll runs before LoginActivity is started. This
                    // screen was registered in onCreate.
                    ActivityUtils.finishAll();
                    startActivity(new Intent(UpdatePwdActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(UpdatePwdActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Closes only this screen and leaves the password unchanged.
     */
    public void back(View v) {
        finish();
    }
}
