/*
 * Wraps a single jump address string; despite its name it is unrelated to java.net.URL.
 */
package com.quarino.jarod.tlin.bean;

import java.io.Serializable;

/**
 * 应用跳转地址
 */
public class URL implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
