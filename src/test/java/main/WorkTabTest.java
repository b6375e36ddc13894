/*
 * Exercises the work tab end to end on a simulated device in the zh-rCN locale, against the stub
 * server reached through Phone.server(). It covers the user header and tiles, retrying after a
 * network failure, the expired-session prompt, where each kind of tile leads, and the web host's
 * JavaScript bridge and clients. It also covers scan-to-login with QR images generated on the fly,
 * and the update check. workTab is the common entry: it starts from the guide screen, logs in
 * through the work tab's prompt and waits for the tile grid. Slow steps are awaited by polling
 * phone.settle up to 50 times. logoutElsewhere ends a session on the server to reach the expiry
 * paths. Native graphics mode gives the QR bitmaps real pixels.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.th.waterApp.IonicActivity;
import com.th.waterApp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import launch.Phone;
import main.saoma.SaoMaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The work tab, its tiles, the web host, scan-to-login and the update check, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class WorkTabTest {
    /** The certificate a genuine WeChat app is signed with (the WeChat SDK checks it before sharing). */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    private final Context app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    /**
     * Robolectric can keep a class's static fields from one test to the next, so without clearing,
     * the FileProvider cache filled by an earlier test would carry over.
     */
    @Before
    public void freshProcess() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // a static: a new process starts without it
    }

    /** Starts the app, logs in from the work tab's prompt and opens the work tab. */
    private void workTab(String name, String password) {
        GuideActivity.isFirst = false; // the automatic update check on the first visit has its own test
        phone.start(new Intent(Intent.ACTION_MAIN).setClass(app, GuideActivity.class));
        // Advances the main looper by 2 s so the guide screen's delayed hand-over to the tabs
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        phone.settle().click("layout_work").click("确定");
        // After login the tabs come back on the portal page, so the work tab is clicked again to
        // load the tiles.
        phone.type("name", name).type("psw", password).click("btn_login").click("layout_work");
        await("GridView");
    }

    /** Lets the phone run until the view shows (answers from the server may take longer than a settle). */
    private View await(String idOrText) {
        // Stops as soon as the view exists, after at most 50 settles; need then fails the test if
        // it never appeared.
        for (int i = 0; i < 50 && phone.find(idOrText) == null; i++) phone.settle();
        return phone.need(idOrText);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
    }

    private String text(String id) {
        return ((TextView) phone.need(id)).getText().toString();
    }

    private List<String> tiles() {
        GridView grid = (GridView) phone.need("GridView");
        List<String> names = new ArrayList<>();
        // Reads the labels of the grid's laid-out children in grid order, which is what the user
        // sees, not the adapter's full count.
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) grid.getChildAt(i).findViewById(R.id.ItemText)).getText().toString());
        return names;
    }

    /** The user logs out on another device: the server forgets the token. */
    private static void logoutElsewhere(String token) throws Exception {
        // Posts the token as JSON to the stub server's logout endpoint, as another client would,
        // and requires a 200 answer before going on.
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().url("portalhome/horizon/workflow/rest/user/logout.wf")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"accessToken\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void workTabShowsUserAndTilesRetriesAndSendsExpiredTokenToLogin() throws Exception {
        workTab("admin", "123456");
        // The header joins the user name and department.
        assertEquals("张三(水务局办公室)", text("index_name"));
        Date now = new Date();
        // The date line is the localized date, two tabs, then the weekday name. Under zh-rCN the
        // weekday reads 星期…, which the next assertion checks so that a wrong locale cannot pass.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(now) + "\t\t" + new SimpleDateFormat("EEEE").format(now), text("today_date"));
        assertTrue(text("today_date").contains("星期"));
        assertEquals(R.mipmap.big_man, shadowOf(phone.need("index_head").getBackground()).getCreatedFromResId());
        // Nine tiles in exactly this order for this user.
        assertEquals(Arrays.asList("饮用水水源地", "河长办公版", "防汛抗旱", "污水监管", "城乡供水", "名泉保护", "巡查养护", "工程管理", "水务行政办公"), tiles());

        // the network fails: again_load and a toast; the button loads again once the network is back
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            // Points the HTTP proxy at a port that was free a moment ago and is now closed, so
            // every request is refused; finally puts the saved port back.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Leaving the tab and coming back triggers a fresh load, which now fails.
            phone.click("layout_index").click("layout_work");
            await("again_load");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("网络异常请重试", phone.lastToast());
        assertNull(phone.find("GridView"));
        // With the network back, the retry removes again_load and shows all nine tiles again.
        phone.click("again_load");
        await("GridView");
        assertNull(phone.find("again_load"));
        assertEquals(9, tiles().size());

        // the session ends elsewhere: the next visit says so and leads to the login screen
        logoutElsewhere(prefs().getString("accessToken", ""));
        phone.click("layout_index").click("layout_work");
        await("登录信息已过期，请重新登录");
        assertFalse(prefs().contains("accessToken"));
        phone.click("确定");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void tilesOpenTheWebHostTheOfflineAppsAndTheOfficeModule() throws Exception {
        workTab("admin", "123456");
        String token = prefs().getString("accessToken", "");
        // Web tiles open WebViewLoadActivity with the login name, the URL-encoded token and
        // platform=android appended.
        phone.click("饮用水水源地");
        assertTrue(phone.top() instanceof WebViewLoadActivity);
        assertEquals("http://203.0.113.10:8085/app-jnwsp?userLoginName=admin&accessToken=" + URLEncoder.encode(token, "UTF-8") + "&platform=android",
                ((WebView) phone.need("data_webView")).getUrl());
        phone.back();
        phone.click("污水监管");
        assertTrue(phone.top() instanceof IonicActivity);
        // Offline tiles open IonicActivity on a bundled asset page; here the token is passed as
        // is, not URL-encoded.
        assertEquals("file:///android_asset/wsjg/index.html?id=1001&loginName=admin&userName=张三&token=" + token, phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.click("水务行政办公");
        // The office tile hands the user's id, login name and user name to the office module's
        // activity as extras.
        Intent office = phone.top().getIntent();
        assertTrue(phone.top() instanceof SetTLinUrlActivity);
        assertEquals(Arrays.asList("1001", "admin", "张三"), Arrays.asList(office.getStringExtra("id"), office.getStringExtra("loginName"), office.getStringExtra("userName")));
    }

    /** Runs a page's call into the app as the web view does: on its own bridge thread. */
    private <T> T js(Callable<T> call) throws Exception {
        // A page's calls into the app run off the main thread. Running them on a separate thread
        // catches code that assumes the main looper, and the 5 s limit turns a deadlock into a
        // failure. The settle afterwards runs whatever the call posted to the main thread.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        T result = task.get(5, TimeUnit.SECONDS);
        phone.settle();
        return result;
    }

    private static WebResourceRequest link(String url) {
        // A dynamic proxy stands in for WebResourceRequest: getUrl answers with the parsed URL,
        // and every other method returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    private static Location fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // A fixed time lets the bridge's map data be checked exactly.
        l.setTime(1766000000000L);
        return l;
    }

    @Test
    public void webHostAnswersLocationFilesCallsShareAndBack() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is set before the page opens, so the bridge can answer with it as the last known
        // fix.
        shadowOf(locations).simulateLocation(fix(36.66, 117.02));
        workTab("admin", "123456");
        phone.click("饮用水水源地");
        WebViewLoadActivity web = (WebViewLoadActivity) phone.top();
        WebView page = (WebView) phone.need("data_webView");
        ShadowWebView engine = shadowOf(page);
        // The object the page reaches under the name androidLocation.
        WebViewLoadActivity.LocationUtil bridge = (WebViewLoadActivity.LocationUtil) engine.getJavascriptInterface("androidLocation");

        // the page asks for the last fix; each new fix is pushed into the page
        assertEquals(117.02, js(bridge::getLongitudeData), 1e-9);
        assertEquals(36.66, js(bridge::getAltitudeData), 1e-9);
        assertEquals(1766000000000L, js(bridge::getLocationMapData).get("time"));
        assertTrue(js(bridge::getLocationJsonData).contains("36.66"));
        assertEquals(117.02, js(bridge::getLocationAddress).getLongitude(), 1e-9);
        // A fix that arrives while the page is open is pushed into it as a javascript: call to
        // getLongLat, with the fix as JSON.
        shadowOf(locations).simulateLocation(fix(36.67, 117.03));
        phone.settle();
        assertTrue(engine.getLastLoadedUrl().startsWith("javascript:getLongLat('{"));
        assertTrue(engine.getLastLoadedUrl().contains("117.03"));

        // a file input: 拍照 / 相册 / 取消, the picked or taken image goes back to the page
        List<Object> picked = new ArrayList<>();
        // Each round opens the chooser, which offers 拍照 and 相册; the callback records null for a
        // cancel and the list of URIs otherwise.
        for (String choice : new String[] {"取消", "相册", "拍照"}) {
            engine.getWebChromeClient().onShowFileChooser(page, uris -> picked.add(uris == null ? null : Arrays.asList(uris)), null);
            phone.settle().need("拍照");
            phone.need("相册");
            phone.click(choice);
            if (choice.equals("相册")) {
                // The gallery answers with the picked image's URI as the intent data.
                shadowOf(web).receiveResult(last(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            } else if (choice.equals("拍照")) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, last().getAction());
                // The camera writes to the URI passed as EXTRA_OUTPUT and answers with a null
                // intent, so the app must hand that URI back by itself.
                shadowOf(web).receiveResult(last(), Activity.RESULT_OK, null);
            }
        }
        assertNull(picked.get(0));
        assertEquals(Arrays.asList(Uri.parse("content://media/external/images/media/7")), picked.get(1));
        assertEquals(Arrays.asList((Uri) last().getParcelableExtra(MediaStore.EXTRA_OUTPUT)), picked.get(2));
        // That URI comes from the app's FileProvider authority, not from a file: path.
        assertTrue(picked.get(2).toString().startsWith("[content://com.th.waterApp.fileprovider/"));

        // tel: asks for CALL_PHONE, then calls; sms: opens the composer; other links load in the page
        engine.getWebViewClient().shouldOverrideUrlLoading(page, link("tel:0531-12345"));
        phone.settle().permission("allow");
        engine.getWebViewClient().shouldOverrideUrlLoading(page, link("tel:0531-12345"));
        phone.settle();
        assertEquals(Intent.ACTION_CALL, last().getAction());
        assertEquals("tel:0531-12345", last().getDataString());
        engine.getWebViewClient().shouldOverrideUrlLoading(page, link("sms:10086"));
        phone.settle();
        assertEquals(Intent.ACTION_SENDTO, last().getAction());
        String first = page.getUrl();
        // Links on the app's own site load inside the page.
        engine.getWebViewClient().shouldOverrideUrlLoading(page, link("http://203.0.113.10:8085/app-jnwsp/detail"));
        assertEquals("http://203.0.113.10:8085/app-jnwsp/detail", engine.getLastLoadedUrl());
        // The shadow keeps no history by itself, so two entries are pushed; Back then goes back
        // once inside the page and keeps the activity open.
        engine.pushEntryToHistory(first);
        engine.pushEntryToHistory("http://203.0.113.10:8085/app-jnwsp/detail");
        phone.back();
        assertEquals(1, engine.getGoBackInvocations());
        assertSame(web, phone.top());

        // share: without WeChat a toast; with it WXEntryActivity hands the page to the WeChat SDK
        js(() -> {
            bridge.sharedwWX("http://203.0.113.10:8085/app-jnwsp?id=7", "水源地水质", "今日水质达标", "http://203.0.113.10:8085/app-jnwsp/logo.png");
            return null;
        });
        phone.click("layout_wx");
        // With no such package installed, the app only toasts.
        assertEquals("您还没有安装微信", phone.lastToast());
        // Installs a package with the expected name and certificate so that the share SDK's checks
        // pass.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        phone.click("layout_pyq");
        // The SDK sends its intent asynchronously, so the loop waits until the newest outgoing
        // intent names a component.
        for (int i = 0; i < 50 && last().getComponent() == null; i++) phone.settle();
        Bundle sent = last().getExtras();
        assertEquals("com.tencent.mm", last().getComponent().getPackageName());
        // Title, description and link come from the bridge call; scene 1 is what layout_pyq sends.
        assertEquals(Arrays.asList("水源地水质", "今日水质达标", "http://203.0.113.10:8085/app-jnwsp?id=7", 1),
                Arrays.asList(sent.get("_wxobject_title"), sent.get("_wxobject_description"), sent.get("_wxwebpageobject_webpageUrl"), sent.get("_wxapi_sendmessagetowx_req_scene")));

        // finishPage closes the web host and returns to the tabs.
        js(() -> {
            bridge.finishPage();
            return null;
        });
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    @Test
    public void otherSitesStayOutAndNoFixOrAnEmptyCameraAnswerIsNoFault() throws Exception {
        workTab("admin", "123456"); // the device has no fix yet
        phone.click("饮用水水源地");
        WebViewLoadActivity web = (WebViewLoadActivity) phone.top();
        WebView page = (WebView) phone.need("data_webView");
        ShadowWebView engine = shadowOf(page);
        WebViewLoadActivity.LocationUtil bridge = (WebViewLoadActivity.LocationUtil) engine.getJavascriptInterface("androidLocation");
        // With no fix, the bridge answers NaN and an empty map instead of failing.
        assertTrue(Double.isNaN(js(bridge::getLongitudeData)));
        assertTrue(js(bridge::getLocationMapData).isEmpty());

        // a link to another site opens in the browser, not in the page that holds the bridge; only the app's pages get the location
        String own = engine.getLastLoadedUrl();
        // A link to another site goes out as ACTION_VIEW, and the page keeps its last loaded URL.
        engine.getWebViewClient().shouldOverrideUrlLoading(page, link("http://198.51.100.7/news"));
        phone.settle();
        assertEquals(own, engine.getLastLoadedUrl());
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "http://198.51.100.7/news"), Arrays.asList(last().getAction(), last().getDataString()));
        List<Boolean> allowed = new ArrayList<>();
        // Geolocation is granted to the app's own origin and refused to the other one.
        for (String origin : new String[] {"http://203.0.113.10:8085/", "http://198.51.100.7/"}) {
            engine.getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> allowed.add(allow));
        }
        assertEquals(Arrays.asList(true, false), allowed);

        // a camera that answers with an empty intent: the photo taken still reaches the page
        List<Object> picked = new ArrayList<>();
        // A camera that answers with an empty, non-null intent must still yield the EXTRA_OUTPUT
        // URI.
        engine.getWebChromeClient().onShowFileChooser(page, uris -> picked.add(uris == null ? null : Arrays.asList(uris)), null);
        phone.settle().click("拍照");
        shadowOf(web).receiveResult(last(), Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(Arrays.asList((Uri) last().getParcelableExtra(MediaStore.EXTRA_OUTPUT))), picked);
    }

    private Intent last() {
        // phone.outside holds the intents sent to other apps in the order they were sent, so the
        // last element is the newest.
        return phone.outside.get(phone.outside.size() - 1);
    }

    /** A QR code image of the text, as the desktop shows it. */
    private static String qr(String name, String text) throws Exception {
        // Encodes the text as a 240 by 240 QR matrix and paints it pixel by pixel, which needs
        // real pixels from native graphics mode.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // The file lives under target; callers hand its path to the scanner through the
        // scanner.image property.
        File png = new File("target/qr/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    private void toast(String text) {
        // A toast can follow a server reply, so this polls the same way await does before
        // asserting.
        for (int i = 0; i < 50 && !text.equals(phone.lastToast()); i++) phone.settle();
        assertEquals(text, phone.lastToast());
    }

    @Test
    public void scanToLogInSignsTheDesktopSessionIn() throws Exception {
        workTab("admin", "123456");
        // The scanner reads the image named by scanner.image; this code holds login JSON with a
        // mask and a session id.
        System.setProperty("scanner.image", qr("desk1", "{\"mask\":\"dGVsbGhvdw==\",\"sessionId\":\"5f0c8e2a-desk-0001\"}"));
        phone.click("saoma");
        await("确定登录电脑端");
        assertTrue(phone.top() instanceof SaoMaActivity);
        // Confirming signs the desktop session in and returns to the tabs.
        phone.click("确定登录电脑端");
        toast("扫描登录成功");
        assertTrue(phone.top() instanceof BottomTabActivity);

        // the same code again: that session is signed in already; the failure state scans again
        phone.click("saoma");
        await("确定登录电脑端");
        phone.click("确定登录电脑端");
        await("二维码已失效，请重新扫描");
        // Plain text is not login JSON, so the rescan fails at once and shows fail_text.
        System.setProperty("scanner.image", qr("text", "水务局值班电话 0531-12345"));
        phone.click("重新扫描");
        assertEquals("扫码失败，请重新扫码", text("fail_text"));
        // A new session id is accepted again.
        System.setProperty("scanner.image", qr("desk2", "{\"mask\":\"dGVsbGhvdw==\",\"sessionId\":\"5f0c8e2a-desk-0002\"}"));
        phone.click("重新扫描").click("确定登录电脑端");
        toast("扫描登录成功");

        // a wrong mask opens the failure state; an expired token only toasts
        System.setProperty("scanner.image", qr("mask", "{\"mask\":\"other\",\"sessionId\":\"5f0c8e2a-desk-0003\"}"));
        // A mask the server does not accept also leads to the failure state.
        phone.click("saoma");
        await("重新扫描");
        assertEquals("扫码失败，请重新扫码", text("fail_text"));
        phone.click("saoma_cancle_btn");
        // With the token dropped on the server, scanning only toasts and the tabs stay on top.
        logoutElsewhere(prefs().getString("accessToken", ""));
        phone.click("saoma");
        toast("Token过期，请重新登录");
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    @Test
    public void updateOffersTheNewVersionAndRefusesAPackageNotSignedLikeTheApp() throws Exception {
        workTab("admin", "123456");
        // the first work-tab visit of the app's run checks silently; the server has version 2
        GuideActivity.isFirst = true;
        phone.click("layout_index").click("layout_work");
        await("更新新版本");
        assertEquals("1. 新增巡查轨迹上报\n2. 修复扫码登录的已知问题", text("alert_msg"));
        // The stub package downloads in full, its size matching the served file, but it is not
        // signed like the app, so it is refused and the failure toast shows.
        phone.click("立即下载");
        toast("下载新版本失败");
        File apk = new File(Environment.getExternalStorageDirectory(), "智慧水务.apk");
        assertEquals(new File("stubs/server/data/zhsw-2.0.apk").length(), apk.length());
        // isDownLoad shows a download ran; isFirst is cleared so later visits skip the silent
        // check.
        assertTrue(GuideActivity.isDownLoad);
        assertFalse(GuideActivity.isFirst);

        // asked from the me tab: the same version says so; a silent check would not
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // 后台下载 leaves the update dialog before the me tab's manual check is started.
        phone.click("后台下载").click("layout_menu_my").click("layout_update");
        await("暂无新版本");
    }

    @Test
    public void tilesFollowTheUsersMenuCodes() {
        // A user with fewer menu codes sees only these three tiles, a different head image, and
        // their own name and department.
        workTab("lisi", "654321");
        assertEquals("李四(排水管理处)", text("index_name"));
        assertEquals(R.mipmap.wo_man, shadowOf(phone.need("index_head").getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("污水监管", "巡查养护", "水务行政办公"), tiles());
    }
}
