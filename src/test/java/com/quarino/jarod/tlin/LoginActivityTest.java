/*
 * Drives LoginActivity against the stub server. It covers the domain check, repeated wrong
 * passwords leading to a captcha, a server address that is typed or scanned from a QR image, and a
 * failed configuration request after sign-in. Before each test, reflection clears NetUtil's static
 * cookieJar so that no session from an earlier test carries over. The test that replaces the
 * config route restores the original in a finally block.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.CorporateDomainListActivity;
import com.quarino.jarod.tlin.ui.activity.LoginActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.Phone;
import stub.Office;
import stub.StubServer;

/** Signing in on the office login screen: server address (typed or scanned), domain, password, captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test instance from the stub server's obpm/ address, and reused as the
     * expected BASE_URL.
     */
    private final String server = Phone.server().url("obpm/");

    /** A new app process: the login session (cookie jar) starts empty, as NetUtil makes it. */
    @Before
    public void freshProcess() throws Exception {
        // cookieJar is a private static field, so it is set through reflection with a null
        // receiver after setAccessible.
        Field jar = NetUtil.class.getDeclaredField("cookieJar");
        jar.setAccessible(true);
        jar.set(null, null);
    }

    private String text(String id) {
        return ((TextView) phone.need(id)).getText().toString();
    }

    @Test
    public void domainPasswordAndCaptchaThenTheMainScreen() {
        XPreferencesUtils.put(app, "BASE_URL", server);
        phone.start(LoginActivity.class).waitFor(600);
        // With no domain chosen, sign-in stops at the domain check before the password is judged.
        phone.type("et_user", "admin").type("et_password", "bad").click("bottomBtn");
        assertEquals("企业域不能为空", phone.lastToast());

        phone.click("rl_corporate_domain");
        assertTrue(phone.top() instanceof CorporateDomainListActivity);
        phone.click("智慧水务");
        assertEquals("智慧水务", text("tv_domain"));

        // Three clicks with the wrong password give the credentials toast and make the captcha row
        // ll_code visible.
        for (int i = 0; i < 3; i++) phone.click("bottomBtn");
        assertEquals("用户名或密码错误", phone.lastToast());
        assertEquals(View.VISIBLE, phone.need("ll_code").getVisibility());
        phone.waitFor(500);
        // Picks a code that must differ from the one the stub last issued: 1111 if
        // Office.lastCode() is 0000, otherwise 0000.
        phone.type("et_password", "admin123").type("et_code", "0000".equals(Office.lastCode()) ? "1111" : "0000").click("bottomBtn");
        assertEquals("验证码错误", phone.lastToast());
        // iv_code requests a new captcha, so Office.lastCode() is read only after that refresh.
        phone.click("iv_code").waitFor(500);
        phone.type("et_code", Office.lastCode()).click("bottomBtn");
        assertTrue(phone.top() instanceof MainTLingActivity);
        // Success stores a non-empty token and signs EMClient in as u1001.
        assertNotEquals("", XPreferencesUtils.get(app, "token", ""));
        assertEquals("u1001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void serverAddressTypedOrScanned() throws Exception {
        phone.start(LoginActivity.class).waitFor(600);
        // This test stores no BASE_URL first, so the address panel rl_setting_domain is visible.
        assertEquals(View.VISIBLE, phone.need("rl_setting_domain").getVisibility());
        // An address with nothing listening is rejected with the 服务器地址不正确 toast.
        phone.type("edt_url", "http://127.0.0.1:1/obpm/").click("btn_setting");
        assertEquals("服务器地址不正确", phone.lastToast());

        // Encodes the stub address as a 200 by 200 QR code. Each set module is written black (0)
        // and each other pixel white (0xFFFFFF).
        BitMatrix m = new QRCodeWriter().encode(server, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File png = File.createTempFile("server", ".png");
        ImageIO.write(img, "png", png);
        // The PNG's path is set in the scanner.image system property only around the scan click,
        // and is cleared in finally.
        System.setProperty("scanner.image", png.getPath());
        try {
            phone.click("ll_scan").waitFor(1500);
        } finally {
            System.clearProperty("scanner.image");
        }
        // After the scan, LoginActivity is back on top, the scanned address is stored as BASE_URL,
        // and ll_login is visible.
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals(server, XPreferencesUtils.get(app, "BASE_URL", ""));
        assertEquals(View.VISIBLE, phone.need("ll_login").getVisibility());
    }

    @Test
    public void configErrorOrFailureAfterSignInKeepsTheLoginScreen() {
        StubServer.Route config = Phone.route("runtime/app/hx/config.action");
        XPreferencesUtils.put(app, "BASE_URL", server);
        // The preference and Constant.BASE_URL both point at the stub, and NetUtil is initialised
        // again after the change.
        Constant.BASE_URL = server;
        NetUtil.init(app);
        phone.start(LoginActivity.class).waitFor(600);
        phone.click("rl_corporate_domain").click("智慧水务");
        phone.type("et_user", "wangwu").type("et_password", "wangwu123");
        try {
            // With config answering Phone.ERROR, sign-in must leave LoginActivity on top.
            Phone.server().route("runtime/app/hx/config.action", Phone.ERROR);
            phone.click("bottomBtn");
            assertTrue(phone.top() instanceof LoginActivity);
            // This handler closes r.exchange and returns null without an answer. The screen must
            // show the 获取系统配置失败。 toast and keep ll_login visible.
            Phone.server().route("runtime/app/hx/config.action", r -> {
                r.exchange.close();
                return null;
            });
            phone.click("bottomBtn");
            assertEquals("获取系统配置失败。", phone.lastToast());
            assertEquals(View.VISIBLE, phone.need("ll_login").getVisibility());
        } finally {
            Phone.server().route("runtime/app/hx/config.action", config);
        }
    }
}
