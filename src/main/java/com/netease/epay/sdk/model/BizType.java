/*
 * Integer codes naming the SDK's business flows, grouped by range: 1–3 for core payment flows,
 * 900s for account and password tasks, 910s onward for verification and credit-pay steps, and 800s
 * for card binding, plus two standalone codes. getBizTypeString turns a code into a lowercase
 * label. The constants and the switch are kept in step by hand, so a code added without a matching
 * case silently yields "unknown".
 */
package com.netease.epay.sdk.model;

public class BizType {
    // 对外具体功能对应的bizType
    public static final int Epay = 1;
    public static final int DEPOSIT = 2;
    public static final int WITHDRAW = 3;
    // 一堆用户杂项，以900开头
    public static final int MODIFY_PWD = 901;
    public static final int SET_PWD = 902;
    public static final int FORGET_PWD = 903;
    public static final int CLOSE_GENERAL = 905;
    public static final int OPEN_FINGERPRINT = 906;
    public static final int CLOSE_FINGERPRINT = 907;
    public static final int QUERY_FINGERPRINT = 908;
    public static final int UPGRADE_IDENTITY = 909;
    // 认证相关，以910开头
    public static final int IDENTIFY = 910;
    public static final int VERIFY_SHORT_PWD = 911;
    public static final int VERIFY_FACE = 912;
    public static final int RSA_CERTIFICATE = 913;
    public static final int CREDITPAY_ACTIVATE = 914;
    public static final int CREDITPAY_PAY = 915;
    public static final int CREDITPAY_POSTLOAN = 916;
    public static final int VERIFY_LONG_PWD = 917;
    public static final int VERIFY_SMS = 918;
    public static final int VERIFY_FINGER = 919;
    /**
     * 920 and 921 extend the 910-range block, so new codes here must avoid 932 and 940, which are
     * already taken.
     */
    public static final int CREDITPAY_QUERY_ACCOUNT_STATUS = 920;
    public static final int CREDITPAY_ACTIVITY = 921;

    //绑卡+支付bizType
    public static final int ADD_CARD_PAY = 802;
    //绑卡bizType
    public static final int ADD_CARD = 803;

    //联动流程
    public static final int CONID = 940;

    //H5网银
    public static final int H5ONLINEBANK = 932;

    /**
     * Each label mostly mirrors its constant name in lowercase; for example, 909 gives
     * "upgrade_identity". Every case returns directly, so there is no fall-through.
     */
    public static String getBizTypeString(int bizType) {
        switch (bizType) {
            case MODIFY_PWD:
                return "modify_pwd";
            case SET_PWD:
                return "set_pwd";
            case FORGET_PWD:
                return "forget_pwd";
            case CLOSE_GENERAL:
                return "close_general";
            case OPEN_FINGERPRINT:
                return "open_fingerprint";
            case CLOSE_FINGERPRINT:
                return "close_fingerprint";
            case QUERY_FINGERPRINT:
                return "query_fingerprint";
            case UPGRADE_IDENTITY:
                return "upgrade_identity";
            case IDENTIFY:
                return "identify";
            case VERIFY_SHORT_PWD:
                return "verify_short_pwd";
            case VERIFY_FACE:
                return "verify_face";
            case RSA_CERTIFICATE:
                return "rsa_certificate";
            case ADD_CARD:
                return "add_card";
            case ADD_CARD_PAY:
                return "add_card_pay";
            case Epay:
                return "epay";
            case DEPOSIT:
                return "deposit";
            case WITHDRAW:
                return "withdraw";
            case CREDITPAY_ACTIVATE:
                return "creditpay_activate";
            case CREDITPAY_PAY:
                return "creditpay_pay";
            case CREDITPAY_POSTLOAN:
                return "creditpay_postloan";
            case VERIFY_LONG_PWD:
                return "verify_long_pwd";
            case VERIFY_SMS:
                return "verify_sms";
            case VERIFY_FINGER:
                return "verify_finger";
            case CREDITPAY_QUERY_ACCOUNT_STATUS:
                return "creditpay_query_account_status";
            case CREDITPAY_ACTIVITY:
                // This label does not follow the constant name, so code that compares labels must
                // use "creditpay_banner_activity".
                return "creditpay_banner_activity";
        }
        // Returned for any code without a case, including CONID (940), H5ONLINEBANK (932), and
        // zero or negative values.
        return "unknown";
    }
}
