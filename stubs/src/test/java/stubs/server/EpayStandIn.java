// Stand-in for the epay payment server (a billing service that can't be had here). It answers the
// "*.htm" requests the payment SDK posts under /epay/, computing from its data file
// (stubs/src/test/resources/epay/epay-data.json): accounts and their credentials, short and long
// payment passwords with a tries limit, fingerprint tokens, SMS codes, risk control, the
// account-association ("kylin") routes, banks and card binding (BIN, card number check, signing
// SMS), real-name activation (name and ID number AES-encrypted with the user's key), the face
// flow's identity and config, and orders with their pay home data. Orders answer unpaid unless a
// test calls setPaid. An SMS code it sends is printed on its output.
// It also accepts the SDK's analytics (/track/, /sentry/) and keeps nothing of them.
// The account switch of a payment: the order whose pay home an account last opened is its payment in
// progress; its pay accounts are the account's own and those related to it, each valid or to be
// signed in again on the login page; the order keeps the one chosen (signed in or confirmed).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each request under /epay/ has its JSON body parsed, an unreadable body counting as empty, and is
 * then answered under the instance lock. The account is resolved first from userCredentials, and
 * code 010001 is returned when none matches; after that the path's file name picks the handler.
 * Replies go out with status 200, and the outcome is in operationResp, where "000000" means
 * success. Any other path gets an empty JSON object without its body being read. State lives in
 * the parsed data object, which handlers change in place (password digests, wrongTries, cards,
 * related accounts, an order's payAccountId), and in the maps of sent codes, pending signs, risk
 * infos and paying orders. The test-facing methods take the same lock. Some steps depend on an
 * earlier call: get_pay_home_data.htm must come before the switch-account endpoints,
 * send_sign_authcode.htm must come before sign.htm with its attach, and an SMS check passes only
 * against a code already sent.
 */
public class EpayStandIn implements HttpHandler {
    public static final String PREFIX = "/epay/";
    public static final String[] ANALYTICS_PREFIXES = {"/track/", "/sentry/"};

    private final JsonObject data;
    private final Set<String> paidOrders = new HashSet<>();
    // phone -> the SMS codes sent to it, the last one valid
    private final Map<String, List<String>> sentCodes = new HashMap<>();
    // attach of a signing SMS -> the card it signs
    private final Map<String, JsonObject> pendingSigns = new HashMap<>();
    // order id -> the risk info uploaded with its payment
    private final Map<String, JsonObject> riskInfos = new HashMap<>();
    // account (loginId) -> the order whose pay home it last opened
    private final Map<String, String> payingOrders = new HashMap<>();
    private final Random random = new Random();

    public EpayStandIn() throws IOException {
        try (InputStreamReader in = new InputStreamReader(EpayStandIn.class.getResourceAsStream("/epay/epay-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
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

    /** The SMS codes this stand-in sent to the phone, as the user would read them; the last one is valid. */
    public synchronized List<String> sentCodes(String phone) {
        List<String> codes = sentCodes.get(phone);
        return codes == null ? new ArrayList<String>() : new ArrayList<>(codes);
    }

    /** The risk info the SDK uploaded with the order's payment. */
    public synchronized JsonObject riskInfo(String orderId) {
        return riskInfos.get(orderId);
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
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
                reply = answer(path.substring(PREFIX.length()), request, base);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String name, JsonObject request, String base) {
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
                if (request.has("phoneMsgValidItem")) {
                    JsonObject item = request.getAsJsonObject("phoneMsgValidItem");
                    return checkSmsCode(str(item, "phoneNo"), str(item, "validContent"));
                }
                if (request.has("protectSmsValidItem")) {
                    return checkSmsCode(str(account, "phone"), str(request.getAsJsonObject("protectSmsValidItem"), "validContent"));
                }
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
            case "get_account_info.htm": {
                JsonObject info = new JsonObject();
                info.addProperty("accountMobile", str(account, "phone"));
                info.addProperty("hasShortPwd", account.has("shortPwd") || account.has("shortPwdDigest"));
                JsonObject result = new JsonObject();
                result.add("accountInfo", info);
                return ok(result);
            }
            case "get_support_bank_list.htm":
                return supportBanks(str(request, "cardType"));
            case "query_card_bin.htm": {
                JsonObject bank = bankOfCard(str(request, "cardNo"));
                return bank == null ? fail("016072", "暂不支持该银行卡，请换一张卡") : ok(bankEntry(bank));
            }
            case "judge_bank_allow_Upgrade.htm": {
                JsonObject bank = bank(str(request, "bankId"));
                JsonObject result = new JsonObject();
                result.addProperty("isAllowUpgrade", bank != null && bank.get("allowUpgrade").getAsBoolean());
                result.addProperty("isAllowSign", bank != null);
                result.addProperty("unSupportDesc", "该银行卡暂不能用于升级实名认证");
                return ok(result);
            }
            case "get_prefill_mobile_phone.htm": {
                JsonObject result = new JsonObject();
                result.addProperty("mobilePhone", str(account, "phone"));
                result.addProperty("phoneType", "account");
                return ok(result);
            }
            case "get_payGate_info_by_bank.htm":
                return payGateInfo(request.getAsJsonObject("payGateInfo"), base);
            case "send_sign_authcode.htm":
                return sendSignCode(account, request);
            case "sign.htm":
                return sign(account, request);
            case "send_phone_auth_code.htm":
                sendCode(str(request, "phoneNo"));
                return ok(null);
            case "account_identity_main.htm": {
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("bindMobile", str(account, "phone"));
                userInfo.addProperty("isBindMobile", account.has("phone"));
                JsonObject result = new JsonObject();
                result.add("userInfo", userInfo);
                result.addProperty("hasValidRiskSms", false);
                result.addProperty("protocolAdd", base + "agreement/service");
                return ok(result);
            }
            case "real_name_activate.htm":
                return activate(account, request.getAsJsonObject("activateInfo"), credential(request.getAsJsonObject("userCredentials")));
            case "faceDetect_main_info.htm": {
                JsonObject result = new JsonObject();
                result.addProperty("isNeedSetShortPwd", !account.has("shortPwd") && !account.has("shortPwdDigest"));
                return ok(result);
            }
            case "get_identity_info.htm": {
                JsonObject identity = new JsonObject();
                identity.addProperty("trueName", str(account, "realName"));
                JsonObject result = new JsonObject();
                result.add("identityInfo", identity);
                return ok(result);
            }
            case "query_faceDetect_config.htm": {
                JsonObject result = new JsonObject();
                result.add("faceDetectConfig", data.get("faceDetectConfig"));
                return ok(result);
            }
            case "get_pay_home_data.htm":
                return payHome(account, str(request, "orderId"), base);
            case "pay.htm": {
                JsonObject order = order(str(request, "orderId"));
                if (order == null) {
                    return fail("020001", "订单不存在");
                }
                JsonObject checked = checkPassword(account, true, str(request, "shortPayPwd"));
                if (!"000000".equals(str(checked, "operationResp"))) {
                    return checked;
                }
                if (!paidOrders.contains(str(request, "orderId"))) {
                    return fail("027001", "支付未完成，订单仍待支付");
                }
                JsonObject result = new JsonObject();
                result.addProperty("orderAmount", str(order, "amount"));
                result.addProperty("isShowPaySuccessInfo", true);
                return ok(result);
            }
            case "query_H5_ebank_url.htm": {
                JsonObject bank = bank(str(request, "bankId"));
                if (bank == null || !bank.get("ebank").getAsBoolean()) {
                    return fail("027002", "该银行暂不支持网银支付");
                }
                JsonObject result = new JsonObject();
                result.addProperty("h5EbankUrl", base + "ebank/pay?bankId=" + str(bank, "bankId"));
                return ok(result);
            }
            case "add_merchantWallet_sub_order.htm": {
                JsonObject result = new JsonObject();
                result.addProperty("merchantWalletSubOrderId", "sub-" + (random.nextInt(900000) + 100000));
                return ok(result);
            }
            case "upload_risk_info.htm": {
                JsonObject riskInfo = request.getAsJsonObject("riskInfo");
                if (riskInfo != null) {
                    riskInfos.put(str(riskInfo, "orderId"), riskInfo);
                }
                return ok(null);
            }
            case "query_order_info.htm": {
                JsonObject result = new JsonObject();
                result.addProperty("orderId", str(request, "orderId"));
                result.addProperty("paySuccess", paidOrders.contains(str(request, "orderId")));
                return ok(result);
            }
            case "get_switch_account_order_detail.htm":
                return switchAccountDetail(account, base);
            case "validate_pay_account_login_info.htm":
                return validatePayAccountLogin(account, request);
            case "confirm_bind_order_pay_account.htm":
                return bindPayAccount(account, request);
            case "delete_relate_pay_account.htm": {
                JsonObject related = relatedAccount(account, str(request, "payAccountId"));
                if (related == null) {
                    return fail("061037", "当前账户不可删除");
                }
                account.getAsJsonArray("relatedAccounts").remove(related);
                return ok(null);
            }
            default:
                return fail("000404", "不支持的请求：" + name);
        }
    }

    private JsonObject checkSmsCode(String phone, String code) {
        if (code != null && code.equals(lastCode(phone))) {
            return ok(null);
        }
        JsonObject reply = fail("070001", "短信验证码错误，请重新输入");
        reply.addProperty("flagAuthCodeEffective", sentCodes.containsKey(phone));
        return reply;
    }

    private String lastCode(String phone) {
        List<String> codes = sentCodes.get(phone);
        return codes == null ? null : codes.get(codes.size() - 1);
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        if (!sentCodes.containsKey(phone)) {
            sentCodes.put(phone, new ArrayList<String>());
        }
        sentCodes.get(phone).add(code);
        System.out.println("[epay stand-in] SMS to " + phone + ": " + code);
        return code;
    }

    private JsonObject bank(String bankId) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (String.valueOf(bankId).equals(str(e.getAsJsonObject(), "bankId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bankOfCard(String cardNo) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (cardNo != null && cardNo.startsWith(str(e.getAsJsonObject(), "bin"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bankEntry(JsonObject bank) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"bankId", "bankName", "cardType"}) {
            entry.addProperty(key, str(bank, key));
        }
        return entry;
    }

    private JsonObject supportBanks(String cardType) {
        JsonArray banks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (cardType == null || cardType.equals(str(e.getAsJsonObject(), "cardType"))) {
                banks.add(bankEntry(e.getAsJsonObject()));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("cardType", cardType);
        result.add("supportBanks", banks);
        return ok(result);
    }

    private JsonObject payGateInfo(JsonObject request, String base) {
        JsonObject bank = request == null ? null : bank(str(request, "bankId"));
        if (bank == null) {
            return fail("016072", "暂不支持该银行卡，请换一张卡");
        }
        JsonObject gate = new JsonObject();
        gate.addProperty("isNeedCvv2", bank.get("needCvv2").getAsBoolean());
        JsonArray agreements = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("agreements")) {
            JsonObject agreement = new JsonObject();
            agreement.addProperty("title", str(e.getAsJsonObject(), "title"));
            agreement.addProperty("url", base + str(e.getAsJsonObject(), "path"));
            agreements.add(agreement);
        }
        JsonObject result = new JsonObject();
        result.add("payGateInfo", gate);
        result.add("signAgreementInfos", agreements);
        return ok(result);
    }

    /** Checks the card and its holder as a bank would, then sends the signing SMS. */
    private JsonObject sendSignCode(JsonObject account, JsonObject request) {
        String cardNo = str(request, "cardNo");
        JsonObject bank = bank(str(request, "bankId"));
        if (bank == null || cardNo == null || !cardNo.startsWith(str(bank, "bin")) || !luhn(cardNo)) {
            return fail("016003", "银行卡号有误，请核对后重新输入");
        }
        String phone = str(request, "mobilePhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("017001", "手机号格式有误，请填写银行预留手机号");
        }
        String name = str(request, "cardAccountName");
        String certNo = str(request, "certNo");
        if (name != null && !name.equals(str(account, "realName")) || certNo != null && !certNo.equals(str(account, "idNo"))) {
            return fail("017002", "持卡人信息与账户实名信息不一致");
        }
        if (bank.get("needCvv2").getAsBoolean() && str(request, "cvv2") == null) {
            return fail("017005", "请填写信用卡安全码");
        }
        JsonObject card = bankEntry(bank);
        card.addProperty("cardNoTail", cardNo.substring(cardNo.length() - 4));
        card.addProperty("bankQuickPayId", "qp-" + str(bank, "bankId") + "-" + cardNo.substring(cardNo.length() - 4));
        card.addProperty("phone", phone);
        String attach = "attach-" + random.nextInt(1000000);
        card.addProperty("code", sendCode(phone));
        pendingSigns.put(attach, card);
        JsonObject result = new JsonObject();
        result.addProperty("quickPayId", str(card, "bankQuickPayId"));
        result.addProperty("attach", attach);
        return ok(result);
    }

    private JsonObject sign(JsonObject account, JsonObject request) {
        JsonObject card = pendingSigns.get(String.valueOf(str(request, "attach")));
        if (card == null) {
            return fail("017052", "验证码已失效，请重新获取");
        }
        if (!str(card, "code").equals(str(request, "authCode"))) {
            JsonObject reply = fail("070001", "短信验证码错误，请重新输入");
            reply.addProperty("flagAuthCodeEffective", true);
            return reply;
        }
        pendingSigns.remove(str(request, "attach"));
        card.remove("code");
        card.remove("phone");
        account.getAsJsonArray("cards").add(card);
        JsonObject result = new JsonObject();
        result.add("cardInfo", card);
        return ok(result);
    }

    /** Name and ID number come AES-encrypted with the first 16 hex digits of md5(credential). */
    private JsonObject activate(JsonObject account, JsonObject info, String credential) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(credential).substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            String name = new String(cipher.doFinal(Base64.getDecoder().decode(str(info, "realNameEncrypt"))), StandardCharsets.UTF_8);
            String idNo = new String(cipher.doFinal(Base64.getDecoder().decode(str(info, "identityNoEncrypt"))), StandardCharsets.UTF_8);
            if (!name.equals(str(account, "realName")) || !idNo.equalsIgnoreCase(str(account, "idNo"))) {
                return fail("017002", "姓名与身份证号不匹配");
            }
        } catch (Exception e) {
            return fail("000002", "实名信息无法解密");
        }
        account.addProperty("realNameActivated", true);
        return ok(null);
    }

    private JsonObject order(String orderId) {
        JsonElement order = orderId == null ? null : data.getAsJsonObject("orders").get(orderId);
        return order == null ? null : order.getAsJsonObject();
    }

    private JsonObject payHome(JsonObject account, String orderId, String base) {
        JsonObject order = order(orderId);
        if (order == null) {
            return fail("020001", "订单不存在");
        }
        payingOrders.put(str(account, "loginId"), orderId);
        JsonObject home = new JsonObject();
        home.addProperty("orderId", orderId);
        home.addProperty("orderAmount", str(order, "amount"));
        home.addProperty("goodsName", str(order, "goodsName"));
        home.add("cardInfos", account.get("cards"));
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", str(account, "balance"));
        home.add("balanceInfo", balance);
        JsonArray ebanks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("ebank").getAsBoolean()) {
                ebanks.add(bankEntry(e.getAsJsonObject()));
            }
        }
        JsonObject ebankInfo = new JsonObject();
        ebankInfo.addProperty("isDisplay", true);
        ebankInfo.add("ebanks", ebanks);
        ebankInfo.addProperty("ebankListUrl", base + "ebank/list");
        home.add("ebankInfo", ebankInfo);
        JsonObject hongbaoInfo = new JsonObject();
        hongbaoInfo.add("hongbaos", account.get("hongbaos"));
        home.add("hongbaoInfo", hongbaoInfo);
        return ok(home);
    }

    /** The order in the account's payment and its pay accounts: the account's own, then the related ones; the order's choice first. */
    private JsonObject switchAccountDetail(JsonObject account, String base) {
        String orderId = payingOrders.get(str(account, "loginId"));
        JsonObject order = order(orderId);
        if (order == null) {
            return fail("020001", "订单不存在");
        }
        JsonArray related = account.getAsJsonArray("relatedAccounts");
        if (related == null || related.size() == 0) {
            return fail("024081", "该订单无需更换付款账户");
        }
        List<String> ids = new ArrayList<>();
        ids.add(str(account, "loginId"));
        for (JsonElement e : related) {
            ids.add(str(e.getAsJsonObject(), "loginId"));
        }
        String chosen = ids.contains(str(order, "payAccountId")) ? str(order, "payAccountId") : ids.get(0);
        ids.remove(chosen);
        ids.add(0, chosen);
        String loginUrl = base + "account/login?orderId=" + orderId;
        JsonArray payAccounts = new JsonArray();
        for (String id : ids) {
            JsonObject entry = relatedAccount(account, id);
            JsonObject payAccount = new JsonObject();
            payAccount.addProperty("payAccountId", id);
            payAccount.addProperty("maskedPayAccountId", masked(id));
            payAccount.addProperty("status", entry == null ? "valid" : str(entry, "status"));
            payAccount.addProperty("canDelete", entry != null);
            payAccount.addProperty("loginUrl", loginUrl + "&loginId=" + id);
            payAccounts.add(payAccount);
        }
        boolean gate = order.has("gate") && order.get("gate").getAsBoolean();
        JsonObject orderDto = new JsonObject();
        orderDto.addProperty("orderId", orderId);
        orderDto.addProperty("orderAmount", str(order, "amount"));
        orderDto.addProperty("goodsName", str(order, "goodsName"));
        orderDto.addProperty("payeeNameNote", str(data, "payee"));
        orderDto.addProperty("payAccountId", chosen);
        orderDto.addProperty("payAccountShowName", masked(chosen));
        orderDto.addProperty("isGateOrder", gate);
        JsonObject result = new JsonObject();
        result.addProperty("loginUrl", loginUrl);
        result.addProperty("maskedOrderAccountId", masked(str(account, "loginId")));
        result.addProperty("switchPayNote", gate ? "更换账户" : "该订单不能更换付款账户");
        result.add("orderDto", orderDto);
        result.add("payAccounts", payAccounts);
        return ok(result);
    }

    /** The login page's sign-in: the pay account becomes a valid related one and the choice of the order in payment. */
    private JsonObject validatePayAccountLogin(JsonObject account, JsonObject request) {
        String loginId = str(request, "loginAccountId");
        JsonObject target = loginId == null ? null : account(loginId);
        if (target == null || !str(target, "pwd").equals(str(request, "loginPwd"))) {
            return fail("061001", "账户名或密码错误");
        }
        JsonObject entry = relatedAccount(account, loginId);
        if (entry == null && !loginId.equals(str(account, "loginId"))) {
            entry = new JsonObject();
            entry.addProperty("loginId", loginId);
            account.getAsJsonArray("relatedAccounts").add(entry);
        }
        if (entry != null) {
            entry.addProperty("status", "valid");
        }
        JsonObject order = order(payingOrders.get(str(account, "loginId")));
        if (order != null) {
            order.addProperty("payAccountId", loginId);
        }
        return ok(null);
    }

    private JsonObject bindPayAccount(JsonObject account, JsonObject request) {
        JsonObject order = order(str(request, "orderId"));
        if (order == null) {
            return fail("020001", "订单不存在");
        }
        String payAccountId = String.valueOf(str(request, "payAccountId"));
        JsonObject entry = relatedAccount(account, payAccountId);
        if (entry == null && !payAccountId.equals(str(account, "loginId"))) {
            return fail("061037", "该账户不是当前账户关联的付款账户");
        }
        if (entry != null && !"valid".equals(str(entry, "status"))) {
            return fail("061038", "该账户登录已失效，请重新登录");
        }
        order.addProperty("payAccountId", payAccountId);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", str(request, "orderId"));
        result.addProperty("payAccountId", payAccountId);
        return ok(result);
    }

    private static JsonObject relatedAccount(JsonObject account, String loginId) {
        JsonArray related = account.getAsJsonArray("relatedAccounts");
        for (int i = 0; related != null && i < related.size(); i++) {
            if (String.valueOf(loginId).equals(str(related.get(i).getAsJsonObject(), "loginId"))) {
                return related.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** A pay account shows as its phone with the middle four digits hidden. */
    private String masked(String loginId) {
        String phone = str(account(loginId), "phone");
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static boolean luhn(String cardNo) {
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return cardNo.length() >= 12 && sum % 10 == 0;
    }

    private static String credential(JsonObject credentials) {
        String type = credentials == null ? null : str(credentials, "loginType");
        return "TOKEN".equals(type) ? str(credentials, "loginToken")
                : "COOKIE".equals(type) ? str(credentials, "cookie") : str(credentials, "outerAccountId");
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
