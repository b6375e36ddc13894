/*
 * Bundles the parameters of one file-upload request with a JSBridge callback into one object.
 * Values come in through the full constructor or the setters and go out through the getters, and
 * nothing is checked or defaulted beyond Java's null and zero.
 */
package com.quarino.jarod.tlin.bean;

import com.apkfuns.jsbridge.module.JBCallback;

/**
 * 类说明：上传参数
 */
public class FileUploadRequest {
    private String fileSaveMode;
    private String path;
    private String fieldId;
    private String applicationId;
    /**
     * count is a primitive, so it reads 0 until set, while every String field reads null.
     */
    private int count;
    private String sourceType;
    /**
     * Holds a reference to the callback, so the callback stays reachable for as long as this
     * request is kept.
     */
    private JBCallback jbCallback;

    /**
     * Leaves all seven fields at their defaults; callers fill them in through the setters.
     */
    public FileUploadRequest() {
    }

    public FileUploadRequest(String fileSaveMode, String path, String fieldId, String applicationId, int count,
                             String sourceType, JBCallback jbCallback) {
        this.fileSaveMode = fileSaveMode;
        this.path = path;
        this.fieldId = fieldId;
        this.applicationId = applicationId;
        this.count = count;
        this.sourceType = sourceType;
        this.jbCallback = jbCallback;
    }

    public void setFileSaveMode(String fileSaveMode) {
        this.fileSaveMode = fileSaveMode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setJbCallback(JBCallback jbCallback) {
        this.jbCallback = jbCallback;
    }

    public String getFileSaveMode() {
        return fileSaveMode;
    }

    public String getPath() {
        return path;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getCount() {
        return count;
    }

    public String getSourceType() {
        return sourceType;
    }

    public JBCallback getJbCallback() {
        return jbCallback;
    }

    /**
     * Renders all seven fields for logging; null fields print as "null" and the callback prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "FileUploadRequest{" +
                "fileSaveMode='" + fileSaveMode + '\'' +
                ", path='" + path + '\'' +
                ", fieldId='" + fieldId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", count=" + count +
                ", sourceType='" + sourceType + '\'' +
                ", jbCallback=" + jbCallback +
                '}';
    }
}
