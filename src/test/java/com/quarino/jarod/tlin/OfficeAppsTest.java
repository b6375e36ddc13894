/*
 * Robolectric tests that drive the office module through the Phone helper and the stub server,
 * checking what a user sees and what the page and server get back. Each test enters through
 * office() or openApp(), which reset the location helper, register Media as the media store and
 * save the base URL before starting. Tests act by clicking, by calling the web view's client
 * callbacks directly and by calling the page's nativeAPI bridge through phone.page. Answers are
 * read from the last script the app ran in the web view (callback()), from toasts, from the top
 * activity and from OfficeApps.UPLOADS. Media.ROWS is static, so only office() clears it.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.jsbridge.module.JBMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.PreviewFileActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.ui.activity.WordWebActivity;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quarino.jarod.tlin.ui.fragment.WordWebFragment;
import com.quarino.jarod.tlin.ui.fragment.WordsFragment;
import com.quarino.jarod.tlin.utils.GDLocationUtil;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import hw.tbsreviewlibrary.FileDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launch.Phone;
import stub.OfficeApps;

/** The office work-portal tab, the applications tab, and an application's page calling the app through nativeAPI. */
@RunWith(RobolectricTestRunner.class)
public class OfficeAppsTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();
    private final String base = Phone.server().url("obpm");

    /** The phone's media store: rows inserted (the camera's photo) or put there (pictures on the phone). */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests share one list; tests
         * seed the album by adding rows here, and the camera path reads row 0 for the photo's file
         * path.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned Uri ends with the new row count, so the first insert after a clear
            // gives ".../1".
            ROWS.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Only the requested columns are filled, and a column a row lacks comes back as null.
            MatrixCursor c = new MatrixCursor(columns);
            // Walks from the end, so rows come out newest first: rows added as a, b, c are listed
            // c, b, a.
            for (int i = ROWS.size() - 1; i >= 0; i--) {
                Object[] row = new Object[columns.length];
                for (int j = 0; j < columns.length; j++) row[j] = ROWS.get(i).get(columns[j]);
                c.addRow(row);
            }
            return c;
        }

        /**
         * Type, delete and update answer nothing and change nothing; the tests go through insert
         * and query.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainTLingActivity office() {
        // the location helper is one per process: this test's phone gets its own
        ReflectionHelpers.setStaticField(GDLocationUtil.class, "gdLocationUtil", null);
        // Cleared before registering, so a photo row or album pictures from an earlier test can't
        // show up in this one.
        Media.ROWS.clear();
        // Registered under the MediaStore authority, so the app's inserts and queries on media
        // Uris reach Media instead of the platform store.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The saved address makes the start below sign in straight away rather than show the
        // address form.
        XPreferencesUtils.put(app, "BASE_URL", base + "/");
        // Portal-style extras; the sign-in ends on MainTLingActivity, which the cast on return
        // relies on.
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", "p7")
                .putExtra("loginName", "admin").putExtra("userName", "张三"));
        return (MainTLingActivity) phone.top();
    }

    private String token() {
        // The token the sign-in saved, or "" if none; it is part of every expected application and
        // portal URL.
        return (String) XPreferencesUtils.get(app, "token", "");
    }

    /** The OA application's page, opened from the applications tab. */
    private WordWebActivity openApp() {
        MainTLingActivity main = office();
        // Switches to the applications tab so the WordsFragment lists its rows.
        phone.click("worksLayout");
        // the apps tab's first row, OA办公 (the messages tab may hold a row of that name too)
        ((RecyclerView) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WordsFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Lets the click's start of WordWebActivity finish before the top activity is read.
        phone.settle();
        return (WordWebActivity) phone.top();
    }

    private WebView web() {
        // Looked up on the current screen, so it gives the portal fragment's view under the main
        // activity and the application's view once its page is on top.
        return (WebView) phone.need("web_word");
    }

    /** The page as the stub serves it at url; its title reaches the web view's client, as a loading page's does. */
    private String load(WebView wv, String url) throws Exception {
        // Fetched with a plain URL connection, because the shadowed web view renders nothing and
        // fires no page callbacks itself.
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter reads the whole stream as one token; an empty body would throw
            // instead of returning "".
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The match is on one line only; a title that spans lines is not passed on.
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
            if (title.find()) shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, title.group(1));
            return html;
        }
    }

    /** The page moves within itself (a hash view): a new history entry and a finished page. */
    private void pageMoves(WebView wv, String url) {
        // After loadUrl the shadow's history is empty, so the current URL goes in first; otherwise
        // a back step would have nowhere to go.
        if (wv.copyBackForwardList().getSize() == 0) shadowOf(wv).pushEntryToHistory(wv.getUrl());
        shadowOf(wv).pushEntryToHistory(url);
        // Only the client's onPageFinished lets the app re-read the page state, such as whether to
        // show the back arrow.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        phone.settle();
    }

    /** The value the app handed to the page's callback cb1 (the last script it ran in the page). */
    private JsonElement callback(WebView wv) {
        String js = shadowOf(wv).getLastEvaluatedJavascript();
        // Anchored at both ends, so the app's last script must be exactly one callback to "cb1"; a
        // null script is matched as "" and fails the assert below with a message.
        Matcher m = Pattern.compile("^window\\.nativeAPI\\.__callback\\(\"cb1\",(.*)\\)$").matcher(js == null ? "" : js);
        assertTrue("no callback in " + js, m.find());
        // Parsed twice: the argument is a JSON array whose first element is a string that holds
        // the real JSON, e.g. ["{\"size\":10}"] gives the object {"size":10}.
        return JsonParser.parseString(JsonParser.parseString(m.group(1)).getAsJsonArray().get(0).getAsString());
    }

    /** Time passes on the phone's clock (the recorder's ticks run). */
    private static void seconds(int n) {
        // Steps the main looper in 100 ms slices, ten per second: seconds(2) runs twenty slices,
        // so a timer ticking every second fires twice.
        for (int t = 0; t < n * 10; t++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void write(File file, String text) {
        // Parents are created first, since the camera's target or the recorder's file may sit in a
        // directory that doesn't exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // UTF-8 bytes, so "jpeg bytes" is 10 bytes and "amr!" is 4, the sizes the tests expect
            // back.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            // An I/O failure fails the test right there rather than later at a missing file.
            throw new AssertionError(e);
        }
    }

    private static Intent last(List<Intent> intents) {
        // The most recent intent; an empty list throws.
        return intents.get(intents.size() - 1);
    }

    private OfficeApps.Upload stored(String path) {
        // First upload stored under path; the paths come from the app's answer to the page.
        for (OfficeApps.Upload u : OfficeApps.UPLOADS) if (u.path.equals(path)) return u;
        throw new AssertionError("the server stored nothing at " + path);
    }

    @Test
    public void workPortalTabShowsThePortalPage() throws Exception {
        office();
        WebView wv = web();
        // The portal application id, app mode and the session token go into the URL the portal
        // view loads.
        String url = base + "/portal/phone/main.jsp?application=Nd6K36LmnvFvCt77cnz&mode=app&access_token=" + token();
        assertEquals(url, wv.getUrl());
        // Loading it sends the page's title to the chrome client, which sets the title bar checked
        // next.
        String html = load(wv, url);
        assertEquals("移动门户", ((TextView) phone.need("title")).getText().toString());
        assertTrue(html.contains("张三"));
        // the bridge's calls work only in an application's own page (WordWebActivity)
        assertEquals("{\"success\":false}", phone.page("setTitle", "{\"title\":\"x\"}"));

        // the back arrow shows off the home view and goes back in the page
        View arrow = phone.need("iv_back");
        // History is now url, url#homePage.
        pageMoves(wv, url + "#homePage");
        assertEquals(View.GONE, arrow.getVisibility());
        pageMoves(wv, url + "#todo");
        assertEquals(View.VISIBLE, arrow.getVisibility());
        phone.click("iv_back");
        assertEquals(url + "#homePage", wv.getOriginalUrl());

        // a PDF link opens the file viewer; another link loads in the page
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, Phone.server().url("uploads/doc/rules.pdf")));
        phone.settle();
        assertTrue(phone.top() instanceof FileDisplayActivity);
        // The viewer shows the file's name.
        phone.need("rules.pdf");
        phone.back();
        String other = base + "/portal/phone/main.jsp?application=app_oa&mode=app&access_token=" + token();
        assertTrue(html.contains("main.jsp?application=app_oa"));
        // False leaves the load to the web view; the shadow doesn't navigate, so the main activity
        // stays on top and the URL is unchanged.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, other));
        phone.settle();
        assertTrue(phone.top() instanceof MainTLingActivity);
        assertEquals(url + "#homePage", wv.getOriginalUrl());

        // the page's file input opens the chooser; the chosen file goes back to the page
        Uri[][] chosen = new Uri[1][];
        // A one-slot array, since the lambda can't assign a local variable.
        ValueCallback<Uri[]> input = value -> chosen[0] = value;
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, input, null);
        phone.settle();
        // The chooser is the last intent the app sent out of the app.
        Intent chooser = last(phone.outside);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri file = Uri.parse("content://downloads/public/7");
        // The result goes back to the activity that started the chooser, which hands the Uri to
        // the waiting input.
        phone.answer(Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        // a cancelled chooser still answers the page's file input (with nothing)
        boolean[] cancelled = {false};
        // Records whether the page's input was answered with null.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, value -> cancelled[0] = value == null, null);
        phone.settle();
        phone.answer(Activity.RESULT_CANCELED, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void workPortalTabStaysEmptyOnAServerError() {
        // Opening the office while the applications list request fails leaves the portal web view
        // without a URL.
        Phone.failing("runtime/app/applications/list.action", this::office);
        assertNull(web().getUrl());
    }

    @Test
    public void workPortalAsksItsOwnPermissionsAndSurvivesAFailedUpload() {
        MainTLingActivity main = office();
        WebView wv = web();
        // The portal's own fragment, whose bridge methods are called directly since its bridge
        // refuses calls made through the page.
        WordWebFragment portal = (WordWebFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordWebFragment).findFirst().get();
        // A bridge argument map with count 1 and callback name "cb1", which callback() looks for.
        JBMap map = new JBMap(JsonParser.parseString("{\"count\":1,\"success\":\"cb1\"}").getAsJsonObject(), wv, "nativeAPI");
        portal.takePhoto(map);
        // Each of these methods asks its own runtime permission before it does anything.
        phone.settle().permission("allow");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, last(phone.outside).getAction());
        // The photo goes to the path in the first row the app inserted.
        write(new File(Media.ROWS.get(0).getAsString(MediaStore.Images.Media.DATA)), "jpeg bytes");
        // The upload request fails while the camera's result comes back; the app must go on
        // without the success toast.
        Phone.failing("runtime/app/upload", () -> phone.answer(Activity.RESULT_OK, null));
        assertNotEquals("文件上传成功", phone.lastToast());

        // Cleared so the album offers no leftover photo row.
        Media.ROWS.clear();
        portal.pickFromGallery(map);
        phone.settle().permission("allow");
        assertTrue(phone.top() instanceof ImageGridActivity);
        phone.back();

        portal.recorder(map);
        phone.settle().permission("allow");
        // The recorder's view appears once permission is given.
        phone.need("rl_recorder");

        atTiananmen();
        portal.getLocation(map);
        phone.settle().permission("allow");
        // The page gets the converted coordinates, not the raw GPS ones.
        assertEquals(39.91434, callback(wv).getAsJsonObject().get("latitude").getAsDouble(), 1e-5);
    }

    @Test
    public void applicationsTabListsTheUsersAppsAndOpensOne() {
        MainTLingActivity main = office();
        phone.click("worksLayout");
        View apps = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordsFragment).findFirst().get().getView();
        // The empty-state view is hidden while the list holds applications.
        assertEquals(View.GONE, apps.findViewById(R.id.rl_no_message).getVisibility());
        // The row's icon was loaded into its image view.
        assertNotNull(((ImageView) ((View) phone.need("OA办公").getParent()).findViewById(R.id.iv_head)).getDrawable());
        phone.click("OA办公");
        WordWebActivity page = (WordWebActivity) phone.top();
        Intent opened = page.getIntent();
        // The opened page gets the clicked application and its URL in the intent.
        assertEquals("app_oa", ((WordsBean.beanData) opened.getSerializableExtra("data")).getId());
        String url = base + "/portal/phone/main.jsp?application=app_oa&mode=app&access_token=" + token();
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals(url, web().getUrl());
        assertEquals("OA办公", ((TextView) phone.need("title")).getText().toString());

        // a session the server no longer knows has no applications
        phone.back();
        // A token the server doesn't know.
        XPreferencesUtils.put(app, "token", "expired");
        // Leaving and re-entering the tab reloads the list with that token.
        phone.click("myLayout").click("worksLayout");
        // With no applications, the empty state shows and the list is hidden.
        assertEquals(View.VISIBLE, apps.findViewById(R.id.rl_no_message).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.ll_application).getVisibility());
    }

    @Test
    public void uploadFromTheCameraAfterPermission() {
        openApp();
        WebView wv = web();
        // The bridge answers at once; the uploaded file comes later through cb1.
        assertEquals("{\"success\":true}", phone.page("upload",
                "{\"sourceType\":[\"camera\"],\"path\":\"ITEM_PATH\",\"fieldId\":\"photo\",\"success\":\"cb1\"}"));
        // The camera is asked for only after permission.
        phone.permission("allow");
        Intent camera = last(phone.outside);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo where the media store row points
        write(new File(Media.ROWS.get(0).getAsString(MediaStore.Images.Media.DATA)), "jpeg bytes");
        // No data in the result; the app reads the photo from the file its media store row named.
        phone.answer(Activity.RESULT_OK, null);
        assertEquals("文件上传成功", phone.lastToast());
        JsonObject photo = callback(wv).getAsJsonArray().get(0).getAsJsonObject();
        OfficeApps.Upload u = stored(photo.get("path").getAsString());
        assertEquals("photo", u.fieldId);
        assertEquals("app_oa", u.applicationId);
        // Mode as the app sends it for this upload.
        assertEquals("00", u.fileSaveMode);
        assertEquals("jpeg bytes", new String(u.bytes, StandardCharsets.UTF_8));
        // 10 is the byte length of "jpeg bytes".
        assertEquals(10, photo.get("size").getAsInt());
    }

    @Test
    public void uploadFromTheAlbumKeepsToTheCount() {
        openApp();
        WebView wv = web();
        // Rows go straight into the media store after openApp cleared it, so the album lists
        // exactly these three pictures.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            File f = new File(app.getExternalFilesDir(null), name);
            write(f, "picture " + name);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            Media.ROWS.add(row);
        }
        // An empty source list opens the source choice sheet; count 2 caps the selection.
        phone.page("upload", "{\"sourceType\":[],\"count\":2,\"fieldId\":\"pics\",\"applicationId\":\"app_x\",\"success\":\"cb1\"}");
        phone.need("拍照");
        phone.click("从相册选择").permission("allow");
        // The third pick is refused with the limit toast.
        phone.click("a.jpg").click("b.jpg").click("c.jpg");
        assertEquals("最多选择2张图片", phone.lastToast());
        // The done button shows picked over allowed, 2/2.
        phone.click("完成(2/2)");
        JsonArray files = callback(wv).getAsJsonArray();
        assertEquals(2, files.size());
        // The page's applicationId reaches the server for each file.
        for (JsonElement f : files) assertEquals("app_x", stored(f.getAsJsonObject().get("path").getAsString()).applicationId);
        // The choice sheet is gone once the upload is done.
        assertNull(phone.find("拍照"));
    }

    @Test
    public void uploadSourceTypeRules() {
        openApp();
        // Two distinct sources open the choice sheet; cancelling closes it.
        phone.page("upload", "{\"sourceType\":[\"camera\",\"album\"]}");
        phone.click("取消");
        assertNull(phone.find("拍照"));
        // An empty request also opens the sheet.
        phone.page("upload", "{}");
        phone.click("取消");
        // An unknown source is rejected with a toast.
        phone.page("upload", "{\"sourceType\":[\"video\"]}");
        assertEquals("来源参数错误", phone.lastToast());
        // A repeated source is rejected the same way.
        phone.page("upload", "{\"sourceType\":[\"album\",\"album\"]}");
        assertEquals("来源参数错误", phone.lastToast());
        // three or more sources are ignored
        int before = ShadowToast.shownToastCount();
        // No toast, no sheet and no outside intent.
        phone.page("upload", "{\"sourceType\":[\"album\",\"camera\",\"video\"]}");
        assertEquals(before, ShadowToast.shownToastCount());
        assertNull(phone.find("拍照"));
        assertTrue(phone.outside.isEmpty());
    }

    @Test
    public void startRecordRecordsAndUploadsTheVoice() {
        openApp();
        WebView wv = web();
        phone.page("startRecord", "{\"fieldId\":\"voice\",\"success\":\"cb1\"}");
        phone.permission("allow");
        // The recorder's clock shows minutes and seconds.
        TextView time = (TextView) phone.need("tv_time");
        seconds(2);
        assertEquals("00:02", time.getText().toString());
        // No confirm button while recording.
        assertNull(phone.find("btn_confirm"));
        // Tapping stops recording; re-record and confirm start again from zero.
        phone.click("rl_recorder");
        phone.click("重录").click("确定");
        seconds(3);
        assertEquals("00:03", time.getText().toString());
        phone.click("rl_recorder");
        // Once stopped, the clock stays at 00:03.
        seconds(1);
        assertEquals("00:03", time.getText().toString());
        // what the microphone recorded into the recorder's file
        File amr = ReflectionHelpers.getField(phone.top(), "recorderFile");
        assertTrue(amr.getName().startsWith("recorder_") && amr.getName().endsWith("+.amr"));
        write(amr, "amr!");
        phone.click("btn_confirm");
        JsonObject voice = callback(wv).getAsJsonObject();
        // len is the recorded time in seconds, 3; size is the 4 bytes of "amr!".
        assertEquals(3, voice.get("len").getAsInt());
        assertEquals(4, voice.get("size").getAsInt());
        assertEquals("voice", stored(voice.get("path").getAsString()).fieldId);
        // The recorder closes after confirming.
        assertNull(phone.find("tv_time"));
    }

    /** The phone's GPS knows where it is. */
    private void atTiananmen() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS enabled with a last known fix, so a location is available at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.908);
        here.setLongitude(116.397);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void getLocationAnswersBaiduCoordinates() {
        openApp();
        WebView wv = web();
        atTiananmen();
        // the converter answers an error status: the page gets no location and the app goes on
        String before = shadowOf(wv).getLastEvaluatedJavascript();
        // While the coordinate converter fails, permission is granted and the page still gets
        // nothing.
        Phone.failing("geoconv/v1/", () -> {
            phone.page("getLocation", "{\"success\":\"cb1\"}");
            phone.permission("allow");
            assertEquals(before, shadowOf(wv).getLastEvaluatedJavascript());
        });
        // Converter answering: the GPS fix 39.908, 116.397 comes back as the converted 39.91434,
        // 116.40337.
        phone.page("getLocation", "{\"success\":\"cb1\"}");
        JsonObject at = callback(wv).getAsJsonObject();
        assertEquals(39.91434, at.get("latitude").getAsDouble(), 1e-5);
        assertEquals(116.40337, at.get("longitude").getAsDouble(), 1e-5);
    }

    @Test
    public void previewFileOpensTheDownloadedFile() {
        openApp();
        // A server-relative URL; the viewer shows the given name, not the file's.
        phone.page("previewFile", "{\"url\":\"/uploads/doc/rules.pdf\",\"name\":\"办公管理办法.pdf\"}");
        assertTrue(phone.top() instanceof FileDisplayActivity);
        phone.need("办公管理办法.pdf");
        phone.back();
        assertTrue(phone.top() instanceof WordWebActivity);

        // A file the server doesn't have leaves the preview screen on top with a failure toast.
        phone.page("previewFile", "{\"url\":\"/uploads/doc/none.pdf\",\"name\":\"none.pdf\"}");
        assertTrue(phone.top() instanceof PreviewFileActivity);
        assertEquals("文件加载失败", phone.lastToast());
    }

    @Test
    public void setTitleAndBackGoThroughThePageThenClose() {
        WordWebActivity page = openApp();
        // The title bar follows the page's setTitle.
        phone.page("setTitle", "{\"title\":\"请假申请\"}");
        assertEquals("请假申请", ((TextView) phone.need("title")).getText().toString());
        String url = web().getUrl();
        pageMoves(web(), url + "#todo");
        // The first back moves within the page's history and keeps the page open.
        phone.page("back", "{}");
        assertEquals(url, web().getOriginalUrl());
        assertFalse(page.isFinishing());
        // With no page history left, back closes the page.
        phone.page("back", "{}");
        assertTrue(phone.top() instanceof MainTLingActivity);
    }

    @Test
    public void closeWindowClosesThePage() {
        openApp();
        pageMoves(web(), web().getUrl() + "#todo");
        // closeWindow closes even though the page still has history.
        assertEquals("{\"success\":true}", phone.page("closeWindow", "{}"));
        assertTrue(phone.top() instanceof MainTLingActivity);
    }
}
