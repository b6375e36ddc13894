/*
 * Shows the account-security screen. It binds the layout, titles the bar from a string resource,
 * hides the right-hand title-bar view, and opens UpdatePwdActivity when the password row is
 * tapped.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityAccountSafeBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;

public class AccountSafeActivity extends Activity {

    ActivityAccountSafeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_safe);
        binding.titleBar.title.setText(getString(R.string.account_safe));
        binding.titleBar.tvRight.setVisibility(View.GONE);

        binding.rlUpdatePwd.setOnClickListener(view -> {
            startActivity(new Intent(AccountSafeActivity.this, UpdatePwdActivity.class));
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and closes this screen.
     */
    public void back(View v){
        finish();
    }
}
