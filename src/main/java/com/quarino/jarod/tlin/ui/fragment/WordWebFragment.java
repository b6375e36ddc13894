/*
 * Loads a web page into a WebView once a token-authenticated request returns at least one entry,
 * and serves that page with native features through a JsBridge: photo capture, gallery picking,
 * audio recording and playback, file choosing, uploads and location. The public methods that take
 * a JBMap store it in the shared jbMap field and then either ask for permissions or start the work
 * at once. Their results come back later through onRequestPermissionsResult, onActivityResult,
 * OnSelected or onLocationChanged, which resume from that stored map and reply through its
 * "success" callback. Files gather in fileList, which most entry points clear first, and are
 * posted as a multipart form. One Handler drives the one-second ticks of both the recording
 * counter and the playback countdown.
 */
package com.quarino.jarod.tlin.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.lzy.imagepicker.view.CropImageView;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.FileUploadResponse;
import com.quarino.jarod.tlin.bean.MyLocation;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.bean.Recorder;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.quarino.jarod.tlin.databinding.FragmentWordWebBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.jsmoudle.NativeModule;
import com.quarino.jarod.tlin.ui.activity.PreviewFileActivity;
import com.quarino.jarod.tlin.ui.misc.GlideImageLoader;
import com.quarino.jarod.tlin.ui.widget.RecorderPopupWindow;
import com.quarino.jarod.tlin.ui.widget.SelectPicturePopupWindow;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.GDLocationUtil;
import com.quarino.jarod.tlin.utils.RecorderUtil;
import com.quarino.jarod.tlin.utils.StringFormatUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import hw.tbsreviewlibrary.FileDisplayActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordWebFragment extends Fragment implements SelectPicturePopupWindow.OnSelectedListener,
        RecorderPopupWindow.OnSelectedListener , GDLocationUtil.LocationCallBack {
    private Context context;
    /**
     * Loaded in onCreateView. It is injected into every finished page and answers the page's
     * prompt calls in onJsPrompt.
     */
    JsBridge jsBridge;
    /**
     * Map of the most recent request from the page. Only one request is tracked at a time: each
     * entry point overwrites it, and all later callbacks and upload parameters (path,
     * fileSaveMode, fieldId, applicationId, count) are read from whichever map was stored last.
     */
    private JBMap jbMap;
    private Gson gson;
    /**
     * Request codes for startActivityForResult and requestPermissions. RECORDER_TIMER and
     * PLAYER_TIMER are Handler message codes, not request codes. Gallery picks are started under
     * the literal code 100, not under GALLERY_REQUEST_CODE.
     */
    private final static int GALLERY_REQUEST_CODE = 0;
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int REQUEST_CROP = 3;
    private final static int PLAYER_TIMER = 6;
    private static final int RECORDER_TIMER = 5;
    private final static int PERMISSION_REQUEST_CODE = 2000;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 1000;
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 1001;
    private static final int LOCATION_PERMISSION = 1002;
    private static final int RECORD_AUDIO_PERMISSION = 1003;
    private static final int SELECT_FILE = 4;

    //记录需要动态申请的权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    FragmentWordWebBinding binding;
    WebView mWebView;
    private SelectPicturePopupWindow mSelectPicturePopupWindow;
    private RecorderPopupWindow recorderPopupWindow;

    /**
     * Set by takePhoto just before the camera starts and read back in onActivityResult, so it must
     * survive between those two calls.
     */
    private String mTempPhotoPath;//拍照临时图片
    private GDLocationUtil gdLocationUtil;
    private ProgressDialog dialog;
    private RecorderUtil recorderUtil;
    /**
     * Seconds counted while recording. The same value is also the length sent with an uploaded
     * recording and the starting point of the playback countdown.
     */
    private int recorderTime;
    /**
     * True only while recording. Setting it to false ends the RECORDER_TIMER loop at its next
     * tick.
     */
    private boolean isStart;
    private File recorderFile;
    /**
     * id, name and data are filled in by initWebView. id is the applicationId sent by
     * uploadRecorder, and by uploadFile when the page gives none.
     */
    private String id;
    private String name;
    private Serializable data;
    private MediaPlayer mediaPlayer;
    /**
     * Playback countdown in seconds. It starts from recorderTime and is decremented once per
     * PLAYER_TIMER tick.
     */
    private int playTime;
    /**
     * Directory on external storage where captured photos are written. It is created in
     * onCreateView if it is missing.
     */
    private File tempDir;
    private List<WordsBean.beanData> list = new ArrayList<>();
    /**
     * Files for the next upload. takePhoto, pickFromGallery and recorder clear it.
     * onActivityResult and the upload choice in OnSelected append to it.
     */
    private List<File> fileList = new ArrayList<>();

    /**
     * Pending WebView file-chooser callbacks. uploadMessage serves the older openFileChooser path
     * and uploadMessageAboveL serves onShowFileChooser. Each is set to null once it has been
     * answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The bridge protocol and its default module are set on the global config before
        // loadModule, so the bridge that loads is built with them.
        JsBridgeConfig.getSetting().setProtocol("nativeAPI").registerDefaultModule(NativeModule.class);
        jsBridge = JsBridge.loadModule();

        // Only one directory level is created. The result of mkdir is not checked, so a failure
        // shows up only when a photo is later written there.
        tempDir = new File(Environment.getExternalStorageDirectory() , "TlRecorderDir");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        gson = new Gson();

        // Location results come back to this fragment through onLocationChanged.
        gdLocationUtil = GDLocationUtil.getInstance(getContext());
        gdLocationUtil.setLocationCallBack(this);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_word_web, container, false);
        // name is still null at this point. The title is filled in later by initWebView and
        // onReceivedTitle.
        binding.titleBar.title.setText(name);
        // All title-bar actions start hidden. onPageFinished shows the back arrow for pages that
        // are not the home page.
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivRight.setVisibility(View.GONE);
        binding.titleBar.ivBack.setVisibility(View.GONE);
        // The popups and the picker settings must exist before the page can call chooseImage,
        // recorder or pickFromGallery.
        initPopupWindow();
        initImagePicker();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding is ready when the reply reaches initWebView.
        initWordWeb();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWordWeb() {
        NetService service = NetUtil.getService(getContext());
        // The stored token is sent as a string. An empty string is sent when none is saved.
        Call<WordsBean> call = service.doWorks(XPreferencesUtils.get(getContext(), "token","").toString());
        call.enqueue(new Callback<WordsBean>() {
            @Override
            public void onResponse(Call<WordsBean> call, Response<WordsBean> response) {
                // Only the first entry in the list is loaded. An empty list or an error reply leaves
                // the WebView unloaded, and a failed request is ignored.
                List<WordsBean.beanData> beanList = response.body() != null ? response.body().getData() : null;
                if(beanList != null && beanList.size()>0){
                    Log.v("WordWebFragment", beanList.get(0).getName());
                    initWebView(beanList.get(0));
                }
            }

            @Override
            public void onFailure(Call<WordsBean> call, Throwable t) {

            }
        });
    }

    /**
     * Sets up the WebView and its clients, then loads the portal address. When called with a
     * WordsBean.beanData, the first branch sets id and name from the bean.
     */
    private void initWebView(WordsBean.beanData bean) {
        data = bean;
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


        mWebView = binding.webWord;
        WebSettings webSettings = mWebView.getSettings();
        // These settings keep pages' local storage and cache. Passwords and form data are not
        // saved.
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // JavaScript must be on for the bridge to work: the page reaches native code through
        // prompt calls, and the bridge script is injected after each load.
        webSettings.setJavaScriptEnabled(true);

        // This replaces the whole default user agent with a fixed string instead of appending to
        // it.
        webSettings.setUserAgentString("myApps/mobile");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any certificate error stop the load, so a page with an SSL
                // error is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back arrow appears for any URL without "homePage" and steps back through
                // WebView history. Its listener is set again on every page finish.
                if (url.indexOf("homePage") == -1) {
                    binding.titleBar.ivBack.setVisibility(View.VISIBLE);
                    binding.titleBar.ivBack.setOnClickListener(v -> mWebView.goBack());
                } else {
                    binding.titleBar.ivBack.setVisibility(View.GONE);
                }
                // Injected script lives in the loaded document, so it has to be injected again
                // after every page load.
                jsBridge.injectJs(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Office and PDF links are consumed (true is returned) and open in
                // FileDisplayActivity. Other links load in this WebView.
                if (url.endsWith("docx") || url.endsWith("doc") || url.endsWith("xls")
                        || url.endsWith("xlsx") || url.endsWith("pdf")
                        || url.endsWith("ppt") || url.endsWith("pptx")) {
                    FileDisplayActivity.show(getContext(), url);
                    return true;
                }
                return false;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("title:" + view.getTitle());
                // The page's own title replaces the bar title, which starts empty.
                setTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // updates it, so each new load brings the bar back.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts are the channel from the page to native code. The bridge fills in
                // result, and returning true keeps WebView from showing its own prompt dialog.
                jsBridge.callJsPrompt(message, result);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true stops WebView's default console logging. Page messages go to the
                // JsBridgeDebug log tag instead.
                Log.d("JsBridgeDebug", consoleMessage.message());
                return true;
            }

            /* Android 5.0以下的老版本由此回调，进行文件选择 */
            public void openFileChooser(ValueCallback<Uri> valueCallback)
            {
                // The openFileChooser overloads carry no @Override. Older WebViews call them by
                // name. Each one stores the callback and opens the system picker, whose reply
                // arrives under SELECT_FILE.
                uploadMessage = valueCallback;
                selectFile();
            }
            //Android 3.0+调用JS上传文件
            public void openFileChooser( ValueCallback valueCallback, String acceptType )
            {
                uploadMessage = valueCallback;
                selectFile();
            }
            //Android 3.0+调用JS上传文件
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)
            {
                uploadMessage = valueCallback;
                selectFile();
            }
            /* Android 5.0或之后的版本加载这个回调 */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                // Returning true means this fragment takes charge of the callback, and it must
                // answer it in every case. onActivityResultAboveL does so, with null when nothing
                // was picked.
                uploadMessageAboveL = filePathCallback;
                selectFile();
                return true;
            }
        });

        bean.getJumpToUrl();
        // The address is built from Constant.BASE_URL2, a fixed application parameter and the
        // stored token, not from fields of the bean.
        String url = Constant.BASE_URL2 + "/portal/phone/main.jsp?application=Nd6K36LmnvFvCt77cnz&mode=app&access_token=" +
                XPreferencesUtils.get(getActivity(), "token", "");
        System.out.println("url = " + url);
        mWebView.loadUrl(url);
    }

    /**
     * 检测权限信息
     */
    private void checkPermissions(String... permissions) {
        // Acts only on Android M and later with a target SDK of M or more. getLocation handles
        // older cases itself. Any exception, including one from the reflective call, is swallowed,
        // and then neither a permission request nor a location fix happens.
        try {
            // 检测所有权限的获取情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissionList = findDeniedPermissions(permissions);
                if (null != needRequestPermissionList
                        && needRequestPermissionList.size() > 0) {
                    String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                    // requestPermissions is looked up by reflection on this fragment. Its answer
                    // arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE, which
                    // starts location if everything was granted.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSION_REQUEST_CODE);
                } else {
                    // All permissions are already held, so the progress dialog opens and location
                    // starts at once. onLocationChanged dismisses the dialog.
                    dialog = ProgressDialog.show(getContext(), "提示", "正在获取位置...", false);
                    gdLocationUtil.startLocation();
                }
                return;
            }
        } catch (Throwable e) {

        }
    }
    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed when it is not granted, or when
        // shouldShowRequestPermissionRationale returns true even though it is granted. If a
        // reflective call throws, the permissions collected so far are returned. Below M the list
        // is always empty.
        List<String> needRequestPermissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getActivity().getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    if ((Integer) checkSelfMethod.invoke(getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        needRequestPermissionList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissionList;
    }

    /**
     * Returns false at the first result that is not granted. An empty array returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker launch.
        // pickFromGallery later overrides the selection limit of 9 with the page's count. Camera
        // and crop are off, so the crop sizes apply only if cropping is turned on.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(9);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

    }

    public void back(View view) {
        // Steps back through WebView history first, and finishes the host activity only when there
        // is no history left.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            getActivity().finish();
    }

    private void initPopupWindow() {
        mSelectPicturePopupWindow = new SelectPicturePopupWindow(getContext());
        mSelectPicturePopupWindow.setOnSelectedListener(this);

        recorderPopupWindow = new RecorderPopupWindow(getContext());
        recorderPopupWindow.setOnSelectedListener(this);
        // A tap outside the recording popup asks for confirmation. On yes it stops the timer loop,
        // any playback and the recorder, and closes the popup, so nothing is uploaded.
        recorderPopupWindow.setOutsideOnclickListener(view -> {
            DialogUtil.showAlertDialogTwoOptions(getContext(), "退出录音将无法保存，确定退出吗？", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                isStart = false;
                releasePlayer();
                recorderUtil.stopRecorder();
                recorderPopupWindow.dismissPopupWindow();
            });
        });
    }

    public void chooseImage(JBMap map) {
        jbMap = map;
        // The user's choice comes back through OnSelected as position 0 (camera), 1 (gallery) or 2
        // (cancel).
        mSelectPicturePopupWindow.showPopupWindow(getActivity());
    }

    public void recorder(JBMap map) {
        jbMap = map;

        fileList.clear();
        // RECORD_AUDIO is checked only on M and later. Both storage permissions are always
        // checked. If any one is missing, all three are requested together, and recording starts
        // only when every one is granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, RECORD_AUDIO_PERMISSION);
        } else {
            startRecorder(map);
        }
    }

    private void startRecorder(JBMap jbMap) {
        this.jbMap = jbMap;
        // The counter is reset and a new recorder and file are made for every session. isStart
        // becomes true before the first tick fires, since that tick is posted one second later on
        // this thread. For example, after three ticks the label reads 录音中(3s).
        recorderTime = 0;
        recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder, true);
        recorderPopupWindow.setRecorderTimeString("录音中(" + recorderTime + "s)");

        recorderUtil = new RecorderUtil(getContext());
        recorderFile = recorderUtil.initRecorder("recorder_" + DateTimeUtils.dateTimeToString2(new Date()) + "+.amr");
        recorderPopupWindow.showUploadRerecorder(false);
        recorderPopupWindow.showPopupWindow(getActivity());
        recorderUtil.startRecorder();
        isStart = true;
        sendMess(RECORDER_TIMER);
    }

    public void sendMess(int what) {
        // Every tick posts the next one, one second later. A loop keeps going until its guard in
        // handleMessage fails.
        handler.sendEmptyMessageDelayed(what, 1000);
    }

    /**
     * Created with no looper argument, so it runs on the thread that constructs the fragment. Both
     * timer loops share this handler and are told apart by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORDER_TIMER:
                    // Counts up only while recording. Once isStart is false, this tick posts no
                    // next one, which ends the loop.
                    if(isStart) {
                        recorderTime++;
                        recorderPopupWindow.setRecorderTimeString("录音中(" + recorderTime + "s)");
                        sendMess(RECORDER_TIMER);
                    }
                    break;
                case PLAYER_TIMER:
                    // Counts down while the player is playing. For example, with a 5-second
                    // recording the label shows 4, 3, 2, 1 and 0 at one-second steps. The loop
                    // stops at 0, or as soon as releasePlayer sets mediaPlayer to null.
                    if (playTime > 0 && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playTime--;
                        recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(playTime));
                        sendMess(PLAYER_TIMER);
                    }
            }
        }
    };

    public void previewFile(String url, String name) {
        // Opens the preview screen with the url and name the caller passed in.
        startActivity(new Intent(getContext(), PreviewFileActivity.class)
                .putExtra("url", url)
                .putExtra("name", name));
    }

    public void setTitle(String title) {
        // Called from onReceivedTitle with the page title.
        binding.titleBar.title.setText(title);
    }

    //拍照
    public void takePhoto(JBMap map) {
        jbMap = map;

        // Only the most recent capture is uploaded. Without write permission on M and later, the
        // request is made and onRequestPermissionsResult calls this method again with the stored
        // jbMap.
        fileList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            // The photo goes to a file in tempDir named by the current time in milliseconds.
            mTempPhotoPath = tempDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            mSelectPicturePopupWindow.dismissPopupWindow();
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mTempPhotoPath);
            // A MediaStore row whose DATA column points at mTempPhotoPath gives a content Uri for
            // the camera to write to. onActivityResult then reads the file by its path.
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }
    }

    //从图库获取
    public void pickFromGallery(JBMap map) {
        jbMap = map;

        fileList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Same permission retry pattern as takePhoto, using READ_EXTERNAL_STORAGE.
            mSelectPicturePopupWindow.dismissPopupWindow();

            // The page's count sets how many images can be picked. The picker replies with
            // RESULT_CODE_ITEMS under request code 100, which onActivityResult handles outside its
            // RESULT_OK switch.
            ImagePicker.getInstance().setSelectLimit(map.getInt("count"));

            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 选择文件
     */
    public void selectFile() {
        // Offers any MIME type that can be opened as a stream. The reply always reaches the
        // SELECT_FILE case of onActivityResult, even when cancelled. This method neither clears
        // fileList nor changes jbMap.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), SELECT_FILE);
    }

    private void uploadFile(List<File> fileList) {
        // The dialog stays up until the request finishes. It is dismissed on success and on
        // failure alike.
        dialog = ProgressDialog.show(getContext(), "提示", "正在上传...", false);

        NetService service = NetUtil.getService(getContext());

        Map<String, Object> map = new HashMap<>();
        map.put("files", fileList);

        // Blank page values fall back to "ITEM_PATH", "00" and this fragment's id. fieldId is
        // passed as given, and the fourth argument is always a single space.
        Call<List<FileUploadResponse>> call = service.uploadFile(TextUtils.isEmpty(jbMap.getString("path")) ? "ITEM_PATH" : jbMap.getString("path"),
                TextUtils.isEmpty(jbMap.getString("fileSaveMode")) ? "00" : jbMap.getString("fileSaveMode"),
                jbMap.getString("fieldId"), " ", TextUtils.isEmpty(jbMap.getString("applicationId")) ? id : jbMap.getString("applicationId"),
                createMultipartBody(map));

        call.enqueue(new Callback<List<FileUploadResponse>>() {
            @Override
            public void onResponse(Call<List<FileUploadResponse>> call, Response<List<FileUploadResponse>> response) {
                dialog.dismiss();
                // Success means a non-empty list whose first item has a non-empty path. The whole
                // list is then sent to the page as JSON. Any other reply, or a failed call, gives
                // the page no callback.
                if (response.body() != null && !response.body().isEmpty() && !TextUtils.isEmpty(response.body().get(0).getPath())) {
                    Toast.makeText(getContext(), "文件上传成功", Toast.LENGTH_SHORT).show();
                    jbMap.getCallback("success").apply(gson.toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<FileUploadResponse>> call, Throwable t) {
                Log.w("net", t.getMessage());
                dialog.dismiss();
            }
        });
    }

    private void uploadRecorder(List<File> fileList, int recorderTime) {
        dialog = ProgressDialog.show(getContext(), "提示", "正在上传...", false);

        NetService service = NetUtil.getService(getContext());

        Map<String, Object> map = new HashMap<>();
        map.put("files", fileList);

        // Same request as uploadFile, except that applicationId is always this fragment's id.
        Call<List<FileUploadResponse>> call = service.uploadFile(TextUtils.isEmpty(jbMap.getString("path")) ? "ITEM_PATH" : jbMap.getString("path"),
                TextUtils.isEmpty(jbMap.getString("fileSaveMode")) ? "00" : jbMap.getString("fileSaveMode"),
                jbMap.getString("fieldId"), " ", id,
                createMultipartBody(map));
        call.enqueue(new Callback<List<FileUploadResponse>>() {
            @Override
            public void onResponse(Call<List<FileUploadResponse>> call, Response<List<FileUploadResponse>> response) {
                dialog.dismiss();
                if (response.body() != null && !response.body().isEmpty() && !TextUtils.isEmpty(response.body().get(0).getPath())) {
                    Toast.makeText(getContext(), "文件上传成功", Toast.LENGTH_SHORT).show();
                    // The page gets the first uploaded file's path and size, together with the
                    // recorded length in seconds.
                    Recorder recorder = new Recorder(response.body().get(0).getPath(),response.body().get(0).getSize(),recorderTime);
                    jbMap.getCallback("success").apply(gson.toJson(recorder));
                }
            }

            @Override
            public void onFailure(Call<List<FileUploadResponse>> call, Throwable t) {
                Log.w("net", t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * The body is built before the call is enqueued, so clearing fileList later does not change a
     * request already made. OkHttp's builder refuses a body with no parts, so an empty map gets a
     * "t" part holding the current time in milliseconds.
     */
    private MultipartBody createMultipartBody(Map<String, Object> formData) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        for (String key : formData.keySet()) {
            Object value = formData.get(key);
            multipartBodyBuilder = addMultipartBodyBuilder(multipartBodyBuilder, key, value);
        }
        if (formData.size() <= 0) {
            multipartBodyBuilder = addMultipartBodyBuilder(multipartBodyBuilder,
                    "t",
                    new Date().getTime());
        }
        multipartBodyBuilder.setType(MultipartBody.FORM);
        return multipartBodyBuilder.build();
    }

    public static final String TEXT_PLAIN = "text/plain";

    /**
     * Strings and other scalars become text/plain parts with no file name. Each element of a list
     * is added again under the same key, so two files become two "files" parts. A file becomes a
     * part named after the file.
     */
    private MultipartBody.Builder addMultipartBodyBuilder(MultipartBody.Builder multipartBodyBuilder, String key, Object value) {
        RequestBody requestBody;
        if (value instanceof String) {
            requestBody = RequestBody.create(MediaType.parse(TEXT_PLAIN), (String) value);
            multipartBodyBuilder.addFormDataPart(key, null, requestBody);
        } else if (value instanceof File) {
            File file = (File) value;
            // The MIME type comes from the text after the last dot, in lower case. For example,
            // "a.JPG" gives "jpg" and image/jpeg. A name of only dots, such as "...", splits into
            // no pieces and stays text/plain.
            String[] tmp = file.getName().split("\\.");
            String type = TEXT_PLAIN;
            if (tmp.length > 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tmp[tmp.length - 1].toLowerCase());
            }
            requestBody = RequestBody.create(MediaType.parse(type), file);
            multipartBodyBuilder.addFormDataPart(key, file.getName(), requestBody);
        } else if (value instanceof List) {
            List list = (List) value;
            for (Object obj : list) {
                multipartBodyBuilder = addMultipartBodyBuilder(multipartBodyBuilder, key, obj);
            }
        } else {
            requestBody = RequestBody.create(MediaType.parse(TEXT_PLAIN), String.valueOf(value));
            multipartBodyBuilder.addFormDataPart(key, null, requestBody);
        }
        return multipartBodyBuilder;
    }


    public void getLocation(JBMap map) {
        jbMap = map;
        // On M and later with a target SDK of M or more, permissions are checked first. Otherwise
        // location starts at once. Either way the result reaches onLocationChanged, which replies
        // to this map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            checkPermissions(needPermissions);
        } else {
            dialog = ProgressDialog.show(getContext(), "提示", "正在获取位置...", false);
            gdLocationUtil.startLocation();
        }
    }

    /**
     * uri 转换为 File
     *
     * @param uri
     * @return
     */
    private File uriToFile(Uri uri) {
        // Reads the DATA column of the first row for the Uri, so it only works for Uris that
        // expose that column. The activity manages the cursor's life.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return new File(img_path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = null;
        // The switch is entered on RESULT_OK, or for SELECT_FILE whatever the result. Any other
        // request code that returns RESULT_OK finishes the host activity through default.
        if (resultCode == Activity.RESULT_OK || requestCode == SELECT_FILE) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The file is appended to the already-cleared list, and one upload sends
                        // it.
                        file = uriToFile(data.getData());
                        fileList.add(file);
                        uploadFile(fileList);
                    } else {
                        getActivity().finish();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera has written to the path chosen in takePhoto.
                        file = new File(mTempPhotoPath);
                        fileList.add(file);
                        uploadFile(fileList);
                    } else {
                        getActivity().finish();
                    }
                    break;
                case SELECT_FILE:
                    // The WebView file chooser callbacks are answered here whatever the resultCode,
                    // with no value when the chooser was cancelled, so later file inputs open it
                    // again.
                    if (uploadMessage == null && uploadMessageAboveL == null) return;
                    {
                        Uri result = null;
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data.getData();
                        }
                        if (uploadMessageAboveL != null) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                    }
                    break;
                default:
                    getActivity().finish();
                    break;
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                System.out.println(images.size() + "image.size");

                // Every picked image is appended, and one request uploads them all.
                for (ImageItem image : images) {
                    fileList.add(new File(image.path));
                }
                uploadFile(fileList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Cancellation or an empty reply gives the callback null. A multi-select fills the array
        // from ClipData, but a non-null data string then replaces it with that single Uri. For
        // example, a single pick returns a one-element array.
        if (requestCode != SELECT_FILE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION: {
                // Only the first result is checked, since one permission was asked for. If it is
                // granted, the original call runs again with the stored jbMap. If it is denied,
                // nothing happens and the page gets no callback.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(jbMap);
                }
                break;
            }
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery(jbMap);
                }
                break;
            }

            case RECORD_AUDIO_PERMISSION:
                // RECORD_AUDIO_PERMISSION and PERMISSION_REQUEST_CODE each go ahead only if every
                // permission in the request was granted.
                if (verifyPermissions(grantResults)) {
                    startRecorder(jbMap);
                }
                break;
            case PERMISSION_REQUEST_CODE:
                if (verifyPermissions(grantResults)) {
                    dialog = ProgressDialog.show(getContext(), "提示", "正在获取位置...", false);
                    gdLocationUtil.startLocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void OnSelected(View v, int position) {
        // Both popups share this listener. Positions 0–2 come from the picture popup, and 3–5 from
        // the recording popup.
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
            case 3://重录
                // Playback and recording stop before the confirmation dialog appears. If the user
                // declines, the recording stays stopped and keeps its file and length.
                releasePlayer();
                recorderUtil.stopRecorder();

                recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_stop, false);
                DialogUtil.showAlertDialogTwoOptions(getContext(), "重录将替换原有录音，确定重录吗？", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    recorderPopupWindow.showUploadRerecorder(false);
                    recorderTime = 0;
                    recorderPopupWindow.setRecorderTimeString("录音中(" + recorderTime + "s)");

                    // A confirmed re-record starts a new recorder and a new file. The previous
                    // file is no longer referenced.
                    recorderUtil = new RecorderUtil(getContext());
                    recorderFile = recorderUtil.initRecorder("recorder_" + DateTimeUtils.dateTimeToString2(new Date()) + "+.amr");
                    recorderUtil.startRecorder();
                    isStart = true;
                    sendMess(RECORDER_TIMER);
                    recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder, true);
                });
                break;
            case 4://上传
                // Recording stops before its file is added, so the upload carries the finished
                // file and its length in seconds.
                isStart = false;
                recorderUtil.stopRecorder();
                releasePlayer();
                recorderPopupWindow.dismissPopupWindow();
                fileList.add(recorderFile);
                uploadRecorder(fileList,recorderTime);
                break;
            case 5://播放or暂停
                recorderPopupWindow.showUploadRerecorder(true);
                // While recording, this button stops it and shows the final length. Otherwise it
                // toggles playback of the recorded file.
                if (isStart) {
                    recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
                    isStart = false;
                    recorderUtil.stopRecorder();
                    recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_stop, false);
                } else {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        // When playback ends, the stopped icon and full length come back and the
                        // player is released, so the next press builds a new player.
                        mediaPlayer.setOnCompletionListener(player -> {
                            recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_stop, false);
                            recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
                            releasePlayer();
                        });
                    }

                    try {
                        if (mediaPlayer.isPlaying()) {
                            releasePlayer();
                            recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_stop, false);
                            recorderPopupWindow.setRecorderTimeString(StringFormatUtils.secToTime(recorderTime));
                        } else {
                            if (recorderFile.exists()) {
                                FileInputStream fis = new FileInputStream(recorderFile);
                                mediaPlayer.setDataSource(fis.getFD());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                // The countdown starts from the recorded length, and the
                                // PLAYER_TIMER loop updates the label each second.
                                playTime = recorderTime;
                                sendMess(PLAYER_TIMER);
                                recorderPopupWindow.setRecorderRes(R.drawable.icon_recorder_start, false);
                            } else {
                                Toast.makeText(getContext(), "录音文件不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Dismisses the dialog that was opened when location started. The page gets latitude and
        // longitude as JSON through the stored map's success callback.
        dialog.dismiss();
        MyLocation myLocation = new MyLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        jbMap.getCallback("success").apply(gson.toJson(myLocation));
    }

    /**
     * Stops the player if it is playing, then resets and releases it and sets the field to null. A
     * second call does nothing, and a null field also ends the PLAYER_TIMER loop.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the fragment is destroyed.
        releasePlayer();
    }
}
