/*
 * Shows a settings screen where two image toggles flip boolean preferences, a logout button signs
 * out and returns to the login screen, and an address row edits the server base URL. Each toggle
 * keeps its state in a field loaded from XPreferencesUtils in onCreate. A click writes the
 * opposite value and then flips the field, so the field and the stored value stay in step as long
 * as nothing else writes those keys. A base URL edit changes the static Constant.BASE_URL as well
 * as the stored preference, so code that reads that field afterward sees the new value.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityTlinsettingBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

public class SettingTLinActivity extends Activity {
    ActivityTlinsettingBinding binding;
    /**
     * Mirrors the MSG_SWITCH preference, which reads as true when the key has never been stored.
     */
    private boolean msgSwitch;
    /**
     * NOTE_VOICE as read once in onCreate; clicks never update it and change noteSwitch instead.
     */
    private boolean noteVoice;
    /**
     * Current state of the note toggle, seeded from noteVoice and inverted on each click.
     */
    private boolean noteSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with ActivityUtils so that finishAll in the logout path can
        // close it too.
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tlinsetting);
        binding.titleBar.title.setText(getString(R.string.setting));
        binding.titleBar.tvRight.setVisibility(View.GONE);

        // With no stored value the switch starts on, while the note switch below starts off.
        msgSwitch = (boolean) XPreferencesUtils.get(this, "MSG_SWITCH", true);
        if (msgSwitch) {
            binding.ivMsgSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            binding.ivMsgSwitch.setImageResource(R.drawable.icon_switch_off);
        }

        binding.ivMsgSwitch.setOnClickListener(v -> {
            if (msgSwitch) {
                XPreferencesUtils.put(SettingTLinActivity.this, "MSG_SWITCH", false);
                binding.ivMsgSwitch.setImageResource(R.drawable.icon_switch_off);
            } else {
                XPreferencesUtils.put(SettingTLinActivity.this, "MSG_SWITCH", true);
                binding.ivMsgSwitch.setImageResource(R.drawable.icon_switch_on);
            }
            // The flip comes after the write, so the branch above tests the old state: when
            // msgSwitch is true it stores false, shows the off icon, then becomes false.
            msgSwitch = !msgSwitch;
        });


        noteVoice = (boolean) XPreferencesUtils.get(this, "NOTE_VOICE", false);
        if (!noteVoice) {
            noteSwitch = false;
            binding.ivNoteSwitch.setImageResource(R.drawable.icon_switch_off);
        } else {
            noteSwitch = true;
            binding.ivNoteSwitch.setImageResource(R.drawable.icon_switch_on);
        }

        // Same pattern as the message switch, but it tests noteSwitch, which holds the same value
        // noteVoice had at load.
        binding.ivNoteSwitch.setOnClickListener(v -> {
            if (!noteSwitch) {
                binding.ivNoteSwitch.setImageResource(R.drawable.icon_switch_on);
                XPreferencesUtils.put(SettingTLinActivity.this, "NOTE_VOICE",true);
            } else {
                binding.ivNoteSwitch.setImageResource(R.drawable.icon_switch_off);
                XPreferencesUtils.put(SettingTLinActivity.this, "NOTE_VOICE",false);
            }
            noteSwitch = !noteSwitch;
        });

        binding.btnLogout.setOnClickListener(v -> {
            // The confirm handler does all the logout work; a cancel only closes the dialog.
            DialogUtil.showAlertDialogTwoOptions(SettingTLinActivity.this, "确定退出账号吗？", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                //异步环信退出
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        System.out.println("退出成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        System.out.println("退出错误");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        System.out.println("退出中...");
                    }
                });
                // Cleared right after the sign-out starts, so the flag is off whether the sign-out
                // later succeeds or fails.
                XPreferencesUtils.put(SettingTLinActivity.this, "LOGIN_AUTO", false);
                // Closes the activities registered through addAct, this one among them, and then
                // opens LoginActivity.
                ActivityUtils.finishAll();
                startActivity(new Intent(SettingTLinActivity.this, LoginActivity.class));
            });
        });


        binding.rlBaseurlShow.setText(Constant.BASE_URL);
        binding.rlBsaeurlSet.setOnClickListener(v -> {
            // A new EditText is built on each click, prefilled with the current URL, because a
            // view can be placed in only one dialog.
            final EditText editText = new EditText(SettingTLinActivity.this);
            editText.setSingleLine();
            editText.setText(Constant.BASE_URL);

            AlertDialog.Builder inputDialog = new AlertDialog.Builder(SettingTLinActivity.this);
            inputDialog.setTitle("登录地址")
                    .setView(editText)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    String newUrl = editText.getText().toString();
                                    // Forces a trailing slash: "host/api" becomes "host/api/", a
                                    // value already ending in "/" is kept, and an empty entry
                                    // becomes "/".
                                    if (!newUrl.endsWith("/")) {
                                        newUrl += "/";
                                    }
                                    // The static field is set before it is stored under BASE_URL
                                    // and shown, so all three hold the same normalized string.
                                    Constant.BASE_URL = newUrl;
                                    //store the url in preferences
                                    XPreferencesUtils.put(SettingTLinActivity.this, "BASE_URL", Constant.BASE_URL);
                                    binding.rlBaseurlShow.setText(Constant.BASE_URL);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消",
                    (dialog, which) -> dialog.dismiss());

            inputDialog.create().show();
        });

    }

    /**
     * Closes only this screen and leaves every preference as it stands.
     */
    public void back(View v) {
        finish();
    }

}
