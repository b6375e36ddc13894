/*
 * Static regex checks, each returning false for null input. isName is inverted and returns true
 * when the name contains a disallowed character: "Li_Wei" gives true, while "Li Wei" and the empty
 * string give false.
 */
package com.quarino.jarod.tlin.utils;

import java.util.regex.Pattern;

/**
 * 邮箱、手机号、姓名校验
 */
public class CheckPhoneOrPwd {

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 姓名含有特殊符号时返回true（只允许汉字、字母、数字、空格和·）
     */
    public static boolean isName(String name) {
        return name != null && !Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9 ·]*$", name);
    }
}
