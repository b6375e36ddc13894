/*
 * Checks MainTLingActivity after entry through SetTLinUrlActivity. It verifies that NewsService is
 * among the started services, that each tab click selects its pager page and only its own tab
 * view, and that Back starts the home screen without finishing. It also checks that a login from
 * another device returns to LoginActivity with LOGIN_AUTO turned off and a notice shown.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.service.NewsService;
import com.quarino.jarod.tlin.ui.activity.LoginActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.Phone;

/** The office main screen: its five tabs, its message service, Back, and being signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MainTLingActivityTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsServiceBackAndSignedInElsewhere() {
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", "p7")
                .putExtra("loginName", "admin").putExtra("userName", "张三"));
        MainTLingActivity main = (MainTLingActivity) phone.top();
        assertTrue(phone.services.stream().anyMatch(s -> s instanceof NewsService));

        ViewPager pager = main.findViewById(R.id.MyViewPager);
        String[] tabs = {"firstLayout", "newsLayout", "mailLayout", "worksLayout", "myLayout"};
        // Clicks from the last tab to the first. Tab i must put the pager on page i, and only tab
        // i's view may be selected, so myLayout is page 4.
        for (int i = tabs.length - 1; i >= 0; i--) {
            phone.click(tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) assertEquals(i == j, phone.need(tabs[j]).isSelected());
        }

        // Only an ACTION_DOWN is dispatched. The next started activity carries CATEGORY_HOME, and
        // main is not finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // Fires the other-device login for p7, the id passed to SetTLinUrlActivity above.
        EMClient.getInstance().loginFromAnotherDevice("p7");
        phone.settle();
        assertTrue(phone.top() instanceof LoginActivity);
        assertTrue(main.isFinishing() || main.isDestroyed());
        // The default true makes a missing LOGIN_AUTO key fail, so the false must have been
        // written.
        assertEquals(false, XPreferencesUtils.get(app, "LOGIN_AUTO", true));
        phone.need("您的账号在其他设备登录");
    }
}
