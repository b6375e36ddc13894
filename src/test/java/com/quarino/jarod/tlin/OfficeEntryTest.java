/*
 * Robolectric tests of the three ways into the office: the portal's tile (SetTLinUrlActivity with
 * portal extras), a stand-alone start at LogoActivity, and automatic sign-in from a saved account.
 * Each drives the Phone helper against the stub server and checks the top activity, the last toast
 * and the saved preferences. Preferences outlive each Phone, so autoLoginUsesTheSavedAccount
 * changes them between launches and starts a fresh Phone each time.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.ui.activity.LoginActivity;
import com.quarino.jarod.tlin.ui.activity.LogoActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.ui.activity.SettingCorporateDomainActivity;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.Phone;

/** Entering the office module: from the portal's tile, stand-alone, and signing in again by itself. */
@RunWith(RobolectricTestRunner.class)
public class OfficeEntryTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Saved unchanged as BASE_URL once accepted, trailing slash included.
     */
    private final String server = Phone.server().url("obpm/");

    /**
     * The portal's extras; the id becomes the chat user after sign-in.
     */
    private Intent fromPortal(String loginName) {
        return new Intent(app, SetTLinUrlActivity.class).putExtra("id", "p42")
                .putExtra("loginName", loginName).putExtra("userName", "张三");
    }

    @Test
    public void portalTileAsksForTheAddressThenOpensTheOffice() {
        phone.start(fromPortal("admin"));
        assertEquals(View.VISIBLE, phone.need("rl_settlinurl").getVisibility());
        // Text that isn't an address is rejected with a toast.
        phone.type("edt_edittlinurl", "obpm server").click("btn_settlinurl");
        assertEquals("输入地址有误", phone.lastToast());

        // A valid address signs in, then saves the address, domain name and token.
        phone.type("edt_edittlinurl", server).click("btn_settlinurl");
        assertTrue(phone.top() instanceof MainTLingActivity);
        assertEquals(server, XPreferencesUtils.get(app, "BASE_URL", ""));
        assertEquals("智慧水务", XPreferencesUtils.get(app, "DOMAIN_NAME", ""));
        assertNotEquals("", XPreferencesUtils.get(app, "token", ""));
        assertEquals("p42", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void savedAddressGoesStraightToTheServerAndFailuresShowTheForm() {
        XPreferencesUtils.put(app, "BASE_URL", server);
        // With an address saved the form is skipped, and the server's refusal shows the form again
        // with its message.
        phone.start(fromPortal("nobody"));
        assertEquals("用户不存在", phone.lastToast());
        assertTrue(phone.top() instanceof SetTLinUrlActivity);
        assertEquals(View.VISIBLE, phone.need("rl_settlinurl").getVisibility());

        // An address where no server answers gets a different toast from a bad user.
        phone.type("edt_edittlinurl", "http://127.0.0.1:1/obpm/").click("btn_settlinurl");
        assertEquals("服务器地址不正确", phone.lastToast());
    }

    @Test
    public void standAloneFirstRunAsksForTheServerThenOffersItsDomains() {
        // Waits on the phone's clock so the splash screen moves on.
        phone.start(LogoActivity.class).waitFor(2000);
        assertTrue(phone.top() instanceof SettingCorporateDomainActivity);
        phone.type("edt_url", "demo").click("btn_setting");
        assertEquals("输入地址有误", phone.lastToast());

        // An accepted address leads to the login screen with the domain choice shown.
        phone.type("edt_url", server).click("btn_setting").waitFor(1500);
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals(server, XPreferencesUtils.get(app, "BASE_URL", ""));
        assertEquals(View.VISIBLE, phone.need("rl_corporate_domain").getVisibility());
    }

    @Test
    public void autoLoginUsesTheSavedAccount() {
        XPreferencesUtils.put(app, "BASE_URL", server);
        // Auto-login with a saved user name and password.
        XPreferencesUtils.put(app, "LOGIN_AUTO", true);
        XPreferencesUtils.put(app, "DOMAIN_NAME", "智慧水务");
        XPreferencesUtils.put(app, "userName", "lisi");
        XPreferencesUtils.put(app, "userPassword", "lisi123");
        phone.start(LogoActivity.class).waitFor(2000);
        assertTrue(phone.top() instanceof MainTLingActivity);
        // The user id comes from the server's sign-in answer.
        assertEquals("u1002", XPreferencesUtils.get(app, "userId", ""));

        XPreferencesUtils.put(app, "userPassword", "wrong");
        // A fresh phone launches again with the changed password; the login screen shows the
        // server's error.
        Phone again = new Phone().start(LogoActivity.class).waitFor(2000);
        assertTrue(again.top() instanceof LoginActivity);
        assertEquals("用户名或密码错误", again.lastToast());

        // no server at the saved address: the login screen, not an empty exit
        XPreferencesUtils.put(app, "BASE_URL", "http://127.0.0.1:1/obpm/");
        Phone offline = new Phone().start(LogoActivity.class).waitFor(2000);
        assertTrue(offline.top() instanceof LoginActivity);
    }
}
