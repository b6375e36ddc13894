package com.quarino.jarod.tlin.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.apkfuns.jsbridge.JsBridge;
import com.apkfuns.jsbridge.JsBridgeConfig;
import com.apkfuns.jsbridge.module.JBMap;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.FileUploadResponse;
import com.quarino.jarod.tlin.bean.MyLocation;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.bean.Recorder;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.quarino.jarod.tlin.databinding.FragmentWordWebBinding;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.jsmoudle.NativeModule;
import com.quarino.jarod.tlin.ui.misc.GlideImageLoader;
import com.quarino.jarod.tlin.ui.widget.RecorderPopupWindow;
import com.quarino.jarod.tlin.ui.widget.SelectPicturePopupWindow;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.GDLocationUtil;
import com.quarino.jarod.tlin.utils.RecorderUtil;
import com.quarino.jarod.tlin.utils.StringFormatUtils;

import hw.tbsreviewlibrary.FileDisplayActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用/消息的网页（与工作台页面 WordWebFragment 相同的能力，单独成页）。extras：url 页面地址，
 * data 应用或消息（WordsBean.beanData / NewsDetailedBean / NewsDetailedBean.BeanData），status。
 * 页面通过 JsBridge（协议 nativeAPI，NativeModule）调用这里的公开方法：选择/拍摄图片并上传、录音并上传、
 * 定位、预览文件、设置标题、返回、关闭；结果通过调用时的 JBMap 的 "success" 回调交还页面。
 */
