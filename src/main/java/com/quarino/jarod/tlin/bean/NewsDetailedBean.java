/*
 * Data model for grouped messages. A group holds the items of one application with a read flag, a
 * switch flag and a message count. Each item carries a summary, time, read state, a Content part
 * and link parameters. All four classes implement Serializable, and each field is a String,
 * number, list or one of these nested types, so a whole group can be serialized.
 */
package com.quarino.jarod.tlin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsDetailedBean implements Serializable {
    /**
     * 消息列表
     */
    private ArrayList<BeanData> datas;
    /**
     * 服务器端定义的模块名称
     */
    private String application;

    /**
     * NewsBean.mergeInto copies this from the first item's module when it creates a group.
     */
    private String module;

    /**
     * 消息阅读状态
     */
    private boolean read;
    /**
     * 消息开关
     */
    private boolean msgSwitch;

    private String userId;

    /**
     * Boxed Long, so it reads null rather than 0 until assigned.
     */
    private Long _id;

    /**
     * 标签消息数目
     */
    public int num = 0;

    public ArrayList<BeanData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<BeanData> datas) {
        this.datas = datas;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * read is a primitive, so this getter never returns null.
     */
    public Boolean getRead() {
        return read;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * Same boxing rules as the read flag: never null when read, and null must not be passed to the
     * setter.
     */
    public Boolean getMsgSwitch() {
        return msgSwitch;
    }

    public void setMsgSwitch(Boolean msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    // ************************************************************************************************************************************
    // 内部类
    // ************************************************************************************************************************************

    public static class BeanData implements Serializable {
        /**
         * One message item. Unlike the group, its read flag is a boxed Boolean and stays null
         * until set. Its linkParams application decides which group mergeInto puts it in.
         */
        private String summary;
        private String id;
        private String userId;
        /**
         * 消息日期
         */
        private String createTime;
        private String module;
        /**
         * 用户标记
         */
        private String toUserId;
        private String subjectType;
        /**
         * 阅读状态
         */
        private Boolean read;
        private Long _id;
        /**
         * 存储content的地方
         */
        private Content content;
        /**
         * 消息参数信息
         */
        private LinkParams linkParams;

        /**
         * content and linkParams print through Object.toString, as class name and hash, because
         * neither nested class overrides it.
         */
        @Override
        public String toString() {
            return "BeanData{" +
                    "summary='" + summary + '\'' +
                    ", id='" + id + '\'' +
                    ", userId='" + userId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", module='" + module + '\'' +
                    ", toUserId='" + toUserId + '\'' +
                    ", subjectType='" + subjectType + '\'' +
                    ", read=" + read +
                    ", _id=" + _id +
                    ", content=" + content +
                    ", linkParams=" + linkParams +
                    '}';
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public Boolean getRead() {
            return read;
        }

        public void setRead(Boolean read) {
            this.read = read;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public void setLinkParams(LinkParams linkParams) {
            this.linkParams = linkParams;
        }

        public Content getContent() {
            return content;
        }

        public LinkParams getLinkParams() {
            return linkParams;
        }
    }


    /**
     * Message body with an event string and an integer type. The no-arg constructor leaves both
     * strings null and type at 0.
     */
    public static class Content implements Serializable {


        private String content;
        private String event;
        private int type;

        public Content() {
        }

        public Content(String content, String event, int type) {
            this.content = content;
            this.event = event;
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public String getEvent() {
            return event;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Inside this file the name LinkParams means this nested class, which hides the package-level
     * LinkParams bean with the same four fields. So BeanData.linkParams holds this type, which has
     * no JSON parsing of its own.
     */
    public static class LinkParams implements Serializable {

        private String _docid;
        private String _formid;
        private String application;
        private String mode;

        public LinkParams() {
        }

        public LinkParams(String _docid, String _formid, String application, String mode) {
            this._docid = _docid;
            this._formid = _formid;
            this.application = application;
            this.mode = mode;
        }

        public String get_docid() {
            return _docid;
        }

        public String get_formid() {
            return _formid;
        }

        public String getApplication() {
            return application;
        }

        public String getMode() {
            return mode;
        }

        public void set_docid(String _docid) {
            this._docid = _docid;
        }

        public void set_formid(String _formid) {
            this._formid = _formid;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

}
