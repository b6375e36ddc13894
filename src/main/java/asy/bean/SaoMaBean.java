/*
 * Holds the two values read from the login QR code, the mask and the session id, through plain
 * getters and setters.
 */
package asy.bean;

/**
 * 文件名 SaoMaBean: 电脑端登录二维码的内容
 */
public class SaoMaBean {

    private String mask;
    private String sessionId;

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
