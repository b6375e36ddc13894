package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.th.waterApp.IonicActivity;
import com.th.waterApp.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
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

import launch.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 6: the work tab, its tiles, the web host, scan-to-login and the update check, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class WorkTabTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    /** Starts the app, logs in from the work tab's prompt and opens the work tab. */
    private void workTab(String name, String password) {
        GuideActivity.isFirst = false;
        phone.start(new Intent(Intent.ACTION_MAIN).setClass(app, GuideActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        phone.settle().click("layout_work").click("确定");
        phone.type("name", name).type("psw", password).click("btn_login").click("layout_work");
        await("GridView");
    }

    /** Lets the phone run until the view shows (answers from the server may take longer than a settle). */
    private View await(String idOrText) {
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
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) grid.getChildAt(i).findViewById(R.id.ItemText)).getText().toString());
        return names;
    }

    /** The user logs out on another device: the server forgets the token. */
    private static void logoutElsewhere(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().url("portalhome/horizon/workflow/rest/user/logout.wf")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"accessToken\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void k1_workTabShowsUserAndTilesRetriesAndSendsExpiredTokenToLogin() throws Exception {
        workTab("admin", "123456");
        assertEquals("张三(水务局办公室)", text("index_name"));
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(now) + "\t\t" + new SimpleDateFormat("EEEE").format(now), text("today_date"));
        assertTrue(text("today_date").contains("星期"));
        assertEquals(R.mipmap.big_man, shadowOf(phone.need("index_head").getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("饮用水水源地", "河长办公版", "防汛抗旱", "污水监管", "城乡供水", "名泉保护", "巡查养护", "工程管理", "水务行政办公"), tiles());

        // the network fails: again_load and a toast; the button loads again once the network is back
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            phone.click("layout_index").click("layout_work");
            await("again_load");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("网络异常请重试", phone.lastToast());
        assertNull(phone.find("GridView"));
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
    public void k2_tilesOpenTheWebHostTheOfflineAppsAndTheOfficeModule() throws Exception {
        workTab("admin", "123456");
        String token = prefs().getString("accessToken", "");
        phone.click("饮用水水源地");
        assertTrue(phone.top() instanceof WebViewLoadActivity);
        assertEquals("http://203.0.113.10:8085/app-jnwsp?userLoginName=admin&accessToken=" + URLEncoder.encode(token, "UTF-8") + "&platform=android",
                ((WebView) phone.need("data_webView")).getUrl());
        phone.back();
        phone.click("污水监管");
        assertTrue(phone.top() instanceof IonicActivity);
        assertEquals("file:///android_asset/wsjg/index.html?id=1001&loginName=admin&userName=张三&token=" + token, phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.click("水务行政办公");
        Intent office = phone.top().getIntent();
        assertTrue(phone.top() instanceof SetTLinUrlActivity);
        assertEquals(Arrays.asList("1001", "admin", "张三"), Arrays.asList(office.getStringExtra("id"), office.getStringExtra("loginName"), office.getStringExtra("userName")));
    }

    @Test
    public void tilesFollowTheUsersMenuCodes() {
        workTab("lisi", "654321");
        assertEquals("李四(排水管理处)", text("index_name"));
        assertEquals(R.mipmap.wo_man, shadowOf(phone.need("index_head").getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("污水监管", "巡查养护", "水务行政办公"), tiles());
    }
}
