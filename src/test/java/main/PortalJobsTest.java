/*
 * Drives the app on a simulated device under Robolectric and checks what a user sees. It starts
 * from the guide screen's launch intent and follows the app through the permission prompts in
 * turn, the login prompts on guarded entries, the login form's checks and the profile it stores.
 * It then checks the tab pages, the my page, logout and the double-Back exit. Every test begins
 * with startApp, which waits until the tabs screen is on top. The helpers then read the top
 * activity, the fragment in the content frame, and the shared preferences file where login keeps
 * the session.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import asy.constant.Constant;

import com.th.waterApp.R;

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Scanner;

import launch.Phone;
import main.fragment.IndexFragment;
import main.fragment.MenuBaseFragment;
import main.fragment.MyFragment;
import main.fragment.PortalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The portal from the app's start as a user would: permissions, login, the tabs, the my page and logout, leaving. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own Phone and no activity
     * stack carries over between tests.
     */
    private final Phone phone = new Phone();

    private void startApp() {
        // The guide screen hands over to the tabs by itself after a delay; waiting 2500 ms covers
        // it, and the assertion fails at once if start-up never reaches the tabs.
        phone.start(new Intent(Intent.ACTION_MAIN).setClass(app, GuideActivity.class)).waitFor(2500);
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    private BottomTabActivity tabs() {
        return (BottomTabActivity) phone.top();
    }

    private Object shown() {
        // The tabs swap fragments inside contentMainFrame, so the fragment found there is the page
        // currently shown.
        return tabs().getSupportFragmentManager().findFragmentById(R.id.contentMainFrame);
    }

    private int icon(String id) {
        // Drawables have no useful equality, so icons are compared by the resource id
        // Robolectric's shadow records for the drawable.
        return shadowOf(((ImageView) phone.need(id)).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences prefs() {
        // Must match the file name and mode the app writes its session to; any other name opens an
        // empty file and every profile assertion fails.
        return app.getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
    }

    private void assertPrompt(String permission) {
        // Checks only the newest request, and it must name exactly one permission, so a request
        // that groups several would fail here.
        assertArrayEquals(new String[] {permission}, shadowOf(tabs()).getLastRequestedPermission().requestedPermissions);
    }

    private void login(String name, String password) {
        phone.click("layout_work").click("确定");
        assertTrue(phone.top() instanceof LoginActivity);
        // Leaves the phone wherever the login leads; with valid credentials that is the tabs
        // screen again.
        phone.type("name", name).type("psw", password).click("btn_login");
    }

    @Test
    public void startShowsPortalTabAndAsksPermissionsInTurn() {
        startApp();
        // On start the portal tab is selected: its icon is the on variant while the work tab shows
        // the off variant.
        assertEquals(R.mipmap.menu_h_on, icon("menu_index_image"));
        assertEquals(R.mipmap.menu_t_off, icon("menu_work_image"));
        // The selected label's colour differs from an unselected one; both values are compared as
        // the ARGB ints the TextViews report.
        assertEquals(0xFF28AEEC, ((TextView) phone.need("menu_index_text")).getCurrentTextColor());
        assertEquals(0xFF595959, ((TextView) phone.need("menu_my_text")).getCurrentTextColor());
        assertTrue(shown() instanceof PortalFragment);

        // The three prompts form a chain: each answer triggers the next request. Answering allow,
        // deny and never in turn walks the whole chain.
        assertPrompt("android.permission.ACCESS_FINE_LOCATION");
        phone.permission("allow");
        assertPrompt("android.permission.CAMERA");
        // A denial brings up a dialog asking to allow; leaving it with 退出 toasts a camera hint,
        // and the chain still moves on to storage.
        phone.permission("deny");
        phone.need("请允许该权限申请,否则会影响使用!");
        phone.click("退出");
        assertTrue(phone.lastToast().startsWith("请打开拍照权限"));
        assertPrompt("android.permission.WRITE_EXTERNAL_STORAGE");
        // After this answer the app shows a storage dialog, and on leaving it toasts the settings
        // path rather than prompting again.
        phone.permission("never");
        phone.need("请打开储存权限");
        phone.click("退出");
        assertTrue(phone.lastToast().startsWith("打开方法: 设置 -> 应用 -> "));
    }

    @Test
    public void loggedOutWorkMeAndScanAskToLogIn() {
        startApp();
        // Work tab, my tab and scan each show the same login prompt while no session exists.
        // Cancelling must close the dialog and keep the portal page in place.
        for (String entry : new String[] {"layout_work", "layout_menu_my", "saoma"}) {
            phone.click(entry).need("请先去登录");
            phone.click("取消");
            assertNull(phone.find("请先去登录"));
            assertTrue(shown() instanceof PortalFragment);
        }
        // Confirming the prompt instead leads to the login screen.
        phone.click("layout_menu_my").click("确定");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndOpensTabs() {
        startApp();
        // Back from the login screen returns to the tabs without a session.
        phone.click("layout_work").click("确定").back();
        assertTrue(phone.top() instanceof BottomTabActivity);

        // Fields are checked in order, name then password, each with its own toast before anything
        // is sent.
        phone.click("layout_work").click("确定").click("btn_login");
        assertEquals("用户名不能为空", phone.lastToast());
        phone.type("name", "admin").click("btn_login");
        assertEquals("密码不能为空", phone.lastToast());
        // A wrong password goes to the server, and its message becomes the toast while the user
        // stays on the login screen.
        phone.type("psw", "wrong").click("btn_login");
        assertEquals("密码错误", phone.lastToast());
        assertTrue(phone.top() instanceof LoginActivity);

        phone.type("psw", "123456").click("btn_login");
        assertTrue(phone.top() instanceof BottomTabActivity);
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // the screens before the login go
        // Masking ignores any other flags on the intent; both flags must be set.
        assertEquals(newTask, phone.top().getIntent().getFlags() & newTask);
        // Login stores the token and the profile fields as strings; sex is kept as the code 0,
        // which the person screen shows as 男.
        SharedPreferences sp = prefs();
        assertFalse(sp.getString("accessToken", "").isEmpty());
        assertEquals("1001", sp.getString("userId", ""));
        assertEquals("admin", sp.getString("loginName", ""));
        assertEquals("张三", sp.getString("userName", ""));
        assertEquals("水务局办公室", sp.getString("userDeptName", ""));
        assertEquals("13800000001", sp.getString("tel", ""));
        assertEquals("0", sp.getString("sex", ""));
        assertEquals("zhangsan@water.example", sp.getString("mail", ""));

        // The work tab loads its tiles from the server, so the wait gives the reply time to arrive
        // before the grid is read.
        phone.click("layout_work").waitFor(1000);
        assertTrue(shown() instanceof IndexFragment);
        assertEquals(R.mipmap.menu_t_on, icon("menu_work_image"));
        assertTrue(((GridView) phone.need("GridView")).getAdapter().getCount() > 0);
        phone.click("layout_menu_my");
        assertTrue(shown() instanceof MyFragment);
    }

    @Test
    public void baseTabShowsBasePage() {
        startApp();
        // The base tab needs no login and shows a WebView that loads Constant.MENU_BASE_URL.
        phone.click("layout_base");
        assertTrue(shown() instanceof MenuBaseFragment);
        assertEquals(R.mipmap.menu_o_on, icon("menu_base_image"));
        assertEquals(Constant.MENU_BASE_URL, shadowOf((WebView) phone.need("base_webView")).getLastLoadedUrl());
    }

    @Test
    public void myTabProfileSettingsAndLogout() throws Exception {
        startApp();
        login("admin", "123456");
        // The token is kept before logout so the server can be asked afterwards whether it still
        // accepts it.
        String token = prefs().getString("accessToken", "");
        phone.click("layout_menu_my");
        // The name line joins the user name and department, the department in parentheses.
        assertEquals("张三(水务局办公室)", ((TextView) phone.need("my_name")).getText().toString());
        assertEquals(R.mipmap.big_man, shadowOf(phone.need("my_head").getBackground()).getCreatedFromResId());
        // The version label puts two carriage returns between the label and the version.
        assertEquals("当前版本:\r\rv1.0", ((TextView) phone.need("version")).getText().toString());
        // These three rows only toast the same message.
        for (String row : new String[] {"layout_sim", "layout_fb", "layout_info"}) {
            phone.click(row);
            assertEquals("正在开发，敬请期待", phone.lastToast());
        }

        // Settings opens the person screen, filled from the stored profile.
        phone.click("layout_setting");
        assertTrue(phone.top() instanceof PersonActivity);
        assertEquals("张三", ((TextView) phone.need("my_name")).getText().toString());
        assertEquals("男", ((TextView) phone.need("my_sex")).getText().toString());
        assertEquals("13800000001", ((TextView) phone.need("my_mobile")).getText().toString());
        assertEquals("zhangsan@water.example", ((TextView) phone.need("my_mail")).getText().toString());
        phone.click("ic_back");

        // Exit asks for confirmation before logging out.
        phone.click("exit").need("确定退出登录?");
        phone.click("确定");
        assertEquals("退出成功", phone.lastToast());
        assertTrue(phone.top() instanceof BottomTabActivity);
        assertTrue(shown() instanceof PortalFragment);
        // Logout removes the session keys rather than blanking them.
        assertFalse(prefs().contains("accessToken"));
        assertFalse(prefs().contains("userId"));
        // Asks the stub server directly: for the old token it must answer success false, so logout
        // also ends the session on the server.
        try (InputStream in = new URL(Phone.server().url("appmgr/news/verifyToken?accessToken=" + token)).openStream()) {
            // With the \A delimiter the Scanner reads the whole body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"success\":false"));
        }
        // logged out again; the login form keeps the last name
        phone.click("layout_menu_my").click("确定");
        assertEquals("admin", ((TextView) phone.need("name")).getText().toString());
    }

    @Test
    public void doubleBackEndsTheApp() {
        startApp();
        // The first Back only warns; the activity keeps running.
        phone.back();
        assertEquals("再按一次退出程序", phone.lastToast());
        assertFalse(tabs().isFinishing());
        // After 2500 ms the first press has expired, so this Back again counts as a first press
        // and only warns.
        phone.waitFor(2500);
        phone.back();
        assertFalse(tabs().isFinishing());
        // The app ends with System.exit, which would stop the test JVM. This security manager
        // turns the exit into an exception that carries the status, and lets every other
        // permission check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            phone.back();
            // Reached only if a second Back inside the window did not call exit.
            fail("the second Back within 2 s should end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the test fails, so the JVM can exit normally afterwards.
            System.setSecurityManager(null);
        }
    }
}
