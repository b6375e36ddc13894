/*
 * Robolectric tests that drive the office module through the Phone harness against the stub
 * server, then read results back from the notification shade, the messages tab, the local BooksDB
 * store and the extras of started screens. Notices are queued in the stub store before sign-in.
 * The app's 30-second poll is brought forward by idling the main looper. Every helper shares the
 * phone, the application context and the notification manager fields. signIn must run first in any
 * test that needs the saved server address and token. until stops after 50 settles without
 * failing, so a condition that never holds shows up as a failed assertion instead of a hang.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.StringObjectUtils;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.NewsActivity;
import com.quarino.jarod.tlin.ui.activity.NewsGoActivity;
import com.quarino.jarod.tlin.ui.activity.NewsWebActivity;
import com.quarino.jarod.tlin.ui.activity.SearchMessageActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.ui.activity.WordWebActivity;
import com.quarino.jarod.tlin.ui.activity.WorkbenchSettingActivity;
import com.quarino.jarod.tlin.ui.fragment.NewsFragment;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import launch.Phone;
import stub.StubServer;
import stub.OfficeMessages;

/** Office messages: the notice service, the messages tab, a group's messages, app settings, documents, search. */
@RunWith(RobolectricTestRunner.class)
public class OfficeMessagesTest {
    /**
     * A new harness for each test instance; the stub server itself is reached statically through
     * Phone.server().
     */
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Posted notifications are read back through the shadow by id: id 1 carries notices and id 0
     * carries chat messages in these tests.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** lisi (u1002) enters the office from the portal tile as portal user id; new notices arrive then. */
    private MainTLingActivity signIn(String id) {
        // The stub's address is saved before the first screen starts, so every request of the
        // sign-in flow goes to the stub; each test passes its own id value.
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", id)
                .putExtra("loginName", "lisi").putExtra("userName", "李四"));
        // If the main screen never comes up within 50 settles, the cast on the next line throws
        // ClassCastException.
        until(() -> phone.top() instanceof MainTLingActivity);
        return (MainTLingActivity) phone.top();
    }

    private static void notice(String module, String content, String app, String time) {
        // Every notice is queued for the same user with the same second field; an empty time
        // string is passed through unchanged.
        OfficeMessages.add("u1002", module, "待办", content, app, time);
    }

    /** The next 30 s poll of the message service, until its result shows. */
    private void poll(BooleanSupplier shown) {
        // Idling 31 seconds, one more than the poll period, makes at least one poll due before the
        // condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        until(shown);
    }

    private int stored(String module) {
        // Adds num over every stored group whose module matches and gives 0 when none matches, so
        // poll conditions such as == 3 hold only once the background write has landed.
        return new BooksDB(app).rawQueryNew().stream().filter(g -> g.getModule().equals(module)).mapToInt(g -> g.num).sum();
    }

    private void chat(String text) {
        String me = EMClient.getInstance().getCurrentUser();
        // The receiver is the current user, so the message comes back as a received one; the
        // search test counts both copies.
        EMMessage m = EMMessage.createTxtSendMessage(text, me);
        // The sender's display name travels as a message attribute, and the assertions expect it
        // in the notification title and the tab row.
        m.setAttribute("userName", "王五");
        m.setAttribute("avatar", "");
        EMClient.getInstance().chatManager().sendMessage(m);
        phone.settle();
    }

    private String text(View root, String id) {
        // The id is resolved by name at runtime; an unknown name resolves to 0, findViewById
        // returns null, and getText throws NullPointerException.
        return ((TextView) root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    /** Posted notification's title and text, "" when none. */
    private String notification(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        if (n == null) return "";
        // The RemoteViews are inflated into a real view so the two TextViews can be read, giving
        // for example "督办:督办事项已到期".
        View v = n.contentView.apply(app, null);
        return text(v, "title1") + ":" + text(v, "tv_hint");
    }

    /** The messages tab's list. */
    private RecyclerView tab() {
        // Assumes the main screen is on top; any other activity fails the cast before the
        // fragments are searched.
        for (Fragment f : ((MainTLingActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no messages tab");
    }

    /** Taps the tab's row with this name. */
    private void tap(String name) {
        RecyclerView rv = tab();
        // indexOf gives -1 for an absent name, getChildAt(-1) returns null, and performClick then
        // throws. rows lays the list out first, so child positions follow row order.
        rv.getChildAt(rows(rv, "tv_name").indexOf(name)).performClick();
        phone.settle();
    }

    /** Lets the phone run until the condition holds (a response or a background write landing). */
    private void until(BooleanSupplier condition) {
        // Each pass lets queued work and responses run; the loop checks before every settle, so a
        // condition that already holds costs none.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) phone.settle();
    }

    private List<String> rows(String list, String field) {
        // The list is looked up through the phone by its id name.
        return rows((RecyclerView) phone.need(list), field);
    }

    /** The given field of each row of a list, top to bottom. */
    private List<String> rows(RecyclerView rv, String field) {
        // A fixed 480 by 2000 pixel layout makes the RecyclerView bind rows as child views; only
        // rows that fit in that height are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        int id = app.getResources().getIdentifier(field, "id", app.getPackageName());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View f = rv.getChildAt(i).findViewById(id);
            // Rows that lack the field are skipped, so the result can be shorter than the
            // adapter's count.
            if (f != null) out.add(((TextView) f).getText().toString());
        }
        return out;
    }

    @Test
    public void serviceStoresNoticesMarksThemReadAndNotifies() throws Exception {
        // Both notices share one module, so the first fetch stores them as one group with num 2,
        // and the notification shows the later one.
        notice("督办", "请处理督办事项", "app_db", "2026-12-18 09:00:00");
        notice("督办", "督办事项已到期", "app_db", "2026-12-18 09:30:00");
        signIn("p71");
        until(() -> !notification(1).isEmpty());
        assertEquals("督办:督办事项已到期", notification(1));
        assertEquals(2, new BooksDB(app).rawQueryNew().get(0).num);
        // Fetching the list directly with the saved token returns an empty data array, which shows
        // the notices were marked read once the app fetched them.
        String list = Phone.server().url("obpm/runtime/app/notice/list.action?access_token=" + XPreferencesUtils.get(app, "token", ""));
        try (java.util.Scanner s = new java.util.Scanner(new java.net.URL(list).openStream(), "UTF-8")) {
            assertEquals("{\"status\":0,\"message\":\"\",\"data\":[]}", s.useDelimiter("\\A").next());
        }

        notice("督办", "新的督办", "app_db", "");
        // The group count moving from 2 to 3 shows the poll stored the new notice.
        poll(() -> stored("督办") == 3);
        assertEquals("督办:新的督办", notification(1));
        assertEquals(3, new BooksDB(app).rawQueryNew().get(0).num);
        // The PendingIntent's saved intent shows which screen a tap on the notification opens.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(NewsActivity.class.getName(), tap.getComponent().getClassName());

        // a chat message: no alert while the main screen is on top; one on another screen
        chat("在吗");
        assertNull(shadowOf(notifications).getNotification(0));
        // Opening a group takes the main screen off the top, so the next chat message does raise
        // an alert.
        phone.click("newsLayout");
        tap("督办");
        chat("开会了");
        assertEquals("王五:开会了", notification(0));

        // the messages switch off: nothing more
        XPreferencesUtils.put(app, "MSG_SWITCH", false);
        // Clearing the shade first means an empty notification 1 afterwards proves nothing new was
        // posted, while the store still counts the notice.
        notifications.cancelAll();
        notice("督办", "不提醒", "app_db", "");
        poll(() -> stored("督办") == 4);
        assertEquals("", notification(1));
    }

    @Test
    public void messagesTabListsGroupsAndChatsNewestFirstWithPinsOnTop() {
        // The two times lie far apart, so newest-first order is decided by time alone.
        notice("OA办公", "旧的审批", "app_oa", "2026-01-05 09:00:00");
        notice("公文", "新的公文", "app_gw", "2030-01-05 09:00:00");
        MainTLingActivity main = signIn("p72");
        phone.click("newsLayout");
        chat("你好");
        // The chat falls between the newer group and the older group.
        assertEquals(List.of("公文", "王五", "OA办公"), rows(tab(), "tv_name"));
        // The badge sums unread counts: one for each notice group plus one for the chat.
        assertEquals("3", text(main.getWindow().getDecorView(), "tv_news_num"));

        // pinned chats first; a new notice shows up without leaving the tab
        LinkedList<String> pins = new LinkedList<>(List.of(EMClient.getInstance().getCurrentUser()));
        // The pin list holds the current user's id, the chat partner of the self-chat, serialized
        // into the TOPPERID setting.
        XPreferencesUtils.put(app, Constant.TOPPERID, StringObjectUtils.object2String(pins));
        notice("OA办公", "又一条审批", "app_oa", "2031-01-01 08:00:00");
        poll(() -> stored("OA办公") == 2);
        // The pinned chat rises to the top, and the other group moves above the first because its
        // new notice is newer.
        assertEquals(List.of("王五", "OA办公", "公文"), rows(tab(), "tv_name"));
        // Counts match the badge: 1 + 2 + 1 = 4.
        assertEquals(List.of("1", "2", "1"), rows(tab(), "tv_num"));
        assertEquals("4", text(main.getWindow().getDecorView(), "tv_news_num"));

        phone.click("rl_search");
        assertTrue(phone.top() instanceof SearchMessageActivity);
    }

    @Test
    public void groupMessagesOpenDeleteAndClearUnread() {
        notice("OA办公", "第一条", "app_oa", "2026-12-01 09:00:00");
        notice("OA办公", "第二条", "app_oa", "2026-12-02 09:00:00");
        MainTLingActivity main = signIn("p73");
        phone.click("newsLayout");
        tap("OA办公");
        assertTrue(phone.top() instanceof NewsActivity);
        // Rows run oldest first, each a bracketed type, five spaces, then the content.
        assertEquals(List.of("[待办]     第一条", "[待办]     第二条"), rows("recyclerView", "tvNotice"));
        assertEquals("于2026-12-02 09:00:00提交该流程", rows("recyclerView", "tv_who").get(1));
        notice("OA办公", "第三条", "app_oa", "");
        // The poll runs while the group screen is open, and the list grows in place to three rows.
        poll(() -> rows("recyclerView", "tvNotice").size() == 3);
        assertEquals("[待办]     第三条", rows("recyclerView", "tvNotice").get(2));

        phone.click("第三条");
        String url = ((WordWebActivity) phone.top()).getIntent().getStringExtra("url");
        // The page address carries the application, the mode and the saved token.
        assertTrue(url, url.contains("application=app_oa&mode=app&access_token=" + XPreferencesUtils.get(app, "token", "")));
        // The document id parameter is URL-encoded inside the address, with %3D standing for '='.
        assertTrue(url, url.contains("_docid%3Dd_"));
        phone.back();

        // a finger held on the row: the delete prompt only, no page opens
        View row = ((RecyclerView) phone.need("recyclerView")).getChildAt(0);
        // Down, then 1.5 seconds of idle time, past the platform's long-press timeout, then up,
        // act as a finger held on the row.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // The prompt text must be present; the following check shows no page was opened over the
        // group screen.
        phone.settle().need("是否确定删除消息");
        assertTrue(phone.top() instanceof NewsActivity);
        phone.click("确定");
        // Confirming removed the first row and kept the other two in order.
        assertEquals(List.of("[待办]     第二条", "[待办]     第三条"), rows("recyclerView", "tvNotice"));

        phone.click("bottomLayout");
        url = ((WordWebActivity) phone.top()).getIntent().getStringExtra("url");
        // The bottom bar opens the application's portal main page with the same application and
        // mode.
        assertTrue(url, url.startsWith(Phone.server().url("obpm/portal/phone/main.jsp?application=app_oa&mode=app&access_token=")));
        phone.back().click("iv_right");
        assertTrue(phone.top() instanceof WorkbenchSettingActivity);
        phone.back().back();
        assertTrue(phone.top() instanceof MainTLingActivity);
        // Leaving the group has cleared its unread count, and with nothing unread left the main
        // badge is hidden.
        assertEquals(List.of("0"), rows(tab(), "tv_num"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_news_num).getVisibility());

        tap("OA办公");
        // Each pass deletes the current first row, so two passes empty the group.
        for (int i = 0; i < 2; i++) {
            ((RecyclerView) phone.need("recyclerView")).getChildAt(0).performLongClick();
            phone.settle().click("确定");
        }
        phone.back();
        // Once the only group has no messages left, the tab shows its empty-state view.
        phone.need("rl_no_message");
    }

    @Test
    public void applicationSettingsMuteAndGo() {
        notice("OA办公", "要审批", "app_oa", "");
        notice("OA办公", "午间的审批", "app_oa", "2026-06-01 12:05:00");
        signIn("p74");
        phone.click("newsLayout");
        tap("OA办公");
        // a notice from noon shows 12:05, not midnight
        assertTrue(rows("recyclerView", "tv_time").toString(), rows("recyclerView", "tv_time").stream().anyMatch(t -> t.endsWith(" 12:05")));
        phone.click("iv_right");
        // The settings screen shows the module name and the description served by the stub.
        assertEquals("OA办公", text(phone.top().getWindow().getDecorView(), "tv_work"));
        assertEquals("OA办公管理系统模板", text(phone.top().getWindow().getDecorView(), "tv_description"));
        phone.click("iv_smg_switch");
        // One tap on the switch stores the mute flag for this application in the database.
        assertTrue(new BooksDB(app).getMsgSwitch("app_oa"));

        notifications.cancelAll();
        notice("OA办公", "静音的审批", "app_oa", "");
        notice("公文", "不静音", "app_gw", "");
        // Waiting on the other application's group shows the poll has run before the absent
        // notification is checked.
        poll(() -> stored("公文") == 1);
        assertEquals("", notification(1));
        phone.click("ll_go_application");
        String url = ((WordWebActivity) phone.top()).getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(Phone.server().url("obpm/portal/phone/main.jsp?application=app_oa&mode=app&access_token=")));
    }

    @Test
    public void documentPagesLoadWithTheSavedServerAndToken() {
        String server = Phone.server().url("obpm/");
        // With no sign-in in this test, both the saved preference and the static field are set to
        // the stub's address.
        XPreferencesUtils.put(app, "BASE_URL", server);
        XPreferencesUtils.put(app, "token", "t123");
        Constant.BASE_URL = server;
        NewsDetailedBean.BeanData data = new NewsDetailedBean.BeanData();
        data.setModule("OA办公");
        // Arguments in order: document id, form id, application, mode.
        data.setLinkParams(new NewsDetailedBean.LinkParams("d9", "f9", "app_oa", "app"));
        phone.start(new Intent(app, NewsGoActivity.class).putExtra("data", data));
        String url = ((WebView) phone.need("webView")).getUrl();
        // NewsGoActivity builds its page from the saved server and token, handing the document on
        // in jumpToUrl.
        assertTrue(url, url.startsWith(server + "portal/phone/main.jsp?application=app_oa&mode=app&access_token=t123&jumpToUrl="));

        // NewsWebActivity receives the link parameters as a JSON string and builds an address with
        // no mode or token.
        phone.start(new Intent(app, NewsWebActivity.class).putExtra("LinkParams", "{\"_docid\":\"d9\",\"_formid\":\"f9\",\"application\":\"app_oa\"}"));
        WebView web = (WebView) phone.need("web");
        assertTrue(web.getUrl(), web.getUrl().startsWith(server + "portal/phone/main.jsp?application=app_oa&jumpToUrl="));
        // Decoded, jumpToUrl is the document view path with form id, document id, application, an
        // open type and a back address.
        assertEquals("/obpm/portal/dynaform/document/view.action?_formid=f9&_docid=d9&application=app_oa&openType=from_app_message&_backURL=/obpm/portal/share/index.jsp",
                android.net.Uri.parse(web.getUrl()).getQueryParameter("jumpToUrl"));
        // a redirect starts a second page before the first finishes: one prompt, gone when it finishes
        shadowOf(web).getWebViewClient().onPageStarted(web, server + "a", null);
        shadowOf(web).getWebViewClient().onPageStarted(web, server + "b", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "b");
        phone.settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void searchFindsAppsMessagesAndChats() {
        notice("OA办公", "报销审批", "app_oa", "");
        signIn("p75");
        chat("报销单发你了");
        // Typing a keyword hides the recent-search panel and fills the result lists.
        phone.click("newsLayout").click("rl_search").type("edt_search", "报销");
        assertEquals(View.GONE, phone.find("ll_recent_search") == null ? View.GONE : View.VISIBLE);
        assertEquals(List.of("OA办公", "王五"), rows("recyclerView_message", "tv_name"));
        // a chat with oneself holds the sent and the received copy
        assertEquals(List.of("1条相关聊天记录", "2条相关聊天记录"), rows("recyclerView_message", "tv_content"));
        phone.type("edt_search", "OA");
        // Application results come from a separate list and are matched by name.
        assertEquals(List.of("OA办公"), rows("recyclerView_application", "title"));
        phone.click("OA办公");
        assertTrue(phone.top() instanceof WordWebActivity);
        phone.back().type("edt_search", "报销").click("王五");
        // The chat screen is checked by class name.
        assertEquals("com.quarino.jarod.tlin.ui.activity.ChatActivity", phone.top().getClass().getName());
        // Tapping the record count opens the matching notice group.
        phone.back().click("1条相关聊天记录");
        assertTrue(phone.top() instanceof NewsActivity);
        phone.back().type("edt_search", "王");
        // A partial name finds the contact in its own list.
        assertEquals(List.of("王五"), rows("recyclerView_contact", "tv_name"));
        phone.click("王五");
        assertEquals("com.quarino.jarod.tlin.ui.activity.ContactInfoActivity", phone.top().getClass().getName());
    }

    @Test
    public void searchHistoryKeepsSixNewestWithoutRepeats() {
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        // No sign-in runs here, so the address is set in both places.
        Constant.BASE_URL = Phone.server().url("obpm/");
        phone.start(SearchMessageActivity.class);
        // With no history stored there is no clear button.
        assertNull(phone.find("清空"));
        // Repeats keep their first position and are not moved up: after a, b, c, b, d, e, f, g the
        // newest six by first use are g, f, e, d, c, b, and a drops off.
        for (String k : new String[] {"a", "b", "c", "b", "d", "e", "f", "g"}) phone.type("edt_search", k);
        // Emptying the box brings the history panel back.
        phone.type("edt_search", "");
        assertEquals(List.of("g", "f", "e", "d", "c", "b"), rows("recyclerView_recent_search", "tv_keyword"));

        // The history survives a new start, and tapping an entry fills the box with it.
        phone.click("tv_cancel").start(SearchMessageActivity.class).click("e");
        assertEquals("e", ((TextView) phone.need("edt_search")).getText().toString());
        phone.type("edt_search", "").click("清空");
        assertNull(phone.find("ll_recent_search"));
        // The cleared history stays cleared after the screen restarts.
        assertNull(phone.click("tv_cancel").start(SearchMessageActivity.class).find("清空"));
    }

    private static NewsDetailedBean.BeanData stored(String id, String module, String app, String content) {
        NewsDetailedBean.BeanData d = new NewsDetailedBean.BeanData();
        d.setId(id);
        d.setModule(module);
        d.setRead(false);
        d.setContent(new NewsDetailedBean.Content(content, "待办", 0));
        // Link ids derive from the message id: "n1" gives document "dn1" and form "fn1".
        d.setLinkParams(new NewsDetailedBean.LinkParams("d" + id, "f" + id, app, "app"));
        return d;
    }

    @Test
    public void storeKeepsReadMarksMutesAndSearchesPerUser() {
        Constant.BASE_URL = "http://h/obpm/";
        // The store is read for the user id held in preferences; it changes below.
        XPreferencesUtils.put(app, "userId", "u9");
        BooksDB db = new BooksDB(app);
        NewsDetailedBean group = new NewsDetailedBean();
        group.setModule("OA办公");
        group.setApplication("app_oa");
        group.setRead(false);
        group.num = 2;
        // A group row with two unread, stored beside its three messages.
        db.insertNews(group);
        db.insertData(stored("n1", "OA办公", "app_oa", "请审批"));
        db.insertData(stored("n2", "OA办公", "app_oa", "请阅知"));
        db.insertData(stored("n3", "公文", "app_gw", "请阅"));
        assertFalse(db.rawQueryNew().get(0).getRead());
        // After this call the group reads as read with a count of 0.
        db.update("OA办公", 0, 1);
        assertTrue(db.rawQueryNew().get(0).getRead());
        assertEquals(0, db.rawQueryNew().get(0).num);

        // Results are grouped by application: the keyword matches one message in each of two
        // applications.
        assertEquals(2, db.fuzzyQueryMsg("请阅").size());
        // The wider keyword matches both messages of the first application.
        assertEquals(2, db.fuzzyQueryMsg("请").get("app_oa").size());
        // An application reads as not muted until a flag is stored.
        assertFalse(db.getMsgSwitch("app_oa"));
        db.updateMsgSwitch("app_oa", 1);
        assertTrue(db.getMsgSwitch("app_oa"));

        XPreferencesUtils.put(app, "userId", "u8");
        // Under another user id a fresh store sees neither groups nor messages.
        assertTrue(new BooksDB(app).rawQueryNew().isEmpty());
        assertTrue(new BooksDB(app).fuzzyQueryMsg("请").isEmpty());

        // a new database version starts both tables afresh
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.rawQueryNew().isEmpty());
        assertTrue(db.fuzzyQueryMsg("请").isEmpty());
    }

    @Test
    public void searchShowsOnlyTheAnswersForTheCurrentText() throws Exception {
        String people = "runtime/app/contacts/getContactsBySearch.action";
        // The real route is kept so the finally block can restore it for later tests on the shared
        // server.
        StubServer.Route real = Phone.route(people);
        signIn("p76");
        phone.click("newsLayout").click("rl_search").type("edt_search", "王");
        try {
            // Only the second keyword's answer is held back by 1.5 seconds; every other keyword is
            // answered at once.
            Phone.server().route(people, r -> { if (r.param("keyWord").equals("李")) Thread.sleep(1500); return real.handle(r); });
            // a new keyword empties the shown list at once; the late answer to a cleared box is dropped
            phone.type("edt_search", "李");
            assertEquals(1, ((RecyclerView) phone.need("recyclerView_contact")).getChildCount());
            phone.type("edt_search", "");
            // Waiting past the 1.5 second delay lets the late answer arrive before the list is
            // checked.
            Thread.sleep(2000);
            phone.settle();
            assertEquals(List.of(), rows("recyclerView_contact", "tv_name"));

            // Once the route fails, a search must leave the search screen on top.
            Phone.server().route(people, Phone.ERROR);
            phone.type("edt_search", "王");
            assertTrue(phone.top() instanceof SearchMessageActivity);
        } finally {
            Phone.server().route(people, real);
        }
    }
}
