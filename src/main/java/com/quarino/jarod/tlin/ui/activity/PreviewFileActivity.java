package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityPreviewFileBinding;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.ToastUtils;

import hw.tbsreviewlibrary.FileDisplayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件预览：extras url（文件地址）、name（文件名）。下载到缓存目录后用文件浏览器打开。
 */
public class PreviewFileActivity extends Activity {

    private ActivityPreviewFileBinding binding;
    private ProgressDialog dialog;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_file);
        String url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name) && url != null) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        binding.titleBar.title.setText(name);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(this, "文件地址为空");
            return;
        }
        dialog = ProgressDialog.show(this, "提示", "正在加载文件...", false);
        NetUtil.getService(this).downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                File file = response.body() == null ? null : save(response.body());
                if (file == null) {
                    ToastUtils.showShort(PreviewFileActivity.this, "文件加载失败");
                } else {
                    show(file);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.showShort(PreviewFileActivity.this, "文件加载失败");
            }
        });
    }

    private File save(ResponseBody body) {
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用文件浏览器（X5）打开下载好的文件，返回时回到网页
     */
    private void show(File file) {
        FileDisplayActivity.show(this, file.getAbsolutePath());
        finish();
    }

    public void back(View view) {
        finish();
    }
}
