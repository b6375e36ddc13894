/*
 * Checks whether a string is an http or https address made of dotted host labels, an optional port
 * of up to five digits and an optional path.
 */
package com.quarino.jarod.tlin.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexMatcherUtil {

    /**
     * http(s)://主机或IP[:端口][/路径]
     */
    private static final Pattern URL = Pattern.compile(
            "^https?://[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*(:\\d{1,5})?(/[\\w\\-.~%/?&=#]*)?$");

    public static boolean regexUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
