/*
 * Carries the current user reply: a status and a nested user record, which is named Date but has
 * nothing to do with java.util.Date. Name, mobile, email and avatar have setters, so those four
 * can be changed locally, while account, department and domain stay as loaded.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 当前用户信息返回Bean类（users/queryUser.action）
 */
public class MeBean {

    /**
     * A primitive, so it reads 0, which is the success value, until it is set.
     */
    private int status;     // 状态标识，0为成功
    private Date data;      // 用户信息

    public int getStatus() {
        return status;
    }

    public Date getData() {
        return data;
    }

    public static class Date {
        private String name;
        private String loginNo;     // 账号
        private String mobile;
        private String email;
        private String dept;
        private String domain;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLoginNo() {
            return loginNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDept() {
            return dept;
        }

        public String getDomain() {
            return domain;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
