// Stand-in for the epay payment server (a billing service that can't be had here). It answers the
// "*.htm" requests the payment SDK posts under /epay/, computing from its data file
// (stubs/src/test/resources/epay/epay-data.json): accounts and their credentials, short and long
// payment passwords with a tries limit, fingerprint tokens, SMS codes, risk control, and the
// account-association ("kylin") routes. Orders answer unpaid unless a test calls setPaid.
// It also accepts the SDK's analytics (/track/, /sentry/) and keeps nothing of them.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class EpayStandIn implements HttpHandler {
    public static final String PREFIX = "/epay/";
    public static final String[] ANALYTICS_PREFIXES = {"/track/", "/sentry/"};

    private final JsonObject data;
    private final Set<String> paidOrders = new HashSet<>();

    public EpayStandIn() throws IOException {
        this(Paths.get("stubs/src/test/resources/epay/epay-data.json"));
    }

    public EpayStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A test's own call: the billing side marks this order paid. */
    public synchronized void setPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The account's current data (passwords set, tries left, risk control), for a test to read. */
    public synchronized JsonObject account(String loginId) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (loginId.equals(str(e.getAsJsonObject(), "loginId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        if (!path.startsWith(PREFIX)) {
            reply = new JsonObject();
        } else {
            JsonObject request;
            try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                request = JsonParser.parseReader(in).getAsJsonObject();
            } catch (RuntimeException e) {
                request = new JsonObject();
            }
            synchronized (this) {
                reply = answer(path.substring(PREFIX.length()), request);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String name, JsonObject request) {
        JsonObject account = findAccount(request.getAsJsonObject("userCredentials"));
        if (account == null) {
            return fail("010001", "用户身份无效，请重新登录");
        }
        switch (name) {
            case "validate_short_pwd.htm":
                return checkPassword(account, true, str(request, "shortPwd"));
            case "validate_pwd.htm":
                return checkPassword(account, false, str(request, "pwd"));
            case "security_validate.htm": {
                JsonObject item = request.getAsJsonObject("shortPwdValidItem");
                boolean isShort = item != null;
                item = isShort ? item : request.getAsJsonObject("pwdValidItem");
                return item == null ? fail("000002", "缺少验证信息") : checkPassword(account, isShort, str(item, "validContent"));
            }
            case "set_short_pay_pwd.htm": {
                String digest = str(request, "shortPayPwd");
                if (digest == null || digest.isEmpty()) {
                    return fail("000002", "请设置支付密码");
                }
                account.addProperty("shortPwdDigest", digest);
                account.addProperty("wrongTries", 0);
                return ok(null);
            }
            case "validate_sms_code.htm": {
                JsonElement code = data.getAsJsonObject("smsTokens").get(String.valueOf(str(request, "smsToken")));
                return code != null && code.getAsString().equals(str(request, "smsCode"))
                        ? ok(null) : fail("070001", "短信验证码错误，请重新输入");
            }
            case "validate_fingerprint.htm":
                return String.valueOf(str(request, "fpToken")).equals(str(account, "fingerprintToken"))
                        ? ok(null) : fail("080001", "指纹验证失败，请使用密码验证");
            case "close_risk.htm":
                account.addProperty("riskControl", false);
                return ok(null);
            case "redirect_kylin.htm":
                return kylin(request);
            case "query_order_info.htm": {
                JsonObject result = new JsonObject();
                result.addProperty("orderId", str(request, "orderId"));
                result.addProperty("paySuccess", paidOrders.contains(str(request, "orderId")));
                return ok(result);
            }
            default:
                return fail("000404", "不支持的请求：" + name);
        }
    }

    private JsonObject checkPassword(JsonObject account, boolean isShort, String submitted) {
        int maxTries = data.get("maxPwdTries").getAsInt();
        int wrong = account.has("wrongTries") ? account.get("wrongTries").getAsInt() : 0;
        if (wrong >= maxTries) {
            return fail("060002", "支付密码已锁定，请找回密码");
        }
        String expected = isShort ? shortPwdDigest(account) : md5(str(account, "pwd"));
        if (expected.equals(submitted)) {
            account.addProperty("wrongTries", 0);
            return ok(null);
        }
        account.addProperty("wrongTries", ++wrong);
        return wrong >= maxTries ? fail("060002", "支付密码已锁定，请找回密码")
                : fail("060001", "支付密码错误，还可以输入" + (maxTries - wrong) + "次");
    }

    /** The client sends a short password as sha256(md5(pwd)); the data file holds it plain. */
    private String shortPwdDigest(JsonObject account) {
        return account.has("shortPwdDigest") ? str(account, "shortPwdDigest") : hex("SHA-256", md5(str(account, "shortPwd")));
    }

    private JsonObject kylin(JsonObject request) {
        JsonObject requestData = request.getAsJsonObject("data");
        JsonObject route = requestData == null ? null : data.getAsJsonObject("kylin").getAsJsonObject(str(requestData, "uuid"));
        JsonObject kylinResult = new JsonObject();
        if (route == null) {
            kylinResult.addProperty("kylinCode", "404");
            kylinResult.addProperty("kylinMsg", "未找到该业务");
        } else {
            kylinResult.addProperty("kylinCode", "200");
            if (!"relate_confirm".equals(str(request, "command"))) {
                kylinResult.add("kylinData", route);
            }
        }
        JsonObject result = new JsonObject();
        result.add("kylinResult", kylinResult);
        return ok(result);
    }

    private JsonObject findAccount(JsonObject credentials) {
        if (credentials == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            String type = str(credentials, "loginType");
            boolean match = "TOKEN".equals(type)
                    ? eq(account, credentials, "loginId") && eq(account, credentials, "loginToken")
                    : "COOKIE".equals(type) ? eq(account, credentials, "cookie")
                    : "ACCOUNT".equals(type) && eq(account, credentials, "outerAccountId");
            if (match) {
                return account;
            }
        }
        return null;
    }

    private static boolean eq(JsonObject a, JsonObject b, String key) {
        return str(a, key) != null && str(a, key).equals(str(b, key));
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject reply = fail("000000", "成功");
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("operationResp", code);
        reply.addProperty("detailMsg", msg);
        return reply;
    }

    private static String md5(String s) {
        return hex("MD5", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
