// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.LoginOptions.AccountType;

public interface URSAPIs {
    void aquireWebTicket(String username, String password, Object tag, String token);

    int vertifySmsCode(String mobile, String smsCode, LoginOptions options);

    int aquireSmsCode(String mobile);

    int requestCheckToken(AccountType accountType, String token);

    int requestUpdateToken(String id, String key, String token);

    int requestLogout();
}
