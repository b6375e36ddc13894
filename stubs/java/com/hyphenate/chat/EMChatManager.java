// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of the signed-in user, kept in memory. A sent message is stored in the
 * conversation with its receiver; one sent to the user's own id also comes back as received.
 */
public class EMChatManager {
    private final EMClient client;
    /** user id → (conversation id → conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(user, map);
        }
        return map;
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        // The message is stored at once and goes nowhere, whereas the SDK sends it asynchronously
        // and reports the outcome through the message's status callback.
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        String me = client.getCurrentUser();
        if (me != null && me.equals(message.getTo())) {
            final EMMessage received = message.receivedCopy();
            getConversation(received.getFrom(), EMConversation.EMConversationType.Chat, true).addMessage(received);
            // Listeners are called on the main thread here, whereas the SDK calls them on a worker
            // thread of its own.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener listener : messageListeners) {
                        listener.onMessageReceived(Collections.singletonList(received));
                    }
                }
            });
        }
    }
}
