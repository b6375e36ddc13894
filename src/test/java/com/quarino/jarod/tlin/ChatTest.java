/*
 * Robolectric tests that drive the app through a Phone helper. Each test starts the entry screen
 * as admin with its own IM id, clicks through to a colleague and opens the chat. It then checks
 * the chat, its settings screen and the log search against both the screen and the chat SDK's
 * stored conversation.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.StringObjectUtils;
import com.quarino.jarod.tlin.ui.activity.ChatActivity;
import com.quarino.jarod.tlin.ui.activity.ContactInfoActivity;
import com.quarino.jarod.tlin.ui.activity.ContactSettingActivity;
import com.quarino.jarod.tlin.ui.activity.SearchIMMessageTxtActivity;
import com.quarino.jarod.tlin.ui.activity.SetTLinUrlActivity;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import launch.Phone;

/** Chatting with a contact: the conversation, its settings and the search in its log. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Enters the office from the portal's tile as admin (张三) with the given IM id, and opens the chat with a colleague. */
    private EMConversation chat(String imId, String colleague, String colleagueId) {
        // The base URL points at the test server's obpm path before the entry screen starts.
        XPreferencesUtils.put(app, "BASE_URL", Phone.server().url("obpm/"));
        phone.start(new Intent(app, SetTLinUrlActivity.class).putExtra("id", imId)
                .putExtra("loginName", "admin").putExtra("userName", "张三")).waitFor(300);
        phone.click("mailLayout").click("办公室").click(colleague).click("发消息");
        assertTrue(phone.top() instanceof ChatActivity);
        // The third argument asks the SDK to create the conversation when none exists, so one
        // comes back even before any message.
        return EMClient.getInstance().chatManager().getConversation(colleagueId, EMConversation.EMConversationType.Chat, true);
    }

    private int rows() {
        // Counts the rows of whichever recyclerView the top screen shows, so the same helper
        // serves both the chat and the search results.
        return ((RecyclerView) phone.need("recyclerView")).getAdapter().getItemCount();
    }

    @Test
    public void chatSendsTextWithTheSendersNameAndAvatar() throws Exception {
        // Chatting with oneself: the IM id and the colleague's id are both u1001.
        EMConversation own = chat("u1001", "张三", "u1001");
        phone.type("edt_message", "给自己的备忘").click("btn_send");
        // to one's own id: the sent message and its copy as received
        assertEquals(2, rows());
        EMMessage sent = own.getAllMessages().get(0);
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals("张三", sent.getStringAttribute("userName"));
        // The sender's name and an empty avatar travel with the message as attributes.
        assertEquals("", sent.getStringAttribute("avatar"));
        assertEquals(EMMessage.Direct.RECEIVE, own.getAllMessages().get(1).direct());
        assertEquals("", ((EditText) phone.need("edt_message")).getText().toString());
        phone.click("iv_right");
        assertTrue(phone.top() instanceof ContactSettingActivity);
    }

    @Test
    public void chatSettingsPinMuteFindAndClear() throws Exception {
        EMConversation conversation = chat("p-settings", "王五", "u1003");
        phone.click("iv_right");
        phone.need("王五");
        phone.click("查找聊天记录");
        // Searching an empty log shows a toast instead of results.
        assertEquals("没有消息记录", phone.lastToast());

        phone.click("iv_chat_lstop");
        // Pinning stores a serialized list of pinned ids under TOPPERID; the list is read back and
        // must hold u1003.
        List<?> pinned = (List<?>) StringObjectUtils.string2Object(XPreferencesUtils.get(app, Constant.TOPPERID, "").toString());
        assertTrue(pinned.contains("u1003"));
        phone.click("iv_smg_switch");
        // The mute switch writes true into the conversation's ext field.
        assertEquals("true", conversation.getExtField());

        phone.click("ll_head");
        assertTrue(phone.top() instanceof ContactInfoActivity);
        phone.need("13800000003");
        // Two backs return from contact info through the settings to the chat, where a message is
        // sent so the log is no longer empty.
        phone.back().back().type("edt_message", "明天开会").click("btn_send").click("iv_right");
        phone.click("查找聊天记录");
        assertTrue(phone.top() instanceof SearchIMMessageTxtActivity);
        // Clearing asks for confirmation first; after 确定 the conversation holds no messages.
        phone.back().click("清空聊天记录");
        phone.need("是否清空所有聊天记录？");
        phone.click("确定");
        assertEquals("已清空聊天记录", phone.lastToast());
        assertEquals(0, conversation.getAllMsgCount());
    }

    @Test
    public void searchInTheChatLogOpensTheChatAtThatMessage() {
        EMConversation conversation = chat("p-search", "王五", "u1003");
        phone.type("edt_message", "水表读数已上报").click("btn_send");
        // Fifteen more messages go through the SDK directly, making 16 with the typed one, so the
        // match is the oldest.
        for (int i = 0; i < 15; i++) EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("第" + i + "条", "u1003"));
        phone.click("iv_right").click("查找聊天记录").type("edt_search", "读数");
        phone.need("张三");
        phone.need("水表读数已上报");
        phone.type("edt_search", "没有的词");
        // A term with no match leaves the results list empty.
        assertEquals(0, rows());
        phone.type("edt_search", "水表").click("水表读数已上报");
        assertTrue(phone.top() instanceof ChatActivity);
        assertEquals(16, conversation.getAllMsgCount());
        RecyclerView list = (RecyclerView) phone.need("recyclerView");
        // Opening the found message scrolls the chat to it, and as the oldest message it is at
        // position 0.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
