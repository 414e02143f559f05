package com.telnevan.gaojijiao.okhttp;

import com.lzy.okgo.cookie.store.PersistentCookieStore;

/**
 * The app's cookie store: the login cookies are kept on the device, so a restart stays logged in.
 * removeAllCookie() (on logout and re-login) clears them there too.
 */
public class ECookieStore extends PersistentCookieStore {
}
