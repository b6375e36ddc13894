/*
 * Generic response envelope that Gson fills; BaseObserver branches on its success flag.
 */
package asy.bean;

/**
 * 文件名 BaseEntity
 */
public class BaseEntity<T> {

    public boolean success;
    public String code;
    public String message;
    public T data;

}
