// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's IM client. There is no IM server here: once init was called, login succeeds for
 * any user id, and conversations and messages live in memory for the run (each user keeps his own).
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private Context context;
    private EMOptions options;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void login(String userId, String password, EMCallBack callback) {
        synchronized (this) {
            if (options == null) {
                callback.onError(EMError.GENERAL_ERROR, "client not initialized");
                return;
            }
            currentUser = userId;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            if (currentUser == null) {
                if (callback != null) callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                return;
            }
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    /**
     * What the IM server does when the signed-in user id signs in on another device: this client is
     * signed out and its connection listeners hear USER_LOGIN_ANOTHER_DEVICE.
     */
    public void loginFromAnotherDevice(String userId) {
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(userId)) return;
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
