package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.im.ImServer;

import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.refuse;

/** The app server's sign-in paths, /api/v1/auth/...: SMS code, registerOrLogin, WeChat check. */
class AuthHandler extends StandInServer.JsonHandler {

    private static final Pattern SMS = Pattern.compile("/api/v1/auth/phone/([^/]+)/smscode");

    private final Store store;

    AuthHandler(Store store) {
        this.store = store;
    }

    @Override
    protected Object answer(StandInServer.Call call) {
        Matcher m = SMS.matcher(call.path);
        if (m.matches()) {
            store.issueSmsCode(m.group(1));
            return ok(null);
        }
        switch (call.path) {
            case "/api/v1/auth/registerOrLogin":
                return login(call);
            case "/api/v1/auth/check":
                return ok(Store.find(store.users, "unionId", call.query.get("thirdId")) != null);
            default:
                return null;
        }
    }

    /**
     * The passport holds either a sign-in token (ursToken) or the phone and the SMS code that this
     * server sent to it. A phone seen for the first time registers a new user.
     */
    private JSONObject login(StandInServer.Call call) {
        JSONObject passport = call.json();
        String phone = passport.getString("phone");
        synchronized (store) {
            String token = passport.getString("ursToken");
            if (token != null) {
                String owner = store.signInTokens.get(token);
                if (owner == null || (phone != null && !phone.isEmpty() && !phone.equals(owner))) {
                    return refuse("登录凭证无效，请重新登录");
                }
                phone = owner;
            } else {
                String code = phone == null ? null : store.smsCodes.get(phone);
                if (code == null || !code.equals(passport.getString("smsCode"))) {
                    return refuse("验证码错误");
                }
                store.smsCodes.remove(phone);
            }
            JSONObject user = Store.find(store.users, "phone", phone);
            if (user == null) {
                user = register(phone);
            }
            JSONObject third = passport.getJSONObject("thirdInfo");
            if (third != null) {
                user.put("unionId", third.getString("thirdId"));
            }
            store.openSession(call, user);
            ImServer.registerAccount(user.getString("accid"), user.getString("imToken"));
            return ok(userData(user));
        }
    }

    private JSONObject register(String phone) {
        int id = 1000 + store.users.size() + 1;
        JSONObject user = new JSONObject(true);
        user.put("hashId", store.newId("u"));
        user.put("id", id);
        user.put("phone", phone);
        user.put("nickName", "学员" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("accid", "stu_" + id);
        user.put("imToken", store.newId("im"));
        store.users.add(user);
        return user;
    }

    /** The user as LoginData and UserResultData read it. */
    static JSONObject userData(JSONObject user) {
        JSONObject d = new JSONObject(true);
        d.put("id", user.getIntValue("id"));
        d.put("hashid", user.getString("hashId"));
        d.put("nickName", user.getString("nickName"));
        d.put("name", user.getString("nickName"));
        d.put("avatarUrl", user.getString("avatarUrl"));
        d.put("accid", user.getString("accid"));
        d.put("nimToken", user.getString("imToken"));
        d.put("username", user.getString("phone"));
        d.put("mobilePhone", user.getString("phone"));
        d.put("phone", user.getString("phone"));
        d.put("gender", user.getIntValue("gender"));
        d.put("grade", user.getIntValue("grade"));
        d.put("userType", 1);
        return d;
    }
}
