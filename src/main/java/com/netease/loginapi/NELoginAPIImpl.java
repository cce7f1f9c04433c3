/*
 * Each public request method turns its arguments into a server path and name, value pairs and
 * hands them to call. call reports progress and, when the app instance isn't registered yet, runs
 * the SDK_INIT exchange first; post then sends the request. A good answer passes through keep,
 * which stores issued values in NEConfig and picks the value handed on, and an error passes
 * through fail; both end in done. Handlers sit in one static list, so every instance reports to
 * every registered Handler, while callback and progress come from each instance's own builder.
 */
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.expose.vo.EmailUserRegInfo;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.LoginOptions.AccountType;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileUserRegInfo;
import com.netease.loginapi.http.URSHttp;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's calls to the URS sign-in server. The app instance first registers itself (SDK_INIT:
 * the server gives it an id and a key, which NEConfig keeps); each call then posts its fields, with
 * that id, to {host}/urs/..., keeps in NEConfig what the answer issues (the token of a verified
 * SMS code), and reports to the builder's callback and to the registered Handlers (message what
 * URSAPI.code on success, code + 300 on error). A global error handler of the error's type sees
 * an error first.
 */
public class NELoginAPIImpl implements URSAPIs, INELoginAPI {

    /**
     * Shared by all instances; a CopyOnWriteArrayList lets the send loops iterate a snapshot while
     * handlers are added or removed on other threads.
     */
    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private final Context context;
    private final URSAPICallback callback;
    private final Progress progress;

    /**
     * Without a builder there is no callback or progress, so results reach only the registered
     * Handlers.
     */
    public NELoginAPIImpl(Context context) {
        this.context = context;
        callback = null;
        progress = null;
    }

    public NELoginAPIImpl(Context context, URSAPIBuilder builder) {
        this.context = context;
        callback = builder.getCallback();
        progress = builder.getProgress();
    }

    /** The sign-in server; the setting app.host points it at this machine. */
    private static String url(String path) {
        String host = System.getProperty("app.host");
        // A property set to an empty string counts as unset, and the configured host is used
        // instead.
        if (host == null || host.isEmpty()) {
            host = NEConfig.https() ? NEConfig.HTTPS_HOST : NEConfig.HOST;
        }
        // For example, path token/check becomes the host followed by /urs/token/check.
        return host + "/urs/" + path;
    }

