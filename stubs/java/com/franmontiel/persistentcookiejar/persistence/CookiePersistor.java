// Stand-in for com.franmontiel:PersistentCookieJar, which no registry serves: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** Keeps the jar's persistent cookies across runs. */
public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
