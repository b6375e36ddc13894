/*
 * Carries a login reply: a status, a message, and a nested data object with the user id, token,
 * domain, avatar, name and captcha flag. Every field is read-only through getters, and the nested
 * object is read through getBeanData, not getData.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 登录返回Bean类（appLogin/login.action 与 runtime/app/security/login.action）
 */
public class LoginBean {

    /**
     * A primitive, so it reads 0, which is the success value, until it is set.
     */
    private int status;         // 状态标识，0为成功
    private String message;     // 提示信息
    private BeanData data;      // 登录数据

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BeanData getBeanData() {
        return data;
    }

    public static class BeanData {
        private String userId;       // 用户ID
        private String access_token; // 令牌
        private String domain;       // 企业域
        private String avatar;       // 头像
        private String username;     // 昵称
        /**
         * False until set, so a reply that leaves it out reads as no captcha needed.
         */
        private boolean showCode;    // 是否需要验证码

        public String getUserId() {
            return userId;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getDomain() {
            return domain;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public boolean isShowCode() {
            return showCode;
        }
    }
}
