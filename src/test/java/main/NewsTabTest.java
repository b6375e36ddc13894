/*
 * Tests that drive the portal tab the way a user would: each starts the app through a Phone, waits
 * out the splash delay, then taps tabs, channel pages, grids and lists and checks what the stub
 * server's data puts on screen and which activity opens. Small helpers read the tab titles, the
 * fragment shown in the pager, the rows laid out in a RecyclerView and the rows in an adapter's
 * data. Some tests change the server's shared data or swap a route, and each puts it back in a
 * finally block so later tests see the usual answers.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import asy.constant.Constant;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.th.waterApp.R;
import com.stx.xhb.xbanner.XBanner;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import launch.Phone;
import main.top.NewsDetailActivity;
import main.top.bean.NewsBean;
import main.top.fragment.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.News;
import stub.StubServer;

/** The portal tab: channels, home page, channel pages, category lists, news detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Not final: one test replaces it with a new Phone to launch the app again with no activities
     * on its stack, while the static stub server and whatever the app stored carry over.
     */
    private Phone phone = new Phone();

    private void startApp() {
        // Launched as the launcher would, with ACTION_MAIN; pass(2000) then runs the splash's
        // delayed switch, and every test after this expects BottomTabActivity on top.
        phone.start(new Intent(Intent.ACTION_MAIN).setClass(app, GuideActivity.class));
        pass(2000); // the splash's own delay
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    /** Lets the phone's clock run on by the code's own delay, then settles. */
    private void pass(long ms) {
        // One jump of the looper clock, so all work posted to run within ms runs first; settle()
        // then starts the screens, services and page loads that work asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        phone.settle();
    }

    private List<String> tabs() {
        TabLayout tab = (TabLayout) phone.need("tab");
        List<String> titles = new ArrayList<>();
        // Titles in tab order; String.valueOf turns a tab with no text into "null" rather than
        // throwing.
        for (int i = 0; i < tab.getTabCount(); i++) titles.add(String.valueOf(tab.getTabAt(i).getText()));
        return titles;
    }

    private ViewPager pager() {
        return (ViewPager) phone.need("viewpager");
    }

    /** The channel page on screen. */
    private Fragment page() {
        ViewPager pager = pager();
        // The adapter is asked for the item at the current position and the result is taken as the
        // fragment on screen; its arguments and view are what the tests read.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private <V extends View> V onPage(int id) {
        // V is taken from the caller's assignment, so a view of another type fails there with a
        // ClassCastException.
        return page().getView().findViewById(id);
    }

    private Phone tap(View v) {
        // Clicks exactly this view, unlike Phone.click, which climbs to the nearest clickable
        // ancestor or list row.
        v.performClick();
        return phone.settle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children are read, not every item in the adapter; rows without a
        // view of that id are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    private static List<String> checked(RecyclerView tabs) {
        List<String> on = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every child must be a CheckBox, otherwise the cast fails.
            CheckBox box = (CheckBox) tabs.getChildAt(i);
            if (box.isChecked()) on.add(box.getText().toString());
        }
        return on;
    }

    /** Scrolls a list to its end, as a finger would, and lets the code's 1 s load-more delay pass. */
    private int scrollToEnd(RecyclerView list) {
        // Jumps to the adapter's last position; settle() handles what the scroll asks for and
        // pass(1000) runs the load-more delay. The count comes from the adapter's data, so it
        // counts loaded rows only.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        pass(1000);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private void assertDetail(String id) {
        assertTrue(phone.top() instanceof NewsDetailActivity);
        // Expected address: MAIN_NEWS_URL, then NEWS_DETAIL_URL, then the item id, e.g. id "2004"
        // ends the URL in 2004.
        assertEquals(Constant.MAIN_NEWS_URL + Constant.NEWS_DETAIL_URL + id, shadowOf((WebView) phone.need("detail_webView")).getLastLoadedUrl());
    }

    private void assertList(String id, String name) {
        assertTrue(phone.top() instanceof SubNewsListActivity);
        assertEquals(id, phone.top().getIntent().getStringExtra("id"));
        assertEquals(name, ((TextView) phone.need("news_title")).getText().toString());
        // Leaves the list again, so BottomTabActivity is on top after each call and a test can
        // check several lists in a row.
        phone.click("ic_back");
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    /** The middle pixel of the picture an image view shows. */
    private static int color(View image) {
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // Reads the centre pixel; for a 100x60 bitmap that is (50, 30). The image view must hold a
        // BitmapDrawable.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException. The request goes through the proxy properties Phone.server()
            // set, so the stub answers.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void portalTabShowsTheServersChannelsAsTabs() {
        startApp();
        assertEquals("[首页, 重点关注, 工作动态, 通知公告, 政策法规]", tabs().toString());
        assertEquals(0, pager().getCurrentItem());
        assertEquals("首页", page().getArguments().getString(RecommendFragment.KEY_TITLE));
        // Phone.find matches the tab by its text, and the pager follows to the fifth page.
        phone.click("政策法规");
        assertEquals(4, pager().getCurrentItem());
        assertEquals("13113", page().getArguments().getString(RecommendFragment.KEY_ID));
        assertEquals("[法律法规, 规范性文件]", texts(onPage(R.id.sub_recyclerView), R.id.sub_name).toString());
    }

    @Test
    public void channelEditorUnsubscribesReordersChoosesAndIsKept() {
        startApp();
        phone.click("iv_subscibe");
        View row = (View) phone.need("通知公告").getParent();
        int[] popup = new int[2], title = new int[2];
        row.getRootView().getLocationOnScreen(popup);
        phone.need("layout_title").getLocationOnScreen(title);
        // The popup window's root starts exactly at the bottom edge of the title bar.
        assertEquals(title[1] + phone.need("layout_title").getHeight(), popup[1]); // opened under the title bar
        tap(((ViewGroup) row).getChildAt(1)); // 订阅 off
        // In this row the third child moves the channel up one place, ahead of the now
        // unsubscribed 通知公告.
        tap(((ViewGroup) phone.need("政策法规").getParent()).getChildAt(2)); // 上移
        phone.click("完成");
        assertEquals("[首页, 重点关注, 工作动态, 政策法规]", tabs().toString());

        phone.click("iv_subscibe").click("重点关注"); // no change: the tab is chosen at once
        assertEquals(1, pager().getCurrentItem());
        // A resubscribed channel is added at the end of the tabs, and becomes the current page
        // once they reload.
        phone.click("iv_subscibe").click("通知公告"); // subscribes it again: chosen after the reload
        assertEquals("[首页, 重点关注, 工作动态, 政策法规, 通知公告]", tabs().toString());
        assertEquals(4, pager().getCurrentItem());
        assertEquals("13112", page().getArguments().getString(RecommendFragment.KEY_ID));

        // A fresh launch still shows the edited order, so the editor's result is stored beyond the
        // activity.
        phone = new Phone();
        startApp();
        assertEquals("[首页, 重点关注, 工作动态, 政策法规, 通知公告]", tabs().toString());
    }

    @Test
    public void homePageLevelsChartsTickerBannerGridAndShortcuts() {
        startApp();
        assertEquals("趵突泉 28.72 黑虎泉 28.49", ((TextView) onPage(R.id.bao_name)).getText() + " " + ((TextView) onPage(R.id.bao_level)).getText()
                + " " + ((TextView) onPage(R.id.hei_name)).getText() + " " + ((TextView) onPage(R.id.hei_level)).getText());
        tap(onPage(R.id.layout_hhq));
        Dialog chart = ShadowDialog.getLatestDialog();
        View plot = ((ViewGroup) phone.need("黑虎泉水位(m)").getParent()).getChildAt(1);
        Bitmap drawn = Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888);
        plot.draw(new Canvas(drawn));
        int line = 0;
        // Counts pixels of the series' exact colour; more than 100 of them stands for a drawn line
        // rather than stray pixels.
        for (int x = 0; x < drawn.getWidth(); x++) for (int y = 0; y < drawn.getHeight(); y++) if (drawn.getPixel(x, y) == 0xFF28AEEC) line++;
        assertTrue("the series is drawn", line > 100);
        chart.dismiss();

        ViewFlipper ticker = onPage(R.id.index_viewFlipper);
        assertEquals(4, ticker.getChildCount());
        assertEquals(0, ticker.getDisplayedChild());
        // Three seconds on the clock move the ticker from its first child to its second.
        pass(3000);
        assertEquals(1, ticker.getDisplayedChild());
        tap(ticker);
        assertDetail("3002");
        phone.back();

        // 7 focus items, 6 with a picture: the first 5 of those in the banner and the list
        XBanner banner = onPage(R.id.xbanner);
        // The banner's pager holds one page per picture shown.
        assertEquals(5, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("[全市重点水利工程建设加快推进, 泉城保泉工作再获新进展, 雨污分流改造年底完工, 城乡供水一体化全面覆盖, 防汛物资储备检查完成]",
                texts(onPage(R.id.news_recycler), R.id.news_title).toString());
        View first = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(0xFFE53935, color(first)); // p2001.png from the banner's picture host
        tap(first);
        assertDetail("2001");
        phone.back();

        GridView grid = onPage(R.id.title_gridView);
        // Grid positions are passed as ids too; position 2 opens a category list, 9 a detail page,
        // and 10 leaves the tab on top.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        phone.settle();
        assertList("13103", "工作动态");
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        phone.settle();
        assertDetail("1094694");
        phone.back();
        grid.performItemClick(grid.getChildAt(10), 10, 10);
        phone.settle();
        assertTrue(phone.top() instanceof BottomTabActivity);

        tap(onPage(R.id.ic_notice));
        assertList("13112", "通知公告");
        tap(onPage(R.id.ic_dang));
        assertList("14539", "机关党建");
        tap(onPage(R.id.ic_work));
        assertList("13102", "重点关注");
    }

    @Test
    public void anEmptySeriesToastsInsteadOfAChart() {
        JsonArray hhq = News.water().getAsJsonArray("hhq");
        // News.water() is the data the stub serves to every test, so the series is emptied only
        // while the app starts and loads it, and the finally block restores it from the copy.
        JsonArray kept = hhq.deepCopy();
        while (hhq.size() > 0) hhq.remove(0);
        try {
            startApp();
        } finally {
            hhq.addAll(kept);
        }
        assertEquals("趵突泉 28.72", ((TextView) onPage(R.id.bao_name)).getText() + " " + ((TextView) onPage(R.id.bao_level)).getText());
        tap(onPage(R.id.layout_hhq));
        // With no points, tapping shows a toast and no chart dialog is found by its title.
        assertEquals("没有相关数据", phone.lastToast());
        assertNull(phone.find("黑虎泉水位(m)"));
        tap(onPage(R.id.layout_btq));
        phone.need("趵突泉水位(m)");
    }

    @Test
    public void channelPageSubTabsListAndDetail() {
        startApp();
        phone.click("工作动态");
        RecyclerView subTabs = onPage(R.id.sub_recyclerView);
        RecyclerView list = onPage(R.id.other_recyclerView);
        assertEquals("[水务要闻, 区县动态, 基层动态]", texts(subTabs, R.id.sub_name).toString());
        assertEquals("[水务要闻]", checked(subTabs).toString());
        // The adapter counts one item more than the ten rows of data.
        assertEquals(10, list.getAdapter().getItemCount() - 1);
        assertEquals("市水务局召开全市水务工作会议", texts(list, R.id.notice_title).get(0));

        phone.click("区县动态");
        assertEquals("[区县动态]", checked(subTabs).toString());
        list = onPage(R.id.other_recyclerView);
        assertEquals("[历下区完成老旧小区供水改造, 章丘区新建三座污水处理站, 长清区河道清淤完成]", texts(list, R.id.notice_title).toString());
        phone.click("章丘区新建三座污水处理站");
        assertDetail("5002");
        phone.back();
        // Coming back from the detail page keeps the chosen sub tab.
        assertEquals("[区县动态]", checked(onPage(R.id.sub_recyclerView)).toString());
        // a channel page made after that return still loads its list
        phone.click("政策法规");
        assertEquals("[法律法规, 规范性文件]", texts(onPage(R.id.sub_recyclerView), R.id.sub_name).toString());
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, so rows scrolled off screen count too, unlike texts().
        for (NewsBean.ListBean item : ((BaseQuickAdapter<NewsBean.ListBean, ?>) list.getAdapter()).getData()) titles.add(item.getTitle());
        return titles;
    }

    /** Pages that answer after 1.5 s: each lands once, none skipped, until the list has `rows` rows. */
    private void slowPages(RecyclerView list, int rows) {
        StubServer.Route pages = Phone.route("news/list");
        try {
            // The route sleeps for 1.5 s before giving the usual answer, so each page arrives
            // after the 1 s load-more delay has passed.
            Phone.server().route("news/list", r -> {
                Thread.sleep(1500);
                return pages.handle(r);
            });
            scrollToEnd(list);
            // At most 20 more seconds of clock time for the pages to arrive.
            for (int i = 0; i < 20 && titles(list).size() < rows; i++) pass(1000);
        } finally {
            Phone.server().route("news/list", pages);
        }
        // A set as large as the list means no title came twice; matching rows means none was
        // skipped.
        assertEquals(rows, new HashSet<>(titles(list)).size());
        assertEquals(rows, titles(list).size());
    }

    @Test
    public void aSlowOrFailedPageIsNeitherRepeatedNorSkipped() {
        startApp();
        phone.click("工作动态");
        RecyclerView list = onPage(R.id.other_recyclerView);
        slowPages(list, 20);
        // While the route fails, a scroll adds no rows; the failed load leaves a retry row that is
        // tapped once the real route is back.
        Phone.failing("news/list", () -> assertEquals(20, scrollToEnd(list)));
        phone.click("加载失败，点击重试");
        pass(1000);
        assertEquals(23, new HashSet<>(titles(list)).size());
        assertEquals(23, titles(list).size());

        phone.click("首页");
        GridView grid = onPage(R.id.title_gridView);
        // Opens the same channel's full list, which then loads its remaining pages with the slow
        // route.
        grid.performItemClick(grid.getChildAt(2), 2, 2); // 工作动态's list: all its rows are laid out, so pages follow on their own
        phone.settle();
        slowPages((RecyclerView) phone.need("news_recycler"), 23);
    }

    @Test
    public void pagingStopsAtTheServersTotal() {
        startApp();
        phone.click("工作动态");
        RecyclerView list = onPage(R.id.other_recyclerView);
        // Pages of 20 until the server's total of 23; later scrolls add nothing and show the
        // no-more footer.
        assertEquals(20, scrollToEnd(list));
        assertEquals(23, scrollToEnd(list));
        assertEquals(23, scrollToEnd(list));
        phone.need("没有更多数据了");
        assertEquals(23, scrollToEnd(list));
        assertEquals("年度水务工作目标全面完成", texts(list, R.id.notice_title).get(texts(list, R.id.notice_title).size() - 1));
    }

    @Test
    public void categoryListFromTheGrid() {
        startApp();
        GridView grid = onPage(R.id.title_gridView);
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        phone.settle();
        assertTrue(phone.top() instanceof SubNewsListActivity);
        assertEquals("机关党建", ((TextView) phone.need("news_title")).getText().toString());
        RecyclerView subTabs = (RecyclerView) phone.need("news_sub_recycler");
        assertEquals("[党建工作]", checked(subTabs).toString());
        assertEquals("[机关党委召开专题组织生活会, 党员志愿服务进社区]", texts((RecyclerView) phone.need("news_recycler"), R.id.notice_title).toString());
        phone.click("学习园地");
        assertEquals("[学习园地]", checked(subTabs).toString());
        // Binding the rows again must not bring back the first sub tab's check.
        subTabs.getAdapter().notifyDataSetChanged(); // the rows are bound again
        phone.settle();
        assertEquals("[学习园地]", checked(subTabs).toString());
        phone.click("学习贯彻全会精神专题辅导");
        assertDetail("7401");
        phone.back();
        phone.click("ic_back");
        assertTrue(phone.top() instanceof BottomTabActivity);
    }

    @Test
    public void detailShowsTheItemsPage() throws Exception {
        startApp();
        phone.click("重点关注");
        // The fourth laid-out row of the list.
        View row = ((RecyclerView) onPage(R.id.other_recyclerView)).getChildAt(3);
        assertEquals("雨污分流改造年底完工", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        assertEquals(0xFF43A047, color(row.findViewById(R.id.news_image))); // p2004.png from the list's picture host
        tap(row);
        assertDetail("2004");
        // The detail page's address is fetched from the stub and must contain the item's title.
        String page = fetch(shadowOf((WebView) phone.need("detail_webView")).getLastLoadedUrl());
        assertTrue(page.contains("雨污分流改造年底完工"));
        phone.click("ic_back");
        assertTrue(phone.top() instanceof BottomTabActivity);
    }
}
