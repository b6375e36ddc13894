// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate;

/** Told when the client connects (login) and when it is disconnected, with an EMError code. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
