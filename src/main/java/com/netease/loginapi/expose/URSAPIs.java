package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.LoginOptions.AccountType;

/**
 * The calls of an API built by URSdk.customize(callback)...build(). Each returns at once and
 * reports to the callback; the int is 0 when the call was sent.
 */
public interface URSAPIs {
    /** A ticket that signs the account in on the web; the result is the ticket. */
    void aquireWebTicket(String username, String password, Object tag, String token);

    /** Checks the SMS code sent to the phone; on success NEConfig keeps the token. */
    int vertifySmsCode(String mobile, String smsCode, LoginOptions options);

    /** Has the sign-in server send an SMS code to the phone. */
    int aquireSmsCode(String mobile);

    /**
     * Returns 0 once the check is sent; the outcome reaches only the callback.
     */
    int requestCheckToken(AccountType accountType, String token);

    /** A new token for the app instance (id, key) in place of token; NEConfig keeps it. */
    int requestUpdateToken(String id, String key, String token);

    /** Ends the session of the token NEConfig keeps, and clears it. */
    int requestLogout();
}
