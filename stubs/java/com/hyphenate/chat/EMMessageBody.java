// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate.chat;

/** The content of a message; only text exists here. */
public abstract class EMMessageBody {
}
