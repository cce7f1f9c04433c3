package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.expose.vo.EmailUserRegInfo;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileUserRegInfo;

/**
 * sdk主接口
 */


public interface INELoginAPI {
    /**
     * init app
     */
    int HANDLER_REQUEST_INIT_APP_SUCCESS = 101;

    /**
     * request sms code errCode
     */
    int HANDLER_REQUEST_SMS_CODE_SUCCESS = 102;

    /**
     * request sms login errCode
     */
    int HANDLER_REQUEST_SMS_LOGIN_SUCCESS = 103;

    /**
     * request set password
     */
    int HANDLER_REQUEST_SET_PASSWD_SUCCESS = 104;

    /**
     * request password change
     */
    int HANDLER_REQUEST_CHANGE_PASSWD_SUCCESS = 105;

    /**
     * request urs login
     */
    int HANDLER_REQUEST_URS_LOGIN_SUCCESS = 106;

    /**
     * check token info
     */
    int HANDLER_REQUEST_CHECK_TOKEN_SUCCESS = 107;

    /**
     * logout
     */
    int HANDLER_REQUEST_LOGOUT_SUCCESS = 108;

    /**
     * tickets info
     */
    int HANDLER_REQUEST_TICKETS_SUCCESS = 109;

    /**
     * exchange token
     */
    int HANDLER_REQUEST_EXCHANGE_TOKEN_SUCCESS = 110;

    /**
     * update token
     */
    int HANDLER_REQUEST_UPDATE_TOKEN_SUCCESS = 111;

    /**
     * mobi pwd login
     */
    int HANDLER_REQUEST_MOB_PWD_LOGIN_SUCCESS = 112;

    /**
     * oauth login
     */
    int HANDLER_REQUEST_OAUTH_LOGIN_SUCCESS = 113;

    /**
     * sms code aquire
     */
    int SMS_CODE_AQUIRE_SUCCESS = 114;

    /**
     * vertify smscode
     */
    int SMS_CODE_VERTIFY_SUCCESS = 115;

    /**
     * mobile login
     */
    int MOBILE_LOGIN_SUCCESS = 116;

    /**
     * mobile verify token
     */
    int MOBILE_VERTIFY_TOKEN_SUCCESS = 117;

    /**
     * auth weixin
     */
    int AUTH_WX_SUCCESS = 120;
    /**
     * auth qq
     */
    int AUTH_QQ_SUCCESS = 121;
    /**
     * auth sinaweb
     */
    int AUTH_SINAWB_SUCCESS = 122;
    /**
     * auth alipay
     */
    int AUTH_ALIPAY_SUCCESS = 123;
    /**
     * aquire web ticket
     */
    int AQUIRE_WEB_TICKET_SUCCESS = 124;
    /**
     * sms code for mobile register
     */
    int SMS_CODE_FOR_MOBILE_REGISTER_SUCCESS = 125;
    /**
     * mobile register
     */
    int MOBILE_REGISTER_SUCCESS = 126;
    /**
     * send vertify code for Register EmailUser
     */
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_SUCCESS = 127;
    /**
     * send vertify code for Register MobileMailUser
     */
    int SMS_CODE_FOR_REGISTER_MOBILE_MAIL_USER_SUCCESS = 128;
    /**
     * query if EmailUser Exist
     */
    int QUERY_EMAIL_USER_EXIST_SUCCESS = 129;
    /**
     * query if MobileEmailUser Exist
     */
    int QUERY_MOBILE_MAIL_USER_EXIST_SUCCESS = 130;

    /**
     * register EmailUser
     */
    int REGISTER_EMAIL_USER_SUCCESS = 131;
    /**
     * register MobileMailUser
     */
    int REGISTER_MOBILE_MAIL_USER_SUCCESS = 132;

    /**
     * auth qq unionid
     */
    int AUTH_QQ_UNIONID_SUCCESS = 133;


    /**
     * auth alipay v2
     */
    int AUTH_ALIPAY_V2_SUCCESS = 134;

    /**
     * exchange open-authentication token
     */
    int EXCHANGE_TOKEN_SUCCESS = 135;

    /**
     * init app
     */
    int HANDLER_REQUEST_INIT_APP_ERROR = 401;

    /**
     * request sms code errCode
     */
    int HANDLER_REQUEST_SMS_CODE_ERROR = 402;

    /**
     * request sms login errCode
     */
    int HANDLER_REQUEST_SMS_LOGIN_ERROR = 403;

    /**
     * request set password
     */
    int HANDLER_REQUEST_SET_PASSWD_ERROR = 404;

    /**
     * request password change
     */
    int HANDLER_REQUEST_CHANGE_PASSWD_ERROR = 405;

