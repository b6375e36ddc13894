// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate;

/** Error codes handed to callbacks and connection listeners. */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
