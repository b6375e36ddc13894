/*
 * Shows one contact's details and lets the user dial, text, copy the email, open a chat or toggle
 * the contact as a favourite. The contact comes from the serialized "data" extra, or, when that is
 * absent, from a server lookup by the "id" extra; either way it is bound to the layout and then
 * initContactViews loads the avatar, sets button states and wires the click handlers. The
 * favourite handlers send the stored token to the server and, on success, update the local flag,
 * the star icon and post an EventBus event. Dialing may first ask for the CALL_PHONE permission,
 * so the chosen number is kept in a field that onRequestPermissionsResult reuses for the retry.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.CommonResponse;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.bean.ContactInfo;
import com.quarino.jarod.tlin.databinding.ActivityContactInfoBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactInfoActivity extends Activity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CALL_PHONE_PERMISSION = 1000;
    private Context context;
    private ActivityContactInfoBinding binding;
    /**
     * Contact being shown; null until the intent extra or the network reply supplies it, and the
     * click handlers read it at click time rather than capturing it.
     */
    private Contact.Datas datas;
    /**
     * Last number the user confirmed, kept so the call can be placed again after the permission
     * dialog returns.
     */
    private String phone;
    /**
     * Used only when no "data" extra was passed.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_info);
        binding.titleBar.title.setText(getString(R.string.personal_information));
        binding.titleBar.tvRight.setVisibility(View.GONE);
        // The serialized extra takes priority, so when both extras are present the id is ignored
        // and no request is made.
        datas = (Contact.Datas) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
        if (datas != null) {
            binding.setData(datas);
            initContactViews();
        } else {
            // The views stay unbound and without handlers until the response arrives and calls
            // initContactViews.
            getContactInfo(id);
        }
    }

    private void initContactViews() {
        // A null or empty avatar URL falls back to the bundled default image; both paths apply the
        // same transforms in the given order, so the image is center-cropped before it is rounded.
        if (!TextUtils.isEmpty(datas.getAvatar())) {
            Glide.with(this)
                    .load(datas.getAvatar())
                    .transform(new CenterCrop(context), new GlideRoundTransform(this))
                    .into(binding.ivHead);
        } else {
            Glide.with(this)
                    .load(R.drawable.contact_default)
                    .transform(new CenterCrop(context), new GlideRoundTransform(this))
                    .into(binding.ivHead);
        }
        // The star reflects the local flag, which the add and remove callbacks keep in step with
        // the server.
        if (datas.isFavoriteContact()) {
            binding.ivFavorite.setImageResource(R.drawable.icon_favorite);
        } else {
            binding.ivFavorite.setImageResource(R.drawable.icon_favorite_cancel);
        }
        // A missing primary mobile hides both the call and the message buttons, since both use
        // that number; mobile2 controls only the second call button.
        if (TextUtils.isEmpty(datas.getMobile())) {
            binding.ivCall.setVisibility(View.GONE);
            binding.ivMessage.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(datas.getMobile2())) {
            binding.ivCallTel.setVisibility(View.GONE);
        }

        // Confirming dismisses the dialog and stores the number in the phone field before calling,
        // so a permission request can retry with the same number.
        binding.ivCall.setOnClickListener(view -> DialogUtil.showAlertDialogTwoOptions(context, "确定拨打电话" + datas.getMobile() + "吗", (dialog, which) -> {
            dialog.dismiss();
            phone = datas.getMobile();
            call(phone);
        }));

        binding.ivMessage.setOnClickListener(view -> DialogUtil.showAlertDialogTwoOptions(context, "确定发送短信" + datas.getMobile() + "吗", (dialog, which) -> {
            dialog.dismiss();
            phone = datas.getMobile();
            // An empty body is passed, so the messaging app opens with no prefilled text.
            sendSMS(phone, "");
        }));

        binding.ivCallTel.setOnClickListener(view -> DialogUtil.showAlertDialogTwoOptions(context, "确定拨打电话" + datas.getMobile2() + "吗", (dialog, which) -> {
            dialog.dismiss();
            phone = datas.getMobile2();
            call(phone);
        }));
        binding.tvEmail.setOnClickListener(view -> {
            // With no email the tap does nothing; otherwise the address is copied to the clipboard
            // and a toast confirms it.
            if (!TextUtils.isEmpty(datas.getEmail())) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(datas.getEmail());
                ToastUtils.showShort(this, "复制成功");
            }
        });
        // Passes the contact's id, name and avatar URL as extras to the chat screen.
        binding.btnChat.setOnClickListener(v -> startActivity(new Intent(this, ChatActivity.class).putExtra("id", datas.getId()).putExtra("name", datas.getName()).putExtra("head", datas.getAvatar())));
        binding.ivFavorite.setOnClickListener(v -> {
            // The request is chosen from the current local flag; because the flag changes only
            // after a successful reply, tapping twice before the reply sends the same request
            // twice.
            if (datas.isFavoriteContact()) {
                //移除常用联系人
                removeCommonContact();
            } else {
                //加入常用联系人
                addCommonContact();
            }
        });

    }

    /**
     * 添加常用联系人
     */
    private void addCommonContact() {
        NetService netService = NetUtil.getService(this);
        // The token is read from preferences with "" as the default and sent with the contact id.
        Call<CommonResponse> call = netService.addCommonContact(XPreferencesUtils.get(context, "token", "").toString(), datas.getId());
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Status 0 means success; the local flag, the icon and the EventBus notice change
                // only in that case, so a failed request, or an error status with no body, leaves
                // the star unchanged.
                if (response.body() == null) return;
                if (response.body().getStatus() == 0) {
                    ToastUtils.showSuccessToast(context, "收藏成功");
                    datas.setFavoriteContact(true);
                    binding.ivFavorite.setImageResource(R.drawable.icon_favorite);
                    EventBus.getDefault().post("success");
                } else {
                    // A non-zero status shows the server's message and leaves the flag and icon as
                    // they were.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 移除常用联系人
     */
    private void removeCommonContact() {
        NetService netService = NetUtil.getService(this);
        Call<CommonResponse> call = netService.removeCommonContact(XPreferencesUtils.get(context, "token", "").toString(), datas.getId());
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.body() == null) return;
                // Mirrors the add callback: only status 0 clears the flag, swaps to the empty-star
                // icon and posts the event.
                if (response.body().getStatus() == 0) {
                    ToastUtils.showSuccessToast(context, "取消收藏");
                    datas.setFavoriteContact(false);
                    binding.ivFavorite.setImageResource(R.drawable.icon_favorite_cancel);
                    EventBus.getDefault().post("success");
                } else {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    private void getContactInfo(String id) {
        NetService netService = NetUtil.getService(this);
        // Same token lookup as the favourite requests, here paired with the id taken from the
        // intent.
        Call<ContactInfo> call = netService.getContactInfo(XPreferencesUtils.get(this, "token", "").toString(), id);
        call.enqueue(new Callback<ContactInfo>() {
            @Override
            public void onResponse(Call<ContactInfo> call, Response<ContactInfo> response) {
                // Takes only the first entry of the returned list; an empty list or a null body
                // leaves the screen empty, as a failed request does.
                if (response.body() == null || response.body().getData().isEmpty()) return;
                datas = response.body().getData().get(0);
                binding.setData(datas);
                initContactViews();
            }

            @Override
            public void onFailure(Call<ContactInfo> call, Throwable t) {

            }
        });
    }

    /**
     * call phone
     *
     * @param phone phone number
     */
    public void call(String phone) {
        // runtime permission is required from Android M on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // No call is placed on this branch; the result handler calls this method again, and
            // with the permission granted the check passes and the intent is sent.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_PERMISSION);
        } else {
            Intent intent = new Intent();
            // Starts the dialer activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_CALL);
            // For example, the number 12345 becomes the URI tel:12345, which ACTION_CALL dials
            // directly instead of showing the dialer first.
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * 发短信
     */
    public void sendSMS(String phoneNumber, String smsBody) {
        // The smsto scheme with ACTION_SENDTO opens a messaging app addressed to the number; the
        // sms_body extra carries the prefilled text.
        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_PHONE_PERMISSION:
                // An empty result array, which Android returns when the request is interrupted, is
                // handled the same way as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(phone);
                } else {
                    // permission not granted
                    finish();
                }
                break;
            default:
                // Other request codes are not handled here and go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Closes the screen; the View parameter is not used.
     */
    public void back(View view) {
        finish();
    }
}
