/*
 * Robolectric tests for the stand-alone tile grid. The tile list lives as a JSON array under
 * "appurls" in a private preferences file; the first start writes ten tiles there, and later
 * starts and clicks read it back. A tile's Type decides which activity a click starts and its
 * ParamValue decides the page that activity loads. The settings screen edits ParamValue in that
 * same array, and the grid then opens the new address. saved() reads the stored array directly so
 * each test can check or change it between screens.
 */
package com.th.waterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import launch.Phone;

/** The stand-alone tile grid, started through its own launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        // The file name and key must match what the app writes, or the tests read an empty store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
    }

    private JsonArray saved() {
        // Called only after a start has saved tiles.
        return JsonParser.parseString(prefs().getString("appurls", "")).getAsJsonArray();
    }

    @Test
    public void firstStartSavesTenTilesAndALaterStartReadsThem() {
        phone.start(MainActivity.class);
        // The ten tiles are saved and all ten are shown in the grid.
        assertEquals(10, saved().size());
        GridView grid = (GridView) phone.need("GridView");
        assertEquals(10, grid.getAdapter().getCount());
        assertNotNull(phone.find("污水监管"));
        assertNotNull(phone.find("河长公众版"));

        JsonArray tiles = saved();
        // Renaming the first saved tile shows whether a later start reads the stored list or seeds
        // it afresh.
        tiles.get(0).getAsJsonObject().addProperty("ParamName", "改名的磁贴");
        prefs().edit().putString("appurls", tiles.toString()).commit();
        new Phone().start(MainActivity.class);
        assertNotNull(phone.find("改名的磁贴"));
    }

    @Test
    public void cordovaTileOpensItsPageAndH5PlusTileRunsTheEngine() {
        phone.start(MainActivity.class).click("污水监管");
        assertTrue(phone.top() instanceof IonicActivity);
        // The tile's address reaches IonicActivity as the url extra, and its web view loads that
        // address.
        assertEquals("file:///android_asset/wsjg/index.html", phone.top().getIntent().getStringExtra("url"));
        assertEquals("file:///android_asset/wsjg/index.html", firstWebView().getUrl());

        phone.back().click("饮用水水源地");
        assertTrue(phone.top() instanceof H5PlusWebAppActivity);
        WebView page = firstWebView();
        assertEquals("file:///android_asset/apps/jnwsp/www/index.html", page.getUrl());
        // The engine's web view is attached inside a FrameLayout and is visible.
        assertTrue(page.getParent() instanceof FrameLayout);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void tileOfAnotherTypeDoesNothing() {
        phone.start(MainActivity.class);
        JsonArray tiles = saved();
        // The saved type is changed after the grid has started, and the click must still start
        // nothing.
        tiles.get(0).getAsJsonObject().addProperty("Type", "native");
        prefs().edit().putString("appurls", tiles.toString()).commit();
        MainActivity grid = (MainActivity) phone.top();
        phone.click("污水监管");
        assertSame(grid, phone.top());
    }

    @Test
    public void anyMenuItemOpensSettings() {
        // Any item, chosen here by its title, opens settings.
        phone.start(MainActivity.class).menu("设置");
        assertTrue(phone.top() instanceof SettingActivity);
    }

    @Test
    public void editingATileSavesItAndTheGridOpensTheNewAddress() {
        phone.start(SettingActivity.class);
        // Started on its own, the settings list has no adapter; it is filled only when opened from
        // the grid.
        assertNull(((ListView) phone.need("listView1")).getAdapter());
        phone.back();

        phone.start(MainActivity.class).menu("设置");
        ListView list = (ListView) phone.need("listView1");
        assertEquals(10, list.getAdapter().getCount());
        // Clicking an address row opens an edit box that holds the current address and is found by
        // that text.
        phone.click("file:///android_asset/cxgs/index.html");
        EditText box = (EditText) phone.need("file:///android_asset/cxgs/index.html");
        box.setText("file:///android_asset/gcgl/index.html?v=2");
        phone.click("取消");
        // Cancel leaves the second tile's saved address unchanged.
        assertEquals("file:///android_asset/cxgs/index.html", saved().get(1).getAsJsonObject().get("ParamValue").getAsString());

        phone.click("file:///android_asset/cxgs/index.html");
        ((EditText) phone.need("file:///android_asset/cxgs/index.html")).setText("file:///android_asset/gcgl/index.html?v=2");
        phone.click("确定");
        assertEquals("file:///android_asset/gcgl/index.html?v=2", saved().get(1).getAsJsonObject().get("ParamValue").getAsString());
        assertNotNull(phone.find("file:///android_asset/gcgl/index.html?v=2"));
        // After confirming, the new address shows as a plain row, not as an edit box.
        assertFalse(phone.find("file:///android_asset/gcgl/index.html?v=2") instanceof EditText);

        phone.back().click("城乡供水");
        // The grid reads the edited list, so the tile opens the new address.
        assertEquals("file:///android_asset/gcgl/index.html?v=2", firstWebView().getUrl());
    }

    @Test
    public void h5PlusPageStepsBackOnePagePerPressAndWaitsForItsEngine() {
        phone.start(MainActivity.class).click("饮用水水源地");
        WebView page = firstWebView();
        ShadowWebView engine = Shadows.shadowOf(page);
        // Three pages in history, so stepping back is possible.
        for (String p : new String[] {"index", "a", "b"}) engine.pushEntryToHistory("file:///android_asset/apps/jnwsp/www/" + p + ".html");
        // The key listener is read from the view's private listener fields.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener"); // the focused view hears the key
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down and up pair of back keys makes exactly one goBack call.
        assertEquals(1, engine.getGoBackInvocations());

        // an engine may create its web view after the root's first layout pass
        FrameLayout root = new FrameLayout(phone.top());
        new WebviewModeListener(phone.top(), root);
        // A layout pass on a root with no web view yet must not throw.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private WebView firstWebView() {
        return find(phone.top().getWindow().getDecorView());
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null when there is none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
