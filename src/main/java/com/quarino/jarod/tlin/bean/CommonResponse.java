/*
 * Carries the status and message shared by simple replies, with getters only.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 通用返回Bean类
 */
public class CommonResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
