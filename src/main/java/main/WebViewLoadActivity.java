/*
 * Hosts one WebView that loads a page address passed in the launching Intent, with the stored
 * login name and URL-encoded access token appended, and links that page to native features. A
 * JavaScript object named androidLocation gives the page the last known GPS fix, a way to close
 * the screen and a share popup. GPS updates every five seconds are pushed back into the page
 * through its getLongLat function. File inputs go through an action sheet to the camera or a
 * content picker, and onActivityResult hands the chosen Uri to whichever pending WebView callback
 * is stored. Links stay in the WebView only when they share the start page's host.
 */
package main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import asy.XCBaseObserver;
import asy.XCRetrofitUtil;
import asy.bean.XcBen;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.th.waterApp.R;
import com.th.waterApp.wxapi.WXEntryActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import main.top.util.GsonUtil;
import main.util.ActionSheetDialog;
import main.util.LoadDialog;
import main.util.PhotoUtils;
import main.util.ToastUtil;
import main.util.Util;
import main.util.service.LocationService;

/**
 * Web主界面
 */

public class WebViewLoadActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera result (100) from a picker result
     * (120).
     */
    private static final int TAKE_PHOTO_REQUEST = 100;
    private static final int SELECT_PHOTO_REQUEST = 120;
    private LocationManager locationManager;
    private WebView mLoginWebView;
    /**
     * Pending single-Uri file-chooser callback; it is stored when the page asks for a file and
     * reset to null as soon as a value is delivered, so each request is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array-form callback from onShowFileChooser, with the same lifecycle as
     * mUploadMessage; when both are set, results go to this one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Full start address including the appended query; ownPage compares the host of every later
     * link against it.
     */
    private String url;
    /**
     * Output target of the last camera capture, used as the result when the camera returns no Uri
     * of its own.
     */
    private Uri imageUri;
    private SharedPreferences sp;
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_load);
        // Private preferences that supply loginName and accessToken to the start address built in
        // initWebView.
        sp = getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        mLoginWebView = findViewById(R.id.data_webView);
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings settings = mLoginWebView.getSettings();
        // model is 0, so the setBlockNetworkImage call below passes false and network images load.
        int model = 0;
        String provider = LocationManager.GPS_PROVIDER;
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //开启DOM存储
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        //开启页面访问的权限
        settings.setAllowContentAccess(true);
        //开启文件的访问
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Strictly greater than LOLLIPOP, so mixed content is allowed only from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(model != 0);
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // 获取最近一次的GPS位置
        Location location = locationManager.getLastKnownLocation(provider);
        try {
            String loginName = sp.getString("loginName", "");
            sp.getString("userName", "");
            String token = URLEncoder.encode(sp.getString("accessToken", ""), "UTF-8");
            url = getIntent().getStringExtra("url") + "userLoginName=" + loginName + "&accessToken=" + token + "&platform=android";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The bridge keeps this one snapshot; later fixes never change its getters and only reach
        // the page through getLongLat.
        mLoginWebView.addJavascriptInterface(new LocationUtil(location), "androidLocation");
        mLoginWebView.loadUrl(url);
        mLoginWebView.clearCache(true);
        WebView.setWebContentsDebuggingEnabled(true);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The fix is serialized to JSON and placed inside single quotes, so the page must
                // define a global getLongLat that takes one string argument.
                String locationVal = GsonUtil.objectToJson(location);
                mLoginWebView.loadUrl("javascript:getLongLat('" + locationVal + "')");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // minTime 5000 ms and minDistance 0: updates come at most about every five seconds, even
        // without movement, on the calling thread's Looper, which here is the UI thread.
        locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
        //支持跳转
        mLoginWebView.setWebViewClient(new MyWebViewClient());
        mLoginWebView.setWebChromeClient(new MyChromeWebClient());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks the server for the user's status and toggles LocationService. With a model: the service
     * starts, carrying insId, only if it is not running and isStart is true; if it is running it
     * is stopped, whatever isStart is. With a null model a running service is stopped. Example:
     * running=false, isStart=false, model present → nothing happens.
     */
    private void getCurrentUserXcStatus(String userName, final boolean isStart) {
        XCRetrofitUtil.getCurrentUserXcStatus(userName).subscribe(new XCBaseObserver<XcBen>() {
            @Override
            protected void onSuccess(XcBen model, String message) throws Exception {
                // Matching is by class name string, which must stay equal to LocationService's
                // fully qualified name.
                boolean running = Util.isServiceRunning(WebViewLoadActivity.this, "main.util.service.LocationService");
                Intent serIntent = new Intent(WebViewLoadActivity.this, LocationService.class);
                if (model != null) {
                    if (!running && isStart) {
                        serIntent.putExtra("id", model.getInsId());
                        startService(serIntent);
                    } else if (running) {
                        stopService(serIntent);
                    }
                } else {
                    if (running) {
                        stopService(serIntent);
                    }
                }
            }

            @Override
            protected void onCodeError(String code, String message) throws Exception {
                ToastUtil.showToast(WebViewLoadActivity.this, "验证" + code + message);
                Log.e("web错误", code + "-----" + message);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("web错误", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Three entries: camera, picker (labelled by group), cancel. The sheet can't be dismissed by
     * Back or an outside touch, so one entry always runs, and cancel answers the pending callback
     * with null.
     */
    private void showDialog(String group, final int type) {
        new ActionSheetDialog(this).builder().addSheetItem("拍照", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                takePhoto();
            }
        }).addSheetItem(group, null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                choosePic(type);
            }
        }).addSheetItem("取消", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                cancelChooseFileDialog();
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    /**
     * The file name is SystemClock.currentThreadTimeMillis, the thread's CPU time in ms, not
     * wall-clock time. imageUri is kept so onActivityResult can return it.
     */
    private void takePhoto() {
        //用于保存调用相机拍照后所生成的文件
        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        //跳转到调用系统相机
        imageUri = Uri.fromFile(imageFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a content Uri replaces the file Uri; the authority packageName +
            // ".fileprovider" must match a provider declared for the app.
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        }
        PhotoUtils.takePicture(this, imageUri, TAKE_PHOTO_REQUEST);
    }

    /**
     * type 1 limits the picker to images; any other value allows every MIME type. The chooser has
     * a null title.
     */
    private void choosePic(int type) {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        String mimeType = null;
        if (type == 1) {
            mimeType = "image/*";
        } else {
            mimeType = "*/*";
        }
        innerIntent.setType(mimeType); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, SELECT_PHOTO_REQUEST);
    }

    /**
     * Routes a camera or picker result to whichever WebView callback is pending and then clears
     * it. uri is only taken when the result is OK and carries data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收结果
        Uri uri = null;
        if (data != null && resultCode == RESULT_OK) {
            uri = data.getData();
        }

        if (requestCode == TAKE_PHOTO_REQUEST) {
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                if (null != mUploadCallbackAboveL) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (null != mUploadMessage) {
                    // Camera OK with no data Uri → imageUri is delivered; camera cancelled → uri
                    // is null, so null is delivered.
                    mUploadMessage.onReceiveValue(uri == null && resultCode == RESULT_OK ? imageUri : uri);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == SELECT_PHOTO_REQUEST) {
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                if (null != mUploadCallbackAboveL) {
                    if (resultCode == RESULT_OK) {
                        // If the result is OK but data is null, uri is null and the array holds a
                        // single null element.
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        mUploadCallbackAboveL = null;
                    } else {
                        // An empty array on cancel ends the request, so the page can open the
                        // chooser again.
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    }
                } else if (null != mUploadMessage) {
                    if (resultCode == RESULT_OK) {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * 取消选择文件时回调
     */
    public void cancelChooseFileDialog() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != TAKE_PHOTO_REQUEST && mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || data.getDataString() == null && data.getClipData() == null) {
                if (requestCode == TAKE_PHOTO_REQUEST) {
                    results = new Uri[]{imageUri};
                }
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Deletes the two named WebView databases and, on API 24+, calls delete on the data directory;
     * exceptions are printed and swallowed. Runs after every finished page load.
     */
    public void clearWebViewCache() {
        //清理WebView缓存数据的
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getDataDir().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tel: places a direct call with ACTION_CALL. On API 23+ without CALL_PHONE it only requests
     * the permission (request code 1) and returns, so no call is made on that tap. sms: opens a
     * compose screen with ACTION_SENDTO; any other head is ignored.
     */
    public void usePhone(String head, Uri uri) {
        if (head.equals(WebView.SCHEME_TEL)) {
            Intent mIntent = new Intent(Intent.ACTION_CALL, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                } else {
                    startActivity(mIntent);
                }
            } else {
                startActivity(mIntent);
            }
        } else if (head.equals("sms:")) {
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(mIntent);
        }
    }

    // 监听是否点击了返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the default handling, which closes the screen,
        // runs only when there is no page to go back to.
        boolean flag;
        // 表明按的是返回键，同时webview要返回的话，WebVIew执行回退操作
        if (keyCode == KeyEvent.KEYCODE_BACK && mLoginWebView.canGoBack()) {
            mLoginWebView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Clients are detached before the blank load and destroy so no page callbacks reach the
     * closing screen. Removing location updates stops onLocationChanged from calling into the
     * WebView field, which is null by then.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginWebView != null) {
            mLoginWebView.setWebViewClient(null);
            mLoginWebView.setWebChromeClient(null);
            mLoginWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mLoginWebView.clearHistory();
            mLoginWebView.destroy();
            mLoginWebView = null;
        }
        locationManager.removeUpdates(locationListener);
        locationListener = null;
        locationManager = null;
    }

    //分享的方法
    private void showPopWindow(final String webUrl, final String title, final String content, final String bitmapUrl) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable with a background drawable lets an outside touch or Back close the
        // popup.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.share_popWindow_anim_style);
        // This view only supplies the window token for showAtLocation; the popup's position comes
        // from Gravity.BOTTOM.
        View rootView = view.findViewById(R.id.layout_pyq);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        //微信好友
        view.findViewById(R.id.layout_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(WebViewLoadActivity.this, "YOUR_WX_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(WebViewLoadActivity.this, "您还没有安装微信");
                } else {
                    Intent mIntent = new Intent(WebViewLoadActivity.this, WXEntryActivity.class);
                    mIntent.putExtra("flag", "2");
                    mIntent.putExtra("url", webUrl);
                    mIntent.putExtra("title", title);
                    mIntent.putExtra("content", content);
                    mIntent.putExtra("bitmapUrl", bitmapUrl);
                    startActivity(mIntent);
                    popupWindow.dismiss();
                }
            }
        });
        //微信朋友圈
        view.findViewById(R.id.layout_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(WebViewLoadActivity.this, "YOUR_WX_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(WebViewLoadActivity.this, "您还没有安装微信");
                } else {
                    Intent mIntent = new Intent(WebViewLoadActivity.this, WXEntryActivity.class);
                    mIntent.putExtra("flag", "1");
                    mIntent.putExtra("url", webUrl);
                    mIntent.putExtra("title", title);
                    mIntent.putExtra("content", content);
                    mIntent.putExtra("bitmapUrl", bitmapUrl);
                    startActivity(mIntent);
                    popupWindow.dismiss();
                }
            }
        });
        //取消
        view.findViewById(R.id.layout_share_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 本应用的页面: 与起始页同一主机; 其他网站的链接交给浏览器, 不得到桥和定位
     */
    private boolean ownPage(String address) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(address).getHost());
    }

    /**
     * Methods exposed to the page as androidLocation. They are called on a WebView background
     * thread rather than the UI thread, which is why sharedwWX posts its work with runOnUiThread.
     */
    public class LocationUtil {

        private Location addressInfo;

        public LocationUtil(Location location) {
            super();
            addressInfo = location;
        }

        @JavascriptInterface
        public void finishPage() {
            WebViewLoadActivity.this.finish();
        }

        @JavascriptInterface
        public double getLongitudeData() {
            // NaN signals to the page that no fix was cached at startup.
            return addressInfo == null ? Double.NaN : addressInfo.getLongitude();
        }

        @JavascriptInterface
        public double getAltitudeData() {
            // Returns the latitude of the snapshot, or NaN when there is none.
            return addressInfo == null ? Double.NaN : addressInfo.getLatitude();
        }

        @JavascriptInterface
        public Map<String, Object> getLocationMapData() {
            Map<String, Object> map = new HashMap<>();
            if (addressInfo == null) {
                return map;
            }
            map.put("latitude", addressInfo.getLatitude());
            map.put("longitude", addressInfo.getLongitude());
            map.put("time", addressInfo.getTime());
            return map;
        }

        @JavascriptInterface
        public String getLocationJsonData() {
            return GsonUtil.objectToJson(addressInfo);
        }

        @JavascriptInterface
        public Location getLocationAddress() {
            return addressInfo;
        }
        @JavascriptInterface
        public void sharedwWX(String url, String title, String content, String bitmapUrl) {
            // The popup must be built on the UI thread, so the call is posted there.
            runOnUiThread(() -> showPopWindow(url, title, content, bitmapUrl));
        }
    }

    /**
     * Both overloads return true, so the WebView never navigates by itself: pages on the start
     * host are loaded with loadUrl, and other addresses go to an ACTION_VIEW Intent.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (ownPage(url)) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            Log.e("20---->", url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                Log.e("21---->", url);
                String substring = url.substring(url.lastIndexOf("/") + 1);
                Uri data = Uri.parse(substring);
                if (url.contains("tel:")) {
                    usePhone("tel:", data);
                    Log.e("===", substring);
                } else if (url.contains("sms:")) {
                    usePhone("sms:", data);
                } else if (ownPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            return true;
        }

        /**
         * The loading dialog is shown once per load, and onPageFinished dismisses it; the isShow
         * checks prevent showing or dismissing it twice.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!LoadDialog.isShow()) {
                LoadDialog.show(WebViewLoadActivity.this);
            }
            Log.e("加载--->", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (LoadDialog.isShow()) {
                LoadDialog.dismiss();
            }
            clearWebViewCache();
        }
    }

    /**
     * onShowFileChooser stores the array callback, opens the image-only action sheet and returns
     * true to take over the request.
     */
    public class MyChromeWebClient extends WebChromeClient {
        //5.0以上执行里面的方法
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            showDialog("相册", 1);
            return true;
        }

        //只适用于5.0以下
        public void openFileChooser(ValueCallback<Uri> uploadMsg){
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType){
            mUploadMessage = uploadMsg;
        }

        /**
         * Stores the single-Uri callback and opens the same image-only action sheet.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            mUploadMessage = uploadMsg;
            showDialog("相册", 1);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only to origins on the start page's host; retain is false, so
            // the grant is not remembered and each request is checked again.
            callback.invoke(origin, ownPage(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
