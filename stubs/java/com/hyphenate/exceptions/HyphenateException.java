// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: an in-memory IM client.
package com.hyphenate.exceptions;

/** Checked failure of an SDK call, with an EMError code. */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
