/*
 * Wraps nested account info and exposes its mobile number through a getter that tolerates missing
 * info.
 */
package com.netease.epay.sdk.base.model;

import android.support.annotation.Keep;

@Keep
public class AccountInfoDto {

    public Info accountInfo;

    public String getMobile() {
        // Returns null when accountInfo is absent, so callers need not check it first.
        return accountInfo != null ? accountInfo.accountMobile : null;
    }

    @Keep
    public static class Info {

        private String accountMobile;
        public Boolean hasShortPwd;

    }
}
