/*
 * Carries a config reply whose nested data holds the app key; getData returns null when no data
 * was set.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 系统配置Bean类（环信app_key）
 */
public class ConfigBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String app_key;

        public String getApp_key() {
            return app_key;
        }
    }
}
