// Stand-in for com.franmontiel:PersistentCookieJar, which no registry serves: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The jar's cookies in memory; iteration may remove. */
public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, replacing any with the same name, domain, path and scheme. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
