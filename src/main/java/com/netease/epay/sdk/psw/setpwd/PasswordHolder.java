/*
 * Keeps a just-entered password only as an MD5 digest of a random per-instance UUID salt joined
 * with the text, so that a later entry can be compared against it. clearPassword returns it to
 * unset, and every check fails while it is unset.
 */
package com.netease.epay.sdk.psw.setpwd;

import android.text.TextUtils;

import com.netease.epay.sdk.base.util.DigestUtil;

import java.util.UUID;

/**
 * 用来储存用户刚刚输入的密码
 */
public class PasswordHolder {

    private String passwordHash;
    private String salt = UUID.randomUUID().toString();

    public void setPassword(String pwd) {
        this.passwordHash = DigestUtil.getMD5(salt + pwd);
    }

    /**
     * The candidate is hashed with this instance's salt, so only the same holder that stored the
     * password can match it.
     */
    public boolean checkPassword(String pwd) {
        String hash = DigestUtil.getMD5(salt + pwd);

        if (TextUtils.isEmpty(passwordHash)) {
            return false;
        } else {
            return this.passwordHash.equals(hash);
        }
    }

    public void clearPassword() {
        this.passwordHash = null;
    }

    public boolean isPasswordEmpty() {
        return TextUtils.isEmpty(passwordHash);
    }
}