    /**
     * request urs login
     */
    int HANDLER_REQUEST_URS_LOGIN_ERROR = 406;

    /**
     * check token info
     */
    int HANDLER_REQUEST_CHECK_TOKEN_ERROR = 407;

    /**
     * logout
     */
    int HANDLER_REQUEST_LOGOUT_ERROR = 408;

    /**
     * tickets info
     */
    int HANDLER_REQUEST_TICKETS_ERROR = 409;

    /**
     * exchange token
     */
    int HANDLER_REQUEST_EXCHANGE_TOKEN_ERROR = 410;

    /**
     * update token
     */
    int HANDLER_REQUEST_UPDATE_TOKEN_ERROR = 411;

    /**
     * mobi pwd login
     */
    int HANDLER_REQUEST_MOB_PWD_LOGIN_ERROR = 412;

    /**
     * oauth login
     */
    int HANDLER_REQUEST_OAUTH_LOGIN_ERROR = 413;

    /**
     * sms code aquire
     */
    int SMS_CODE_AQUIRE_ERROR = 414;

    /**
     * vertify smscode
     */
    int SMS_CODE_VERTIFY_ERROR = 415;

    /**
     * mobile login
     */
    int MOBILE_LOGIN_ERROR = 416;


    /**
     * mobile verify token
     */
    int MOBILE_VERTIFY_TOKEN_ERROR = 417;

    /**
     * auth weixin
     */
    int AUTH_WX_ERROR = 420;

    /**
     * auth qq
     */
    int AUTH_QQ_ERROR = 421;

    /**
     * auth sinaweb
     */
    int AUTH_SINAWB_ERROR = 422;

    /**
     * auth alipay
     */
    int AUTH_ALIPAY_ERROR = 423;

    /**
     * aquire web ticket
     */
    int AQUIRE_WEB_TICKET_ERROR = 424;

    /**
     * sms code for mobile register
     */
    int SMS_CODE_FOR_MOBILE_REGISTER_ERROR = 428;

    /**
     * mobile register
     */
    int MOBILE_REGISTER_ERROR = 429;

    /**
     * send vertify code for Register EmailUser
     */
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_ERROR = 430;

    /**
     * send vertify code for Register MobileMailUser
     */
    int SMS_CODE_FOR_REGISTER_MOBILE_MAIL_USER_ERROR = 431;

    /**
     * query if EmailUser Exist
     */
    int QUERY_EMAIL_USER_EXIST_ERROR = 432;

    /**
     * query if MobileEmailUser Exist
     */
    int QUERY_MOBILE_MAIL_USER_EXIST_ERROR = 433;

    /**
     * register EmailUser
     */
    int REGISTER_EMAIL_USER_ERROR = 434;

    /**
     * register MobileMailUser
     */
    int REGISTER_MOBILE_MAIL_USER_ERROR = 435;

    /**
     * auth qq unionid
     */
    int AUTH_QQ_UNIONID_ERROR = 436;

    /**
     * auth alipay v2
     */
    int AUTH_ALIPAY_V2_ERROR = 437;

    /**
     * exchange open-authentication token
     */
    int EXCHANGE_TOKEN_ERROR = 438;

    /**
     * 返回码:非法错误
     */
    int INNER_ERROR = -1;

    /**
     * 返回码:没有网络
     */
    int NO_NETWORK_ERROR = 501;

    /**
     * 返回码:网络异常
     */
    int NETWORK_EXCEPTION_ERROR = 502;



    /**
     * Intent codes passed as the type argument of aquireSmsCode(int, String). The documented
     * values there are 1 for login and 2 for register.
     */
    int INTENT_MOBILE_LOGIN = 1;
    int INTENT_MOBILE_REGISTER = 2;
    int INTENT_REGISTER_EMAIL_USER = 8;




    /**
     * Third-party platform identifiers. The values are not contiguous: 6 and 12 are skipped. They
     * must be kept as they are, not renumbered.
     */
    int TENCENT_QQ = 1;
    int RENREN = 2;
    int SINA_WEIBO = 3;
    int TENCENT_WEIBO = 4;
    int QIHU360 = 5;
    int DOUBAN = 7;
    int NETEASE_YIXIN = 8;
    int NETEASE_YIXIN_PUBLIC = 9;
    int TONGCHENG58 = 10;
    int HAIHANG = 11;
    int TENCENT_WECHAT = 13;
    int SHUNWANG = 14;
    int YOUKU = 15;
    int QPAI = 16;

    /**
     * ALIPAY_FAST_LOGIN is 0 and ALIPAY_V2_LOGIN is 103. Both sit outside the 1..16 platform
     * range. QQ_UNIONID (29) also lies outside it.
     */
    int ALIPAY_FAST_LOGIN = 0;
    /**
     * 支付宝登录 v2
     */
    int ALIPAY_V2_LOGIN = 103;
    /**
     * QQ UnionID
     */
    int QQ_UNIONID = 29;

