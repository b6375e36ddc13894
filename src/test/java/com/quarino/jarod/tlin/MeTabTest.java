/*
 * Drives the office me tab and the screens behind it against the stub server. It covers the
 * profile, the mobile, email and name edits, avatar upload, settings switches, the server address,
 * sign-out, password change, the about page, and a profile answer that comes late. meTab stores
 * the stub's address, enters through SetTLinUrlActivity as the given user and opens myLayout.
 * stored() fetches the server's copy of the profile with the saved token, so tests can check that
 * an edit reached the server as well as the screen. Pictures is a ContentProvider registered under
 * MediaStore's authority that serves one fixed cursor to the image picker.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.ui.activity.AboutTeemLinkActivity;
import com.quarino.jarod.tlin.ui.activity.AccountSafeActivity;
import com.quarino.jarod.tlin.ui.activity.DetailedInformationActivity;
import com.quarino.jarod.tlin.ui.activity.LoginActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.PictureSelectActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.ui.activity.SettingTLinActivity;
import com.quarino.jarod.tlin.ui.activity.UpdateEmailActivity;
import com.quarino.jarod.tlin.ui.activity.UpdateMobileActivity;
import com.quarino.jarod.tlin.ui.activity.UpdateNameActivity;
import com.quarino.jarod.tlin.ui.activity.UpdatePwdActivity;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import launch.Phone;
import stub.StubServer;

/** The office module's me tab: profile, its edits, avatar, settings, password, about. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Enters the office module from the portal's tile as loginName and opens the me tab. */
    private void meTab(String loginName) {
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", "p-" + loginName)
                .putExtra("loginName", loginName).putExtra("userName", loginName)).waitFor(500);
        assertTrue(phone.top() instanceof MainTLingActivity);
        phone.click("myLayout");
    }

    private String text(String idOrText) {
        return ((TextView) phone.need(idOrText)).getText().toString();
    }

    /** The profile the server now holds for the signed-in user. */
    private JsonObject stored() throws Exception {
        // The token is read from preferences with "" as the default, so this reflects the
        // signed-in user only after sign-in. The reply's "data" object is returned.
        URL url = new URL(Phone.server().url("obpm/runtime/app/users/queryUser.action?access_token=" + XPreferencesUtils.get(app, "token", "")));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void meTabShowsTheProfileAndOpensSettingsAndDetails() {
        meTab("admin");
        View me = phone.need("ll_userInfo");
        assertEquals("张三", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("zhangsan@water.example", ((TextView) me.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("智慧水务", ((TextView) me.findViewById(R.id.tv_domain)).getText().toString());
        // A non-null drawable on iv_head is all that is required here, not a particular image.
        assertNotNull(((ImageView) me.findViewById(R.id.iv_head)).getDrawable());
        phone.click("rl_setting");
        assertTrue(phone.top() instanceof SettingTLinActivity);
        phone.back().click("ll_userInfo");
        assertTrue(phone.top() instanceof DetailedInformationActivity);
        for (String shown : new String[] {"张三", "admin", "13800000001", "zhangsan@water.example", "办公室", "智慧水务"}) phone.need(shown);
    }

    @Test
    public void profileRowsWorkOnceLoadedAndEditsComeBack() throws Exception {
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        // An expired token and no sign-in: clicking rl_mobile before any profile has loaded must
        // leave DetailedInformationActivity on top.
        XPreferencesUtils.put(app, "token", "expired");
        phone.start(DetailedInformationActivity.class).click("rl_mobile");
        assertTrue(phone.top() instanceof DetailedInformationActivity);

        meTab("demo");
        phone.click("ll_userInfo").click("rl_mobile");
        assertTrue(phone.top() instanceof UpdateMobileActivity);
        // iv_delete empties the field, and saving then gives the 手机号不能为空 toast.
        phone.type("tv_info", "138").click("iv_delete");
        assertEquals("", text("tv_info"));
        phone.click("tv_right");
        assertEquals("手机号不能为空", phone.lastToast());
        // 12345678901 has 11 digits but is rejected as a mobile number, while 13712345678 is
        // saved.
        phone.type("tv_info", "12345678901").click("tv_right");
        assertEquals("不是正确的手机号码，请填写正确的手机号码", phone.lastToast());
        phone.type("tv_info", "13712345678").click("tv_right");
        assertEquals("保存成功", phone.lastToast());
        assertTrue(phone.top() instanceof DetailedInformationActivity);
        phone.need("13712345678");

        phone.click("rl_email").type("tv_info", "demo@").click("tv_right");
        assertEquals("不是正确的邮箱地址，请填写正确的邮箱地址", phone.lastToast());
        phone.type("tv_info", "demo@water.example").click("tv_right");
        phone.need("demo@water.example");
        // The server's copy holds both edits, so they were saved remotely and not only shown.
        assertEquals("13712345678", stored().get("mobile").getAsString());
        assertEquals("demo@water.example", stored().get("email").getAsString());
    }

    @Test
    public void nameEditReturnsResultOneToTheProfile() throws Exception {
        meTab("lisi");
        phone.click("ll_userInfo").click("rl_name");
        assertTrue(phone.top() instanceof UpdateNameActivity);
        assertEquals("李四", text("tv_info"));
        // Saving an emptied name is refused, and so is a name containing 〈script〉-style symbols.
        phone.click("iv_delete").click("tv_right");
        assertEquals("姓名不能为空", phone.lastToast());
        phone.type("tv_info", "李四<script>").click("tv_right");
        assertEquals("姓名不允许输入特殊符号！", phone.lastToast());
        phone.type("tv_info", "李小四").click("tv_right");
        assertTrue(phone.top() instanceof DetailedInformationActivity);
        phone.need("李小四");
        // The new name goes to the NICK_NAME preference and to the server.
        assertEquals("李小四", XPreferencesUtils.get(app, "NICK_NAME", ""));
        assertEquals("李小四", stored().get("name").getAsString());
        phone.back();
        // After back, the me tab's own card shows the new name too.
        assertEquals("李小四", ((TextView) phone.need("ll_userInfo").findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void profileEditsStayOpenWhenTheServerAnswersAnError() {
        meTab("wangwu");
        phone.click("ll_userInfo");
        // With save.action wrapped by Phone.failing, each edit screen must stay on top instead of
        // returning to the profile.
        Phone.failing("runtime/app/users/save.action", () -> {
            phone.click("rl_mobile").type("tv_info", "13712345678").click("tv_right");
            assertTrue(phone.top() instanceof UpdateMobileActivity);
            phone.back().click("rl_email").type("tv_info", "ww@water.example").click("tv_right");
            assertTrue(phone.top() instanceof UpdateEmailActivity);
        });
    }

    /** The device's pictures, as the media store lists them to the image picker. */
    public static class Pictures extends ContentProvider {
        /**
         * One static cursor is shared by every query, so rows can be added before the provider is
         * set up.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[] {"_data", "_display_name", "_size", "mime_type", "date_added"});

        @Override public boolean onCreate() { return true; }
        /**
         * Rewinds to before the first row, so each query reads the rows from the start.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { ROWS.moveToPosition(-1); return ROWS; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void newAvatarIsUploadedSavedAndReturned() throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "me.png");
        // "png bytes" is 9 bytes in UTF-8, which matches the 9L given as _size.
        Files.write(picture.toPath(), "png bytes".getBytes(StandardCharsets.UTF_8));
        Pictures.ROWS.addRow(new Object[] {picture.getPath(), "me.png", 9L, "image/png", 1L});
        // Registered under MediaStore.AUTHORITY before entry, so media queries from the picker
        // reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        meTab("demo");
        Drawable before = ((ImageView) phone.click("ll_userInfo").need("iv_head")).getDrawable();
        phone.click("rl_head");
        assertTrue(phone.top() instanceof PictureSelectActivity);
        assertNotNull(((ImageView) phone.need("iv_pic")).getDrawable());
        phone.click("更换").click("me.png").click("完成(1/1)");
        assertTrue(phone.top() instanceof DetailedInformationActivity);
        Drawable after = ((ImageView) phone.need("iv_head")).getDrawable();
        // after != before checks for a new drawable instance, not for different pixels.
        assertTrue(after != null && after != before);
        String avatar = stored().get("avatar").getAsString();
        // The avatar URL lies under the stub's obpm/uploads/, the avatar preference holds the same
        // URL, and fetching it returns the 9 uploaded bytes.
        assertTrue(avatar, avatar.startsWith(Phone.server().url("obpm/uploads/")));
        assertEquals(avatar, XPreferencesUtils.get(app, "avatar", ""));
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals("png bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void settingsSwitchesAddressAndSignOut() {
        meTab("admin");
        phone.click("rl_setting");
        ImageView msg = (ImageView) phone.need("iv_msg_switch"), note = (ImageView) phone.need("iv_note_switch");
        // The message switch starts on and the note switch off. One click each flips both, and
        // MSG_SWITCH false and NOTE_VOICE true are written.
        assertEquals(R.drawable.icon_switch_on, shadowOf(msg.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_switch_off, shadowOf(note.getDrawable()).getCreatedFromResId());
        phone.click("iv_msg_switch").click("iv_note_switch");
        assertEquals(R.drawable.icon_switch_off, shadowOf(msg.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_switch_on, shadowOf(note.getDrawable()).getCreatedFromResId());
        assertEquals(false, XPreferencesUtils.get(app, "MSG_SWITCH", true));
        assertEquals(true, XPreferencesUtils.get(app, "NOTE_VOICE", false));
        phone.back().click("rl_setting");
        // Reopening settings reads the saved state back, so the message switch stays off.
        assertEquals(R.drawable.icon_switch_off, shadowOf(((ImageView) phone.need("iv_msg_switch")).getDrawable()).getCreatedFromResId());

        String base = Phone.server().url("obpm/");
        assertEquals(base, text("rl_baseurl_show"));
        // The dialog's field is found by the text it holds, the current base. The typed address
        // has no trailing slash and the stored one does, so office becomes office/.
        phone.click("rl_bsaeurl_set").type(base, Phone.server().url("office")).click("确定");
        assertEquals(Phone.server().url("office/"), text("rl_baseurl_show"));
        assertEquals(Phone.server().url("office/"), XPreferencesUtils.get(app, "BASE_URL", ""));

        // Sign-out asks for confirmation, then opens LoginActivity with no EMClient user and
        // LOGIN_AUTO false. Back then leaves no activity on top.
        phone.click("btn_logout");
        phone.need("确定退出账号吗？");
        phone.click("确定");
        assertTrue(phone.top() instanceof LoginActivity);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(false, XPreferencesUtils.get(app, "LOGIN_AUTO", true));
        phone.back();
        assertNull(phone.top());
    }

    @Test
    public void passwordChangeChecksFieldsAndTheOldPassword() {
        meTab("demo");
        phone.start(AccountSafeActivity.class).click("rl_update_pwd");
        assertTrue(phone.top() instanceof UpdatePwdActivity);
        // Each row is a field, the text to type into it and the toast expected after save. The
        // "save" row types nothing. Empty old gives 请输入旧密码, then missing new, missing confirm, a
        // mismatch, and finally matching new passwords with a wrong old one.
        String[][] steps = {{"save", "", "请输入旧密码"}, {"edt_pwd_old", "wrong", "请输入新密码"}, {"edt_pwd_new", "new1", "请确认新密码"},
                {"edt_pwd_new_confirm", "new2", "两次输入的密码不一致"}, {"edt_pwd_new_confirm", "new1", "原密码错误"}};
        for (String[] s : steps) {
            if (!s[0].equals("save")) phone.type(s[0], s[1]);
            assertEquals(s[2], phone.click("save").lastToast());
        }
        EditText old = (EditText) phone.need("edt_pwd_old");
        phone.click("icon_pwd_old");
        // 144 is TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90) with no class bit. 129 is
        // TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the eye icon toggles the
        // old password between shown and hidden.
        assertEquals(144, old.getInputType());
        phone.click("icon_pwd_old");
        assertEquals(129, old.getInputType());

        // The right old password gives 保存成功 and a return to LoginActivity with auto-login off.
        // Back then leaves no activity.
        phone.type("edt_pwd_old", "demo123").click("save");
        assertEquals("保存成功", phone.lastToast());
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals(false, XPreferencesUtils.get(app, "LOGIN_AUTO", true));
        phone.back();
        assertNull(phone.top());
    }

    @Test
    public void aboutShowsTheVendorPage() {
        phone.start(AboutTeemLinkActivity.class);
        assertEquals("关于我们", text("title"));
        // The web view's URL must be the vendor page.
        assertEquals("http://www.vendor.example", ((android.webkit.WebView) phone.need("webView")).getUrl());
        // The progress bar must be GONE once the page is shown.
        assertEquals(View.GONE, phone.top().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void profileAnsweredAfterLeavingTheScreenIsDropped() throws Exception {
        meTab("admin");
        String me = "runtime/app/users/queryUser.action";
        StubServer.Route real = Phone.route(me);
        CountDownLatch left = new CountDownLatch(1);
        // The handler waits up to 10 s for left before answering with the real profile. If the
        // wait times out, it returns null.
        Phone.server().route(me, r -> left.await(10, TimeUnit.SECONDS) ? real.handle(r) : null);
        try {
            Activity main = phone.top();
            // Leaving the me tab and coming back, then finishing main, all happen while any
            // profile request is held.
            phone.click("firstLayout").click("myLayout");
            main.finish();
            phone.settle();
            // the profile arrives after the screen is gone: nothing to show, nothing breaks
            left.countDown();
            // Passes if the late answer throws nothing once the screen is gone. The route is
            // restored in finally.
            phone.waitFor(500);
        } finally {
            Phone.server().route(me, real);
        }
    }
}
