/*
 * Drives the office module's contacts tab through a Phone and its stub server, and asserts on the
 * screens, toasts, intents and icons each step leaves behind. Each test first calls contactsTab,
 * which stores the stub's obpm/ address as BASE_URL, starts SetTLinUrlActivity with a per-user id
 * and names, and clicks the mailLayout tab. The helpers shown, star and names read back a view's
 * visibility, an ImageView's source drawable id and the names a result list lays out. Tests that
 * swap a server route keep the route they found and put it back in a finally block. One test
 * points Constant.BASE_URL at an unreachable port and sets it back to the stub at its end.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.ChatActivity;
import com.quarino.jarod.tlin.ui.activity.CommonContactActivity;
import com.quarino.jarod.tlin.ui.activity.ContactInfoActivity;
import com.quarino.jarod.tlin.ui.activity.ContactsActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.ui.fragment.NativeMailFragment;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import launch.Phone;
import stub.StubServer;

/** The office module's address book: the tree, its search, favourites and the contact card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    /**
     * JUnit creates a new instance of the class for every test method, so each test gets its own
     * Phone.
     */
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Enters the office from the portal's tile as loginName and opens the contacts tab. */
    private void contactsTab(String loginName) {
        // Stored before the start, so the address is already in preferences when
        // SetTLinUrlActivity opens.
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        // The id is "p-" plus the login name, so admin gives "p-admin", and the same login name is
        // also passed as userName.
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", "p-" + loginName)
                .putExtra("loginName", loginName).putExtra("userName", loginName)).waitFor(300);
        // mailLayout is the third of the main screen's five tabs, page 2 in
        // MainTLingActivityTest's tab list.
        phone.click("mailLayout");
    }

    /**
     * find may return null, and that counts as not shown. isShown is false as well when any
     * ancestor is hidden.
     */
    private boolean shown(String id) {
        View v = phone.find(id);
        return v != null && v.isShown();
    }

    /**
     * Reads the resource id the drawable was created from through Robolectric's shadow, which
     * tells icon_favorite from icon_favorite_cancel. The cast throws ClassCastException if id
     * finds a view that is not an ImageView.
     */
    private int star(String id) {
        return shadowOf(((ImageView) phone.need(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactsTabListsTheRootAndSearchesPeopleAndDepartments() {
        contactsTab("admin");
        phone.need("办公室");
        // The root level lists 办公室, with a count row reading 共3人.
        phone.need("共3人");
        phone.click("常用联系人");
        assertTrue(phone.top() instanceof CommonContactActivity);
        phone.back();

        phone.click("iv_search");
        assertTrue(shown("ui_ll_search"));
        // 王 matches a person but no department, so the 联系人 header shows and the 部门 header is
        // absent.
        phone.type("edt_search", "王");
        phone.need("联系人");
        phone.need("王五");
        assertNull(phone.find("部门"));
        // This keyword matches only a department, so the people list is hidden.
        phone.type("edt_search", "调度");
        phone.need("部门");
        assertFalse(shown("rv_search_contact"));
        phone.click("调度中心");
        assertTrue(phone.top() instanceof ContactsActivity);
        phone.need("李四");
        // back leaves ContactsActivity, and tv_cancel closes the search panel.
        phone.back().click("tv_cancel");
        assertFalse(shown("ui_ll_search"));

        // the search bar over the list opens the same panel, emptied
        NativeMailFragment mail = null;
        // Takes the tab's fragment from the main screen's fragments, keeping the last match. If
        // none is attached, mail stays null and the click below throws NullPointerException.
        for (Object f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeMailFragment) mail = (NativeMailFragment) f;
        }
        // performClick runs rl_search's listener at once. The box must be empty even though 调度 was
        // typed and then cancelled earlier.
        mail.getView().findViewById(R.id.rl_search).performClick();
        phone.settle();
        assertTrue(shown("ui_ll_search"));
        assertEquals("", ((EditText) phone.need("edt_search")).getText().toString());
    }

    @Test
    public void searchShowsOnlyTheBoxsKeywordAndOutlivesServerErrors() {
        contactsTab("admin");
        NativeMailFragment mail = null;
        for (Object f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeMailFragment) mail = (NativeMailFragment) f;
        }
        phone.click("iv_search");
        EditText box = (EditText) phone.need("edt_search");
        // Read from the fragment's own view, so this adapter is the one the search panel fills.
        RecyclerView people = mail.getView().findViewById(R.id.rv_search_contact);
        // typed quickly, or cleared while searching: only the box's keyword's rows (after the header)
        box.setText("王");
        box.setText("王五");
        phone.settle();
        // 2 is one row before the matches plus the single 王五 row. Any rows from the 王 answer would
        // raise the count.
        assertEquals(2, people.getAdapter().getItemCount());
        box.setText("王");
        box.setText("");
        phone.settle();
        // An emptied box leaves 1, only the row that precedes the results, although a 王 search was
        // started just before.
        assertEquals(1, people.getAdapter().getItemCount());

        phone.type("edt_search", "王").need("王五");
        // While Phone.failing wraps the people-search route, typing 李 must still clear the earlier
        // 王五 row.
        Phone.failing("runtime/app/contacts/getContactsBySearch.action", () -> phone.type("edt_search", "李"));
        assertNull(phone.find("王五"));
        Phone.failing("runtime/app/contacts/getDepartmentsBySearch.action", () -> phone.type("edt_search", "调度"));
        phone.click("tv_cancel");
        // Reopening the tab while tree.action is wrapped must keep the root count already on
        // screen.
        Phone.failing("runtime/app/contacts/tree.action", () -> phone.click("mailLayout"));
        phone.need("共3人");

        // a pager drops the page's view and makes it again
        mail.getFragmentManager().beginTransaction().detach(mail).commitNow();
        mail.getFragmentManager().beginTransaction().attach(mail).commitNow();
        phone.settle();
        assertNotNull(mail.getView());
    }

    @Test
    public void contactsLevelShowsItsPeopleEmptyLevelsAndNoServer() {
        contactsTab("lisi");
        // A level's title is set to its name, and the level lists its sub-departments 后勤科 and 调度中心
        // and its people 张三 and 王五.
        phone.click("办公室");
        assertEquals("办公室", ((TextView) phone.need("title")).getText().toString());
        for (String row : new String[] {"后勤科", "调度中心", "张三", "王五"}) phone.need(row);
        phone.need("共3人");
        // Searching from inside a level still opens the contact card when a person result is
        // clicked.
        phone.click("iv_search").type("edt_search", "李");
        phone.click("李四");
        assertTrue(phone.top() instanceof ContactInfoActivity);
        // 后勤科 holds no rows, so rl_no_message is expected.
        phone.back().click("tv_cancel").click("后勤科");
        assertTrue(shown("rl_no_message"));
        phone.back();

        // Nothing listens on loopback port 1, so connections fail. NetUtil.init follows each
        // change of Constant.BASE_URL, here and where the address is set back.
        Constant.BASE_URL = "http://127.0.0.1:1/obpm/";
        NetUtil.init(app);
        phone.click("调度中心");
        // The unreachable server gives rl_no_net on a level screen and iv_no_net on the favourites
        // screen.
        assertTrue(shown("rl_no_net"));
        phone.back().back().click("常用联系人");
        assertTrue(shown("iv_no_net"));
        Constant.BASE_URL = Phone.server().url("obpm/");
        NetUtil.init(app);
    }

    @Test
    public void typeRoutingAndFavouriteToggle() {
        contactsTab("wangwu");
        phone.click("常用联系人");
        // wangwu starts with no favourites, so the favourites screen shows its empty icon.
        assertTrue(shown("iv_no_message"));
        phone.back().click("iv_search").type("edt_search", "李");
        phone.click("李四");
        assertTrue(phone.top() instanceof ContactInfoActivity);
        // A contact that is not yet a favourite shows icon_favorite_cancel, and a click flips it
        // to icon_favorite with the 收藏成功 toast.
        assertEquals(R.drawable.icon_favorite_cancel, star("iv_favorite"));
        phone.click("iv_favorite");
        assertEquals("收藏成功", phone.lastToast());
        assertEquals(R.drawable.icon_favorite, star("iv_favorite"));
        phone.back().click("tv_cancel").click("常用联系人");
        // The favourites list now counts 1, and a card opened from it already shows the star set.
        phone.need("共1人");
        phone.click("李四");
        assertTrue(phone.top() instanceof ContactInfoActivity);
        assertEquals(R.drawable.icon_favorite, star("iv_favorite"));
        phone.click("iv_favorite");
        assertEquals("取消收藏", phone.lastToast());
        assertEquals(R.drawable.icon_favorite_cancel, star("iv_favorite"));
        // After the removal, returning to CommonContactActivity must show the empty icon again.
        phone.back();
        assertTrue(phone.top() instanceof CommonContactActivity);
        assertTrue(shown("iv_no_message"));
        // A department search result opens ContactsActivity, not the contact card.
        phone.back().click("iv_search").type("edt_search", "办公");
        phone.click("办公室");
        assertTrue(phone.top() instanceof ContactsActivity);
    }

    @Test
    public void contactCardCallsTextsCopiesAndChats() {
        contactsTab("admin");
        phone.click("办公室").click("张三");
        // The card for 张三 shows the name, domain, mobile, office number, email and department.
        for (String text : new String[] {"张三", "智慧水务", "13800000001", "0531-88880001", "zhangsan@water.example", "办公室"}) {
            phone.need(text);
        }
        phone.click("iv_call");
        phone.need("确定拨打电话13800000001吗");
        // After 確定 the runtime permission prompt is answered with allow. The last element of
        // phone.outside is read as the newest intent leaving the app.
        phone.click("确定").permission("allow");
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // iv_call_tel dials the second number with the same tel: scheme.
        phone.click("iv_call_tel").click("确定");
        assertEquals("tel:0531-88880001", phone.outside.get(phone.outside.size() - 1).getDataString());
        // iv_message sends an ACTION_SENDTO with smsto: to the mobile number, not to the office
        // number.
        phone.click("iv_message").click("确定");
        Intent sms = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
        // Clicking the email copies it to the system clipboard and shows the 复制成功 toast.
        phone.click("zhangsan@water.example");
        assertEquals("复制成功", phone.lastToast());
        assertEquals("zhangsan@water.example", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        phone.click("发消息");
        assertTrue(phone.top() instanceof ChatActivity);
        phone.need("张三");
        // Back twice returns from the chat and the card to the level, and 王五's card has no
        // iv_call_tel view.
        phone.back().back().click("王五");
        assertNull(phone.find("iv_call_tel"));
        // CALL_PHONE is denied on the Robolectric application, and the prompt is answered with
        // deny. ContactsActivity is on top afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.click("iv_call").click("确定").permission("deny");
        assertTrue(phone.top() instanceof ContactsActivity);
    }

    /** The names a search result list shows, top to bottom. */
    private List<String> names(String list) {
        // Measuring at 320 by 400 and laying out makes RecyclerView create its child rows, which
        // are absent until a layout pass. Only rows that fit within 400 pixels are read, and rows
        // without tv_name, such as headers, are skipped.
        RecyclerView rv = (RecyclerView) phone.need(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 400);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    @Test
    public void answersToEarlierKeywordsAreNotShown() throws Exception {
        String people = "runtime/app/contacts/getContactsBySearch.action", depts = "runtime/app/contacts/getDepartmentsBySearch.action";
        // The real handlers are captured first, so the delaying wrappers can delegate to them and
        // the finally block can put them back.
        StubServer.Route realPeople = Phone.route(people), realDepts = Phone.route(depts);
        contactsTab("admin");
        phone.click("办公室").click("后勤科").click("iv_search");
        try {
            // the first two keywords are answered late, after the third
            Phone.server().route(people, r -> { if (!r.param("keyWord").equals("调度")) Thread.sleep(1500); return realPeople.handle(r); });
            Phone.server().route(depts, r -> { if (!r.param("keyWord").equals("调度")) Thread.sleep(1500); return realDepts.handle(r); });
            phone.type("edt_search", "王").type("edt_search", "办").type("edt_search", "调度");
            // 2000 ms outlasts the 1500 ms delay, so both late answers have arrived before settle.
            // The lists must still show only 调度's result: no people, and the 调度中心 department.
            Thread.sleep(2000);
            phone.settle();
            assertEquals(List.of(), names("rv_search_contact"));
            assertEquals(List.of("调度中心"), names("rv_search_dept"));
        } finally {
            Phone.server().route(people, realPeople);
            Phone.server().route(depts, realDepts);
        }
    }

    @Test
    public void cardStaysAsItWasWhenTheServerAnswersAnError() {
        String add = "runtime/app/contacts/addFavoriteContact.action", remove = "runtime/app/contacts/removeFavoriteContact.action";
        String user = "runtime/app/users/getUser.action";
        // All three real handlers are kept so the finally block can restore them even if an
        // assertion fails in between.
        StubServer.Route realAdd = Phone.route(add), realRemove = Phone.route(remove), realUser = Phone.route(user);
        contactsTab("lisi");
        phone.click("办公室").click("张三");
        try {
            // With add answering Phone.ERROR the star must stay icon_favorite_cancel. The real
            // route then stars 张三, so the removal can be tried.
            Phone.server().route(add, Phone.ERROR);
            phone.click("iv_favorite");
            assertEquals(R.drawable.icon_favorite_cancel, star("iv_favorite"));
            Phone.server().route(add, realAdd);
            phone.click("iv_favorite");
            // An error on remove must leave icon_favorite. The real route then unstars the contact
            // with the 取消收藏 toast.
            Phone.server().route(remove, Phone.ERROR);
            phone.click("iv_favorite");
            assertEquals(R.drawable.icon_favorite, star("iv_favorite"));
            Phone.server().route(remove, realRemove);
            phone.click("iv_favorite");
            assertEquals("取消收藏", phone.lastToast());

            // by id: a chat partner the office does not know, then an error status
            phone.start(new Intent(app, ContactInfoActivity.class).putExtra("id", "p-lisi"));
            assertTrue(phone.top() instanceof ContactInfoActivity);
            // Opening the card by a known id while getUser answers an error must still leave the
            // card on top.
            Phone.server().route(user, Phone.ERROR);
            phone.start(new Intent(app, ContactInfoActivity.class).putExtra("id", "u1001"));
            assertTrue(phone.top() instanceof ContactInfoActivity);
        } finally {
            Phone.server().route(add, realAdd);
            Phone.server().route(remove, realRemove);
            Phone.server().route(user, realUser);
        }
    }
}