    /**
     * Generic dispatch entry point. The meaning and count of the req arguments depend on the
     * URSAPI action given.
     */
    void ursComms(URSAPI action, Object... req);


    /**
     * Kept only for older Handler-based callers. Results are reported with the HANDLER_* and
     * *_SUCCESS / *_ERROR codes above.
     */
    @Deprecated
    void registerHandler(Handler handler);


    /**
     * Pairs with registerHandler. A handler that is not removed keeps receiving result messages.
     */
    @Deprecated
    void removeHandler(Handler handler);

    /**
     * 获取手机验证码 《手机登陆》
     *
     * @param mobileNumber 手机号
     */
    int aquireSmsCode(String mobileNumber);

    /**
     * 获取手机验证码
     *
     * @param mobileNumber 手机号
     * @param type         1:登录 2:注册
     */
    int aquireSmsCode(int type, String mobileNumber);


    /**
     * 登陆的验证码
     */
    int vertifySmsCode(String mobileNumber, String smscode, LoginOptions tmpOptions);

    /**
     * 请求手机邮箱注册的短信验证码
     *
     * @param mobileNumber 手机号
     * @param credFlag     验证方式标识
     */
    int acquireSmsCode4MobileMailRegister(String mobileNumber, int credFlag);

    /**
     * aquire web ticket
     */
    int aquireWebTicket(String username, String password, String token);

    /**
     * aquire web ticket
     *
     * @param appsid OPTIONAL
     */
    int aquireWebTicket(String username, String password, String token, String appsid);

    /**
     * oauthtype is one of the platform identifiers above, for example TENCENT_QQ or
     * TENCENT_WECHAT.
     */
    int exchangeOAuthToken(int oauthtype, AuthAccessToken token);

    /**
     * 使用跨应用跳转登录流程换取urstoken
     */
    int exchangeTokenByCrossAppTicket(String crossMobToken, String appsid);

    /**
     * 通用请求： 初始化MobApp
     */
    int requestInitMobApp();

    /**
     * 通用请求： 初始化MobApp
     */
    @Deprecated
    int requestInitMobAppOld();

    /**
     * Success and failure are reported as HANDLER_REQUEST_UPDATE_TOKEN_SUCCESS (111) or
     * HANDLER_REQUEST_UPDATE_TOKEN_ERROR (411).
     */
    int requestUpdateToken(String userName, String passWord, String token);

    /**
     * ptype is a platform identifier such as ALIPAY_FAST_LOGIN or ALIPAY_V2_LOGIN.
     */
    int requestExAlipayForMobToken(int ptype, String code);

    /**
     * 第三方登录换取token
     */
    int requestExchangeMobToken(int ptype, String code, String accid);

    /**
     * Plain username and password login. Results arrive as HANDLER_REQUEST_URS_LOGIN_SUCCESS (106)
     * or HANDLER_REQUEST_URS_LOGIN_ERROR (406).
     */
    int requestURSLogin(String username, String password);

    /**
     * auto marks the call as an automatic login rather than one entered by the user.
     */
    int requestURSLogin(String username, String password, boolean auto);

    /**
     * LoginOptions lets the caller choose the account type and other login parameters.
     */
    int requestURSLogin(String username, String password, LoginOptions options);

    /**
     * Checks the locally stored token. Results arrive as code 107 or 407.
     */
    int requestCheckToken();

    /**
     * Checks an explicitly given token for the given account type, instead of the stored one.
     */
    int requestCheckToken(LoginOptions.AccountType accountType, String token);

    /**
     * Exchanges the given token. Results arrive as code 110 or 410.
     */
    int requestExchangeToken(String token);

    /**
     * Logs out the current session. Results arrive as code 108 or 408.
     */
    int requestLogout();


    /**
     * 注销请求
     *
     * @param token 传入的token
     */
    int requestLogout(String token);


    /**
     * Requests tickets for the current login. Results arrive as code 109 or 409.
     */
    int requestGetTickets();

    /**
     * 查询账户是否存在
     */
    int queryIfEmailUserExist(String email);

    /**
     * 查询手机邮箱用户是否存在
     */
    int queryIfMobileMailUserExist(String mobileNumber);


    /**
     * 注册邮箱账号
     */
    int registerEmailUser(EmailUserRegInfo emailinfo);

    /**
     * 注册手机邮箱用户
     */
    int registerMobileMailUser(MobileUserRegInfo mobinfo);


    /**
     * 手机注册
     */
    int registerMobileAccount(MobileRegisterInfo info);

    /**
     * Returns the context the SDK was initialised with.
     */
    Context getApplicationContext();

}
