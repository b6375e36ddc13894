package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.CommonResponse;
import com.quarino.jarod.tlin.bean.FileUploadResponse;
import com.quarino.jarod.tlin.databinding.ActivityPictureSelectBinding;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.misc.GlideImageLoader;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 头像：显示当前头像（extra info），更换时从相册选一张，上传后保存为新头像，
 * 结果 extra updateInfo 为新头像地址。
 */
public class PictureSelectActivity extends Activity {

    private ActivityPictureSelectBinding binding;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_select);
        binding.titleBar.title.setText(R.string.picture_select_title);
        binding.titleBar.tvRight.setVisibility(View.VISIBLE);
        binding.titleBar.tvRight.setText(R.string.picture_select_change);
        binding.titleBar.tvRight.setOnClickListener(v -> {
            ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
            ImagePicker.getInstance().setSelectLimit(1);
            startActivityForResult(new Intent(this, ImageGridActivity.class), Constant.REQUEST_CODE_SELECT);
        });
        String info = getIntent().getStringExtra("info");
        if (TextUtils.isEmpty(info)) {
            binding.ivPic.setImageResource(R.drawable.contact_default);
        } else {
            Glide.with(this).load(info).into(binding.ivPic);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == Constant.REQUEST_CODE_SELECT && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                upload(new File(images.get(0).path));
            }
        }
    }

    /**
     * 上传图片，成功后把返回的路径保存为头像
     */
    private void upload(File file) {
        dialog = ProgressDialog.show(this, "提示", "正在上传...", false);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        NetUtil.getService(this).uploadFile("ITEM_PATH", "00", "", " ", "", body).enqueue(new Callback<List<FileUploadResponse>>() {
            @Override
            public void onResponse(Call<List<FileUploadResponse>> call, Response<List<FileUploadResponse>> response) {
                if (response.body() != null && !response.body().isEmpty() && !TextUtils.isEmpty(response.body().get(0).getPath())) {
                    save(Constant.BASE_URL2 + response.body().get(0).getPath(), file);
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort(PictureSelectActivity.this, "上传失败");
                }
            }

            @Override
            public void onFailure(Call<List<FileUploadResponse>> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.showShort(PictureSelectActivity.this, "上传失败");
            }
        });
    }

    private void save(final String avatar, final File file) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        NetUtil.getService(this).updateUserInfo(XPreferencesUtils.get(this, "token", "").toString(), params).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                dialog.dismiss();
                CommonResponse body = response.body();
                if (body != null && body.getStatus() == 0) {
                    XPreferencesUtils.put(PictureSelectActivity.this, "avatar", avatar);
                    Glide.with(PictureSelectActivity.this).load(file).into(binding.ivPic);
                    setResult(RESULT_OK, new Intent().putExtra("updateInfo", avatar));
                    finish();
                } else {
                    ToastUtils.showShort(PictureSelectActivity.this, body == null ? "保存失败" : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.showShort(PictureSelectActivity.this, "保存失败");
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