public class WordWebActivity extends Activity implements SelectPicturePopupWindow.OnSelectedListener,
        RecorderPopupWindow.OnSelectedListener, GDLocationUtil.LocationCallBack {
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 100;
    private static final int CAMERA_PERMISSION = 1000;
    private static final int GALLERY_PERMISSION = 1001;
    private static final int LOCATION_PERMISSION = 1002;
    private static final int RECORD_AUDIO_PERMISSION = 1003;

    private FragmentWordWebBinding binding;
    private WebView mWebView;
    private JsBridge jsBridge;
    private JBMap jbMap;
    private Gson gson = new Gson();
    private String id;
    private File tempDir;
    private String mTempPhotoPath;
    private ProgressDialog dialog;
    private SelectPicturePopupWindow mSelectPicturePopupWindow;
    private RecorderPopupWindow recorderPopupWindow;
    private RecorderUtil recorderUtil;
    private File recorderFile;
    private int recorderTime;
    private boolean isStart;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isStart) {
                recorderTime++;
                recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        JsBridgeConfig.getSetting().setProtocol("nativeAPI").registerDefaultModule(NativeModule.class);
        jsBridge = JsBridge.loadModule();
        tempDir = new File(Environment.getExternalStorageDirectory(), "TlRecorderDir");
        tempDir.mkdirs();
        GDLocationUtil.getInstance(this).setLocationCallBack(this);

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_word_web);
        Serializable data = getIntent().getSerializableExtra("data");
        String name = null;
        if (data instanceof WordsBean.beanData) {
            id = ((WordsBean.beanData) data).getId();
            name = ((WordsBean.beanData) data).getName();
        } else if (data instanceof NewsDetailedBean) {
            id = ((NewsDetailedBean) data).getDatas().get(0).getLinkParams().getApplication();
            name = ((NewsDetailedBean) data).getModule();
        } else if (data instanceof NewsDetailedBean.BeanData) {
            id = ((NewsDetailedBean.BeanData) data).getLinkParams().getApplication();
            name = ((NewsDetailedBean.BeanData) data).getModule();
        }
        binding.titleBar.title.setText(name);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivRight.setVisibility(View.GONE);

        mSelectPicturePopupWindow = new SelectPicturePopupWindow(this);
        mSelectPicturePopupWindow.setOnSelectedListener(this);
        recorderPopupWindow = new RecorderPopupWindow(this);
        recorderPopupWindow.setOnSelectedListener(this);
        recorderPopupWindow.setOutsideOnclickListener(v ->
                DialogUtil.showAlertDialogTwoOptions(this, "退出录音将无法保存，确定退出吗？", (d, which) -> {
                    d.dismiss();
                    stopRecording();
                    recorderPopupWindow.dismissPopupWindow();
                }));
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());

        mWebView = binding.webWord;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString("myApps/mobile");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 新页面会丢掉之前注入的脚本，每页重新注入
                jsBridge.injectJs(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.matches(".*\\.(docx?|xlsx?|pdf|pptx?)$")) {
                    FileDisplayActivity.show(WordWebActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                binding.progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                jsBridge.callJsPrompt(message, result);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void setTitle(String title) {
        binding.titleBar.title.setText(title);
    }

    public void back(View view) {
        back((JBMap) null);
    }

    public void back(JBMap map) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public void previewFile(String url, String name) {
        startActivity(new Intent(this, PreviewFileActivity.class).putExtra("url", url).putExtra("name", name));
    }

    public void chooseImage(JBMap map) {
        jbMap = map;
        mSelectPicturePopupWindow.showPopupWindow(this);
    }

    private boolean granted(int requestCode, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public void takePhoto(JBMap map) {
        jbMap = map;
        if (granted(CAMERA_PERMISSION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mSelectPicturePopupWindow.dismissPopupWindow();
            mTempPhotoPath = tempDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, mTempPhotoPath);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), CAMERA_REQUEST_CODE);
        }
    }

    public void pickFromGallery(JBMap map) {
        jbMap = map;
        if (granted(GALLERY_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mSelectPicturePopupWindow.dismissPopupWindow();
            // 页面用 count 指定可选张数
            ImagePicker.getInstance().setSelectLimit(map.getInt("count") > 0 ? map.getInt("count") : 9);
            startActivityForResult(new Intent(this, ImageGridActivity.class), GALLERY_REQUEST_CODE);
        }
    }

    public void getLocation(JBMap map) {
        jbMap = map;
        if (granted(LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            dialog = ProgressDialog.show(this, "提示", "正在获取位置...", false);
            GDLocationUtil.getInstance(this).startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        dialog.dismiss();
        jbMap.getCallback("success").apply(gson.toJson(new MyLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
    }

    public void recorder(JBMap map) {
        jbMap = map;
        if (granted(RECORD_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            recorderPopupWindow.showUploadRerecorder(false);
            recorderPopupWindow.showPopupWindow(this);
            startRecording();
        }
    }

    private void startRecording() {
        recorderTime = 0;
        recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder, true);
        recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
        recorderUtil = new RecorderUtil(this);
        recorderFile = recorderUtil.initRecorder("recorder_" + DateTimeUtils.dateTimeToString2(new Date()) + "+.amr");
        recorderUtil.startRecorder();
        isStart = true;
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        isStart = false;
        handler.removeCallbacks(tick);
        if (recorderUtil != null) {
            recorderUtil.stopRecorder();
        }
    }

    @Override
    public void OnSelected(View v, int position) {
        switch (position) {
            case 0:
                takePhoto(jbMap);
                break;
            case 1:
                pickFromGallery(jbMap);
                break;
            case 2:
                mSelectPicturePopupWindow.dismissPopupWindow();
                break;
            case 3: // 重录
                stopRecording();
                DialogUtil.showAlertDialogTwoOptions(this, "重录将替换原有录音，确定重录吗？", (d, which) -> {
                    d.dismiss();
                    recorderPopupWindow.showUploadRerecorder(false);
                    startRecording();
                });
                break;
            case 4: // 上传
                stopRecording();
                recorderPopupWindow.dismissPopupWindow();
                List<File> files = new ArrayList<>();
                files.add(recorderFile);
                upload(files, true);
                break;
            case 5: // 停止录音
                if (isStart) {
                    stopRecording();
                    recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_stop, false);
                    recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
                    recorderPopupWindow.showUploadRerecorder(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<File> files = new ArrayList<>();
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            files.add(new File(mTempPhotoPath));
        } else if (requestCode == GALLERY_REQUEST_CODE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            for (ImageItem image : (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) {
                files.add(new File(image.path));
            }
        }
        if (!files.isEmpty()) {
            upload(files, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (requestCode == CAMERA_PERMISSION) {
            takePhoto(jbMap);
        } else if (requestCode == GALLERY_PERMISSION) {
            pickFromGallery(jbMap);
        } else if (requestCode == LOCATION_PERMISSION) {
            getLocation(jbMap);
        } else if (requestCode == RECORD_AUDIO_PERMISSION) {
            recorder(jbMap);
        }
    }

    /**
     * 上传文件（表单字段 files），成功时把返回列表（录音时为 Recorder）交给页面
     */
    private void upload(List<File> files, final boolean isRecorder) {
        dialog = ProgressDialog.show(this, "提示", "正在上传...", false);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        String applicationId = TextUtils.isEmpty(jbMap.getString("applicationId")) ? id : jbMap.getString("applicationId");
        NetUtil.getService(this).uploadFile(TextUtils.isEmpty(jbMap.getString("path")) ? "ITEM_PATH" : jbMap.getString("path"),
                TextUtils.isEmpty(jbMap.getString("fileSaveMode")) ? "00" : jbMap.getString("fileSaveMode"),
                jbMap.getString("fieldId"), " ", applicationId, builder.build()).enqueue(new Callback<List<FileUploadResponse>>() {
            @Override
            public void onResponse(Call<List<FileUploadResponse>> call, Response<List<FileUploadResponse>> response) {
                dialog.dismiss();
                List<FileUploadResponse> body = response.body();
                if (body != null && !body.isEmpty() && !TextUtils.isEmpty(body.get(0).getPath())) {
                    Toast.makeText(WordWebActivity.this, "文件上传成功", Toast.LENGTH_SHORT).show();
                    jbMap.getCallback("success").apply(isRecorder
                            ? gson.toJson(new Recorder(body.get(0).getPath(), body.get(0).getSize(), recorderTime))
                            : gson.toJson(body));
                } else {
                    Toast.makeText(WordWebActivity.this, "文件上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<FileUploadResponse>> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(WordWebActivity.this, "文件上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
