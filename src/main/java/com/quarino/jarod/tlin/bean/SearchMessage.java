/*
 * Holds one message category from a full-text search. The constructor sets every field in one step
 * and only getters follow, so nothing can change an instance afterwards.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 全文检索中的一条消息分类（系统消息 SYSTEM 或聊天 IM）
 */
public class SearchMessage {

    private String id;
    private String type;
    private String avatar;
    private String name;
    private int count;

    /**
     * Stores each argument as given, without any checks, so a null id, type or name is passed on
     * unchanged.
     */
    public SearchMessage(String id, String type, String avatar, String name, int count) {
        this.id = id;
        this.type = type;
        this.avatar = avatar;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
