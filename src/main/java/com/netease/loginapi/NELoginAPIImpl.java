// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.expose.vo.EmailUserRegInfo;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.LoginOptions.AccountType;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileUserRegInfo;

public class NELoginAPIImpl implements URSAPIs, INELoginAPI {
    public NELoginAPIImpl(Context context) {
    }

    public NELoginAPIImpl(Context context, URSAPIBuilder builder) {
    }

    @Override
    public void aquireWebTicket(String username, String password, Object tag, String token) {
    }

    @Override
    public void ursComms(URSAPI action, Object... req) {
    }

    @Override
    public void registerHandler(Handler handler) {
    }

    @Override
    public void removeHandler(Handler handler) {
    }

    @Override
    public int aquireSmsCode(String mobileNumber) {
        return 0;
    }

    @Override
    public int aquireSmsCode(int type, String mobileNumber) {
        return 0;
    }

    @Override
    public int vertifySmsCode(String mobileNumber, String smscode, LoginOptions tmpOptions) {
        return 0;
    }

    @Override
    public int acquireSmsCode4MobileMailRegister(String mobileNumber, int credFlag) {
        return 0;
    }

    @Override
    public int aquireWebTicket(String username, String password, String token) {
        return 0;
    }

    @Override
    public int aquireWebTicket(String username, String password, String token, String appsid) {
        return 0;
    }

    @Override
    public int exchangeOAuthToken(int oauthtype, AuthAccessToken token) {
        return 0;
    }

    @Override
    public int exchangeTokenByCrossAppTicket(String crossMobToken, String appsid) {
        return 0;
    }

    @Override
    public int requestInitMobApp() {
        return 0;
    }

    @Override
    public int requestInitMobAppOld() {
        return 0;
    }

    @Override
    public int requestUpdateToken(String userName, String passWord, String token) {
        return 0;
    }

    @Override
    public int requestExAlipayForMobToken(int ptype, String code) {
        return 0;
    }

    @Override
    public int requestExchangeMobToken(int ptype, String code, String accid) {
        return 0;
    }

    @Override
    public int requestURSLogin(String username, String password) {
        return 0;
    }

    @Override
    public int requestURSLogin(String username, String password, boolean auto) {
        return 0;
    }

    @Override
    public int requestURSLogin(String username, String password, LoginOptions options) {
        return 0;
    }

    @Override
    public int requestCheckToken() {
        return 0;
    }

    @Override
    public int requestCheckToken(AccountType accountType, String token) {
        return 0;
    }

    @Override
    public int requestExchangeToken(String token) {
        return 0;
    }

    @Override
    public int requestLogout() {
        return 0;
    }

    @Override
    public int requestLogout(String token) {
        return 0;
    }

    @Override
    public int requestGetTickets() {
        return 0;
    }

    @Override
    public int queryIfEmailUserExist(String email) {
        return 0;
    }

    @Override
    public int queryIfMobileMailUserExist(String mobileNumber) {
        return 0;
    }

    @Override
    public int registerEmailUser(EmailUserRegInfo emailinfo) {
        return 0;
    }

    @Override
    public int registerMobileMailUser(MobileUserRegInfo mobinfo) {
        return 0;
    }

    @Override
    public int registerMobileAccount(MobileRegisterInfo info) {
        return 0;
    }

    @Override
    public Context getApplicationContext() {
        return null;
    }
}
