/*
 * Holds a path with two integer values, size and len, set together through the full constructor or
 * one at a time through the setters; nothing is checked, and the no-arg form leaves the path null
 * and both numbers 0.
 */
package com.quarino.jarod.tlin.bean;

public class Recorder {
    /**
     * 路径
     */
    private String path;
    /**
     * 大小
     */
    private int size;
    /**
     * 长度
     */
    private int len;

    public Recorder() {
    }

    public Recorder(String path, int size, int len) {
        this.path = path;
        this.size = size;
        this.len = len;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public int getLen() {
        return len;
    }
}
