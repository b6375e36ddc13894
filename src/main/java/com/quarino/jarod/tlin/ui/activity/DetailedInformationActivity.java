/*
 * Shows the signed-in user's profile and lets each field be edited on a separate screen. On
 * creation it fetches the profile with the stored token, binds it to the layout and loads the
 * avatar with Glide. Tapping a row opens that field's editor, passing the current value as "info".
 * When the editor returns, onActivityResult writes the "updateInfo" extra back into the cached
 * profile and refreshes the view. Clicks are ignored until the fetch has filled that cache.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.MeBean;
import com.quarino.jarod.tlin.databinding.ActivityDetailedInformationBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedInformationActivity extends Activity implements View.OnClickListener {
    private ActivityDetailedInformationBinding binding;
    /**
     * Profile from the last successful fetch, null until then; onActivityResult relies on it being
     * set, which holds because editors only open once onClick sees it loaded.
     */
    private MeBean.Date data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_detailed_information);

        // The title bar's right-hand action has no use on this screen, so it is hidden.
        binding.titleBar.tvRight.setVisibility(View.GONE);

        binding.rlName.setOnClickListener(this);
        binding.rlEmail.setOnClickListener(this);
        binding.rlMobile.setOnClickListener(this);
        binding.rlHead.setOnClickListener(this);

        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        NetService service = NetUtil.getService(this);
        // The token comes from preferences with "" as the default, so a missing token is still
        // sent as an empty string.
        Call<MeBean> call = service.doMe(XPreferencesUtils.get(this, "token","").toString());
        call.enqueue(new Callback<MeBean>() {
            @Override
            public void onResponse(Call<MeBean> call, Response<MeBean> response) {
                MeBean meBean = response.body();
                // Only a non-null body with status 0 counts as success; any other status, and
                // network failures (onFailure does nothing), leave data null so the screen stays
                // blank and taps are ignored.
                if (meBean != null && meBean.getStatus()==0) {
                    //成功获取
                    data = meBean.getData();

                    // The avatar image is not filled by the binding, so it is loaded separately
                    // below.
                    binding.setData(data);

                    //头像
                    if (!TextUtils.isEmpty(data.getAvatar())) {//服务器图片
                        // CenterCrop runs first so the picture fills the view before
                        // GlideRoundTransform rounds it.
                        Glide.with(DetailedInformationActivity.this).load(data.getAvatar())
                                .transform(new CenterCrop(DetailedInformationActivity.this), new GlideRoundTransform(DetailedInformationActivity.this)).into(binding.ivHead);
                    } else {//默认图片
                        Glide.with(DetailedInformationActivity.this).load(R.drawable.contact_default)
                                .transform(new CenterCrop(DetailedInformationActivity.this), new GlideRoundTransform(DetailedInformationActivity.this)).into(binding.ivHead);
                    }
                }
            }

            @Override
            public void onFailure(Call<MeBean> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a null intent is skipped; resultCode is not checked, so any returned intent is
        // applied to the field matching requestCode.
        if (data!=null) {
            String updateInfo = data.getStringExtra("updateInfo");//更新的信息
            // The request codes must match the ones passed to startActivityForResult in onClick: 1
            // is name, 2 is mobile, 3 is email and 4 is avatar.
            switch (requestCode){
                case Constant.UPDATE_NAME:
                    this.data.setName(updateInfo);
                    binding.setData(this.data);
                    break;
                case Constant.UPDATE_MOBILE:
                    this.data.setMobile(updateInfo);
                    binding.setData(this.data);
                    break;
                case Constant.UPDATE_EMAIL:
                    this.data.setEmail(updateInfo);
                    binding.setData(this.data);
                    break;
                // The head image is filled by Glide, not by setData, so the new avatar is reloaded
                // here instead of rebinding.
                case Constant.UPDATE_HEAD:
                    this.data.setAvatar(updateInfo);
                    Glide.with(this).load(updateInfo)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this)).into(binding.ivHead);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 用户信息尚未加载
        if (data == null) {
            return;
        }
        // Each row maps to one editor screen and one request code, which onActivityResult uses to
        // pick the field to update.
        int id = v.getId();
        if (id == R.id.rl_head) {//头像
            startActivityForResult(new Intent(this, PictureSelectActivity.class).putExtra("info", data.getAvatar()), Constant.UPDATE_HEAD);
        } else if (id == R.id.rl_name) {//姓名
            startActivityForResult(new Intent(this, UpdateNameActivity.class).putExtra("info", data.getName()), Constant.UPDATE_NAME);
        } else if (id == R.id.rl_mobile) {//手机
            startActivityForResult(new Intent(this, UpdateMobileActivity.class).putExtra("info", data.getMobile()), Constant.UPDATE_MOBILE);
        } else if (id == R.id.rl_email) {//邮箱
            startActivityForResult(new Intent(this, UpdateEmailActivity.class).putExtra("info", data.getEmail()), Constant.UPDATE_EMAIL);
        }
    }

    /**
     * Closes the screen; the view argument is not used.
     */
    public void back(View view) {
        this.finish();
    }
}
