/*
 * Checks the office module's address and profile validators, the typed preference store and the
 * date formatting helpers; each test stands alone, and Robolectric supplies only the application
 * context for the preferences.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarino.jarod.tlin.utils.CheckPhoneOrPwd;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.RegexMatcherUtil;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;

/** The office module's input rules and its typed settings. */
@RunWith(RobolectricTestRunner.class)
public class OfficeRulesTest {

    @Test
    public void serverAddressMustBeHttpHostPortPath() {
        // Accepted: an http or https scheme, then a host, an optional port and a path.
        assertTrue(RegexMatcherUtil.regexUrl("http://127.0.0.1:8090/obpm/"));
        assertTrue(RegexMatcherUtil.regexUrl("https://oa.example.com/obpm"));
        // Rejected: no scheme, another scheme, a space in the host, or an empty host.
        assertFalse(RegexMatcherUtil.regexUrl("127.0.0.1:8090/obpm/"));
        assertFalse(RegexMatcherUtil.regexUrl("ftp://oa.example.com/"));
        assertFalse(RegexMatcherUtil.regexUrl("http://oa example/"));
        assertFalse(RegexMatcherUtil.regexUrl("http://:8090/"));
    }

    @Test
    public void profileFieldsAreChecked() {
        assertTrue(CheckPhoneOrPwd.isEmail("zhang.san@water.example.cn"));
        assertFalse(CheckPhoneOrPwd.isEmail("zhang.san@"));
        assertTrue(CheckPhoneOrPwd.isMobile("13812345678"));
        // A mobile number needs a valid second digit and exactly 11 digits.
        assertFalse(CheckPhoneOrPwd.isMobile("12812345678"));
        assertFalse(CheckPhoneOrPwd.isMobile("1381234567"));
        // isName answers true when the name holds a symbol (the screen then refuses it)
        assertFalse(CheckPhoneOrPwd.isName("张三 Li"));
        assertTrue(CheckPhoneOrPwd.isName("张三#"));
    }

    @Test
    public void settingsAreReadAsTheTypeOfTheirDefault() {
        Context c = RuntimeEnvironment.getApplication();
        // With nothing stored, the default comes back unchanged, and its type decides how the
        // value is read.
        assertEquals("", XPreferencesUtils.get(c, "BASE_URL", ""));
        assertEquals(true, XPreferencesUtils.get(c, "MSG_SWITCH", true));
        XPreferencesUtils.put(c, "LOGIN_AUTO", true);
        XPreferencesUtils.put(c, "num", 3);
        XPreferencesUtils.put(c, "userId", "u1");
        assertEquals(Boolean.TRUE, XPreferencesUtils.get(c, "LOGIN_AUTO", false));
        // A stored int reads back as an int when the default is an int.
        assertEquals(3, XPreferencesUtils.get(c, "num", 0));
        assertEquals("u1", XPreferencesUtils.get(c, "userId", ""));
        // a missing intent extra saved as null clears the setting
        XPreferencesUtils.put(c, "userId", null);
        assertEquals("", XPreferencesUtils.get(c, "userId", ""));
    }

    @Test
    public void timesKeepTheirHourOfDay() throws Exception {
        // GregorianCalendar months start at 0, so 11 is the twelfth month, shown as 12 in the
        // expected text.
        Date afternoon = new GregorianCalendar(2026, 11, 18, 14, 5, 0).getTime();
        assertEquals("2026-12-18 14:05:00", DateTimeUtils.dateTimeToString(afternoon));
        // The text of Date.toString() parses back to the same time in the app's layout.
        assertEquals("2026-12-18 14:05:00", DateTimeUtils.glStringToString(afternoon.toString()));
        // Hour 12 must read as 12 and not as 0.
        assertEquals(new GregorianCalendar(2026, 11, 18, 12, 5, 0).getTimeInMillis(),
                DateTimeUtils.stringToDateTimeLong("2026-12-18 12:05:00"));
    }

    @Test
    public void timeTextInAnotherLayoutGivesNoTime() {
        // Each helper returns an empty string instead of throwing when the text uses a different
        // layout.
        assertEquals("", DateTimeUtils.displayDateByString2("2026/12/18 09:00"));
        assertEquals("", DateTimeUtils.getParsePMTime("2026-12-18 09:00:00"));
        assertEquals("", DateTimeUtils.getParseTPTime("2026-12-18 09:00:00"));
        assertEquals("", DateTimeUtils.getParseTP_YMD("2026-12-18 09:00:00"));
        assertEquals("", DateTimeUtils.getParseTime("2026-12-18 09:00:00"));
    }
}
