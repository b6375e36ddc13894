// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate;

/** Result of an asynchronous client call (login, logout). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