    /** params are name, value pairs. The call waits for the app instance's init when it has none. */
    private int call(final URSAPI api, final Object tag, final String path, final String... params) {
        // Progress starts once per call, even when an init request runs first; done ends it once,
        // from either the init failure or the real request's answer.
        if (progress != null) {
            progress.onProgress();
        }
        // SDK_INIT skips the check itself, so requestInitMobApp is sent directly instead of
        // chaining a second init in front of it.
        if (api == URSAPI.SDK_INIT || NEConfig.checkIfInit(NEConfig.NEW_INIT_WAY)) {
            post(api, tag, path, params);
        } else {
            URSHttp.async(new BaseCallback() {
                @Override
                public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object t) {
                    // The init answer (id, key, init flag) is stored before post runs, so post's
                    // id param reads the new id.
                    keep(URSAPI.SDK_INIT, (JSONObject) result);
                    post(api, tag, path, params);
                }

                @Override
                public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object t) {
                    super.onError(e, builder, what, t);
                    // An init failure is reported against the requested api with the call's own
                    // tag, and the real request is never sent.
                    fail(api, what, e, tag);
                }
            }).param("product", NEConfig.getProduct()).post(url("init"));
        }
        // The return is always 0; outcomes arrive only through the callback and the Handlers.
        return 0;
    }

    private void post(final URSAPI api, final Object tag, String path, String[] params) {
        URSHttp.AsyncCommsBuilder request = URSHttp.async(new BaseCallback() {
            @Override
            public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object t) {
                // A result that isn't a JSONObject is replaced by an empty one, so keep's reads
                // yield empty strings instead of failing.
                Object out = keep(api, result instanceof JSONObject ? (JSONObject) result : new JSONObject());
                if (callback != null) {
                    callback.onSuccess(api, out, t);
                }
                for (Handler handler : handlers) {
                    // On success, the message's what is api.code and its obj is the value keep
                    // returned.
                    handler.obtainMessage(api.code, out).sendToTarget();
                }
                done();
            }

            @Override
            public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object t) {
                super.onError(e, builder, what, t);
                fail(api, what, e, t);
            }
        }).param("id", NEConfig.getId()).tag(tag);
        // Params are taken two at a time and a trailing unpaired entry is dropped: five params
        // send pairs (0,1) and (2,3) and skip the fifth.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        request.post(url(path));
    }

    /** Keeps what the answer issues; the result handed to the callback. */
    private static Object keep(URSAPI api, JSONObject data) {
        // Only the five cases below store or return anything; every other api hands null on.
        switch (api) {
            case SDK_INIT:
                // optString gives an empty string for a missing field, so a partial answer stores
                // empty values instead of failing.
                NEConfig.setId(data.optString("id"));
                NEConfig.setKey(data.optString("key"));
                NEConfig.newInitDone();
                return null;
            // A verified SMS code signs the user in by mobile: the number also becomes the user
            // name, and the token goes into NEConfig and to the callback. For an answer with
            // mobile m and token t, the callback receives t.
            case VERTIFY_SMS_CODE:
                NEConfig.setMobile(data.optString("mobile"));
                NEConfig.setUserName(data.optString("mobile"));
                NEConfig.setAccountType(AccountType.MOBILE);
                NEConfig.setToken(data.optString("token"));
                return data.optString("token");
            case UPDATE_TOKEN:
                NEConfig.setToken(data.optString("token"));
                return data.optString("token");
            // Ticket and check-token answers store nothing; only their single field is handed on.
            case AQUIRE_WEB_TICKET:
                return data.optString("ticket");
            case CHECK_TOKEN:
                return data.optString("mobile");
            default:
                return null;
        }
    }

    private void fail(URSAPI api, int type, URSException e, Object tag) {
        // A global handler for this error type gets first say. If it returns true, the builder's
        // callback is skipped, but the Handlers and progress are still told.
        URSErrorHandler global = URSdk.getGlobalErrorHandler(type);
        boolean handled = global != null && global.handle(context, api, type, e.getCode(), e.getMessage());
        if (!handled && callback != null) {
            callback.onError(api, type, e.getCode(), e.getMessage(), tag);
        }
        for (Handler handler : handlers) {
            // On error, what is api.code + 300, arg1 is the error code, arg2 the type and obj the
            // message; an api whose code is 4 reports errors as what 304.
            handler.obtainMessage(api.code + 300, e.getCode(), type, e.getMessage()).sendToTarget();
        }
        done();
    }

    private void done() {
        if (progress != null) {
            // onDone receives false on both success and error.
            progress.onDone(false);
        }
    }

    /** A call this build's sign-in server does not offer (none of them has a caller): not sent. */
    private static int notOffered() {
        // Nothing is sent, and no progress, callback or Handler is touched; the caller gets only
        // this return value.
        return INNER_ERROR;
    }

    @Override
    public void aquireWebTicket(String username, String password, Object tag, String token) {
        // This overload passes the caller's tag along but sends no appsid field.
        call(URSAPI.AQUIRE_WEB_TICKET, tag, "ticket/web", "username", username, "password", password, "token", token);
    }

    @Override
    public void ursComms(URSAPI action, Object... req) {
        // req is read by position and cast without checks, so each case needs its arguments in the
        // order used below; every request started here carries a null tag.
        switch (action) {
            case SDK_INIT:
                requestInitMobApp();
                break;
            case AQUIRE_SMS_CODE:
                aquireSmsCode((String) req[0]);
                break;
            case VERTIFY_SMS_CODE:
                // vertifySmsCode doesn't read its LoginOptions argument, so null is passed.
                vertifySmsCode((String) req[0], (String) req[1], null);
                break;
            case AQUIRE_WEB_TICKET:
                // The (Object) cast picks the tag-taking overload over the appsid one, so no
                // appsid is sent.
                aquireWebTicket((String) req[0], (String) req[1], (Object) null, (String) req[2]);
                break;
            case CHECK_TOKEN:
                requestCheckToken();
                break;
            case LOGOUT:
                requestLogout();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerHandler(Handler handler) {
        handlers.add(handler);
    }

    @Override
    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    @Override
    public int aquireSmsCode(String mobileNumber) {
        // Uses the mobile-login intent; the type is sent as its decimal text.
        return aquireSmsCode(INTENT_MOBILE_LOGIN, mobileNumber);
    }

    @Override
    public int aquireSmsCode(int type, String mobileNumber) {
        return call(URSAPI.AQUIRE_SMS_CODE, null, "sms/send", "mobile", mobileNumber, "intent", String.valueOf(type));
    }

    @Override
    public int vertifySmsCode(String mobileNumber, String smscode, LoginOptions tmpOptions) {
        return call(URSAPI.VERTIFY_SMS_CODE, null, "sms/verify", "mobile", mobileNumber, "code", smscode);
    }

    @Override
    public int acquireSmsCode4MobileMailRegister(String mobileNumber, int credFlag) {
        return notOffered();
    }

    @Override
    public int aquireWebTicket(String username, String password, String token) {
        // Same as the four-argument form with a null appsid.
        return aquireWebTicket(username, password, token, null);
    }

    @Override
    public int aquireWebTicket(String username, String password, String token, String appsid) {
        return call(URSAPI.AQUIRE_WEB_TICKET, null, "ticket/web", "username", username, "password", password, "token", token,
                "appsid", appsid);
    }

    @Override
    public int exchangeOAuthToken(int oauthtype, AuthAccessToken token) {
        return notOffered();
    }

    @Override
    public int exchangeTokenByCrossAppTicket(String crossMobToken, String appsid) {
        return notOffered();
    }

    @Override
    public int requestInitMobApp() {
        // Goes through call like the other requests, but as SDK_INIT it never has an init chained
        // in front of it.
        return call(URSAPI.SDK_INIT, null, "init", "product", NEConfig.getProduct());
    }

    @Override
    public int requestInitMobAppOld() {
        return notOffered();
    }

    /** UrsHelper passes the app instance's id and key in the first two places. */
    @Override
    public int requestUpdateToken(String id, String key, String token) {
        // id and key are sent as their own fields, alongside the id that post adds itself.
        return call(URSAPI.UPDATE_TOKEN, null, "token/update", "id", id, "key", key, "token", token);
    }

    @Override
    public int requestExAlipayForMobToken(int ptype, String code) {
        return notOffered();
    }

    @Override
    public int requestExchangeMobToken(int ptype, String code, String accid) {
        return notOffered();
    }

    @Override
    public int requestURSLogin(String username, String password) {
        return notOffered();
    }

    @Override
    public int requestURSLogin(String username, String password, boolean auto) {
        return notOffered();
    }

    @Override
    public int requestURSLogin(String username, String password, LoginOptions options) {
        return notOffered();
    }

    @Override
    public int requestCheckToken() {
        // Uses the account type and token held in NEConfig, such as MOBILE and the token a
        // verified SMS code stored.
        return requestCheckToken(NEConfig.getAccountType(), NEConfig.getToken());
    }

    @Override
    public int requestCheckToken(AccountType accountType, String token) {
        // A null account type is sent as UNKNOWN's code.
        return call(URSAPI.CHECK_TOKEN, null, "token/check", "token", token,
                "accountType", String.valueOf(accountType == null ? AccountType.UNKNOWN.code : accountType.code));
    }

    @Override
    public int requestExchangeToken(String token) {
        return notOffered();
    }

    @Override
    public int requestLogout() {
        // The stored token is read here, before requestLogout(String) clears NEConfig, so it is
        // still the one sent.
        return requestLogout(NEConfig.getToken());
    }

    /** The account's data in NEConfig is cleared at once; the server then ends the token's session. */
    @Override
    public int requestLogout(String token) {
        // Local data is cleared before the request goes out, so it is gone even when the logout
        // request fails.
        NEConfig.clearLoginData();
        return call(URSAPI.LOGOUT, null, "logout", "token", token);
    }

    @Override
    public int requestGetTickets() {
        return notOffered();
    }

    @Override
    public int queryIfEmailUserExist(String email) {
        return notOffered();
    }

    @Override
    public int queryIfMobileMailUserExist(String mobileNumber) {
        return notOffered();
    }

    @Override
    public int registerEmailUser(EmailUserRegInfo emailinfo) {
        return notOffered();
    }

    @Override
    public int registerMobileMailUser(MobileUserRegInfo mobinfo) {
        return notOffered();
    }

    @Override
    public int registerMobileAccount(MobileRegisterInfo info) {
        return notOffered();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the context given to the constructor, unchanged.
        return context;
    }
}
