package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.reply;

/**
 * Stand-in for the URS sign-in service, which can't be had, at /urs/... of the stand-in server (the
 * URS SDK's calls, NELoginAPIImpl). It registers an app instance (an id and a key), sends an SMS
 * code to a phone (Store.issueSmsCode: printed, and read back with Store.smsCode), checks that code
 * and issues a sign-in token that the app server's registerOrLogin accepts, checks, renews and
 * ends tokens, and issues web tickets. A refusal carries the service's result code as its status.
 */
class UrsHandler extends StandInServer.JsonHandler {

    /** The SMS code is wrong or was used; the token is unknown; the app instance's key is wrong. */
    static final int WRONG_CODE = 413, BAD_TOKEN = 420, BAD_APP = 401;

    private final Store store;
    private final Map<String, String> appKeys = new HashMap<>();

    UrsHandler(Store store) {
        this.store = store;
    }

    @Override
    protected Object answer(StandInServer.Call call) {
        JSONObject form = call.json();
        String mobile = form.getString("mobile");
        String token = form.getString("token");
        synchronized (store) {
            String owner = token == null ? null : store.signInTokens.get(token);
            switch (call.path) {
                case "/urs/init":
                    String id = store.newId("app");
                    appKeys.put(id, store.newId("key"));
                    return ok(data("id", id, "key", appKeys.get(id)));
                case "/urs/sms/send":
                    store.issueSmsCode(mobile);
                    return ok(null);
                case "/urs/sms/verify":
                    String code = store.smsCode(mobile);
                    if (code == null || !code.equals(form.getString("code"))) {
                        return reply(WRONG_CODE, "验证码错误", null);
                    }
                    store.smsCodes.remove(mobile);
                    return ok(data("token", store.issueSignInToken(mobile), "mobile", mobile));
                case "/urs/token/check":
                    return owner == null ? reply(BAD_TOKEN, "token无效", null) : ok(data("mobile", owner));
                case "/urs/token/update":
                    String key = appKeys.get(form.getString("id"));
                    if (key == null || !key.equals(form.getString("key"))) {
                        return reply(BAD_APP, "应用未初始化", null);
                    }
                    if (owner == null) {
                        return reply(BAD_TOKEN, "token无效", null);
                    }
                    store.signInTokens.remove(token);
                    return ok(data("token", store.issueSignInToken(owner)));
                case "/urs/ticket/web":
                    return owner == null ? reply(BAD_TOKEN, "token无效", null) : ok(data("ticket", store.newId("wt")));
                case "/urs/logout":
                    store.signInTokens.remove(token);
                    return ok(null);
                default:
                    return null;
            }
        }
    }

    private static JSONObject data(String... pairs) {
        JSONObject d = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            d.put(pairs[i], pairs[i + 1]);
        }
        return d;
    }
}
