/*
 * Builds one shared OkHttp client in init and sends GET or POST requests through it on OkHttp's
 * threads, handing each answer to a TextResponseCallback through a main-looper Handler. Cookies
 * live in a static list guarded by its own lock: init fills it from preferences, the client's
 * cookie jar adds, replaces and prunes entries, and every save writes the whole list back as a set
 * of text lines. init must run before any request, since the client, the handler and the
 * preference store are all created there.
 */
package com.netease.lbsservices.teacher.common.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.netease.lbsservices.teacher.common.base.http.okhttp.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP transport over OkHttp: asynchronous calls whose answers reach the callback on
 * the main thread. The server's session lives in the client's cookie jar, kept in the app's
 * preferences so that a saved login still has its session after a restart, until clearCookie.
 */
public class OkHttpClientUtils {

    /**
     * Also used as the name of the preferences file that holds the cookies.
     */
    public static final String TAG = "OkHttpClientUtils";

    private static final String COOKIES = "cookies";

    /**
     * Shared by init, the cookie jar and clearCookie; every access in this class happens inside
     * synchronized on this list.
     */
    private static final List<Cookie> sCookies = new ArrayList<>();
    private static SharedPreferences sCookieStore;

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    public static void init(Context context) {
        sMainHandler = new Handler(Looper.getMainLooper());
        sCookieStore = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        synchronized (sCookies) {
            sCookies.clear();
            // Each saved line is a URL, a tab, then the cookie's header form; the URL gives
            // Cookie.parse the origin it resolves and checks the cookie against. Lines that parse
            // to null are skipped.
            for (String line : sCookieStore.getStringSet(COOKIES, Collections.<String>emptySet())) {
                int tab = line.indexOf('\t');
                Cookie cookie = Cookie.parse(HttpUrl.get(line.substring(0, tab)), line.substring(tab + 1));
                if (cookie != null) {
                    sCookies.add(cookie);
                }
            }
        }
        // Timeouts: 15 seconds to connect, 20 seconds for each read and each write.
        sClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        synchronized (sCookies) {
                            for (Cookie cookie : cookies) {
                                removeCookie(cookie.name(), cookie.domain(), cookie.path());
                                if (cookie.expiresAt() > System.currentTimeMillis()) {
                                    sCookies.add(cookie);
                                }
                            }
                            // The whole list is rewritten after each response, so the preferences
                            // stay in step with memory.
                            saveCookies();
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Expired cookies are also dropped from memory here, but that drop reaches
                        // preferences only at the next save.
                        List<Cookie> result = new ArrayList<>();
                        synchronized (sCookies) {
                            for (Iterator<Cookie> it = sCookies.iterator(); it.hasNext(); ) {
                                Cookie cookie = it.next();
                                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                                    it.remove();
                                } else if (cookie.matches(url)) {
                                    result.add(cookie);
                                }
                            }
                        }
                        return result;
                    }
                })
                .build();
    }

    /**
     * The caller must hold the sCookies lock; name, domain and path are compared exactly, and
     * every match is removed.
     */
    private static void removeCookie(String name, String domain, String path) {
        for (Iterator<Cookie> it = sCookies.iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.name().equals(name) && c.domain().equals(domain) && c.path().equals(path)) {
                it.remove();
            }
        }
    }

    /**
     * The caller must hold the lock. Each line is a prefix built from domain and path plus
     * Cookie.toString, which gives the Set-Cookie form that init parses back; apply writes in the
     * background.
     */
    private static void saveCookies() {
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : sCookies) {
            lines.add("http://" + cookie.domain() + cookie.path() + "\t" + cookie);
        }
        sCookieStore.edit().putStringSet(COOKIES, lines).apply();
    }

    /**
     * Clears memory and preferences together, so the session is gone for later requests and after
     * a restart.
     */
    public static void clearCookie() {
        synchronized (sCookies) {
            sCookies.clear();
            saveCookies();
        }
    }

    public static void getAsync(String url, RequestParams params, TextResponseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, on the calling thread,
        // before anything is queued.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null) {
            httpUrl = params.appendTo(httpUrl);
        }
        enqueue(url, new Request.Builder().url(httpUrl).get().build(), callback);
    }

    public static void postAsync(String url, RequestParams params, TextResponseCallback callback) {
        // params must be non-null here, unlike in getAsync; toFormBody leaves out entries with a
        // null value.
        postAsync(url, params.toFormBody(), callback);
    }

    public static void postAsync(String url, RequestBody body, TextResponseCallback callback) {
        enqueue(url, new Request.Builder().url(url).post(body).build(), callback);
    }

    /**
     * Both callbacks receive the url string as passed in, not the built URL with its query.
     */
    private static void enqueue(final String url, Request request, final TextResponseCallback callback) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no reply at all, the failure is reported with status 0 and a null body.
                deliverFailure(callback, url, 0, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // The body is read in full here, on OkHttp's thread, so the main thread only
                    // receives a string.
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    deliverFailure(callback, url, code, e, null);
                    return;
                } finally {
                    // Closing in finally releases the connection whether reading succeeded or
                    // failed; the code and body are already copied.
                    response.close();
                }
                // Any status outside 200–299 is a failure, but the body read above still reaches
                // the callback.
                if (!response.isSuccessful()) {
                    deliverFailure(callback, url, code, new IOException("HTTP " + code), body);
                    return;
                }
                // With a null callback the answer is dropped after the body has been read.
                if (callback != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url, code, body);
                        }
                    });
                }
            }
        });
    }

    /**
     * All failure paths end here, so each is posted to the main thread in the same form, and
     * nothing is posted when callback is null.
     */
    private static void deliverFailure(final TextResponseCallback callback, final String url, final int code,
                                       final Throwable error, final String body) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(url, code, error, body);
            }
        });
    }
}
