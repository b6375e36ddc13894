/*
 * Describes one uploaded file by name, path and an int size; only path and size have getters.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 文件上传返回的一项
 */
public class FileUploadResponse {

    private String name;
    private String path;
    private int size;

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }
}
