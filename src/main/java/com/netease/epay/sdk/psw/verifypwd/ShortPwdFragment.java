/*
 * Same request and answer handling as PwdVerifier, but the password goes to validate_short_pwd.htm
 * under the key "shortPwd".
 */
package com.netease.epay.sdk.psw.verifypwd;

/**
 * 校验短密码（validate_short_pwd.htm），供 PwdVerifyFragment 的 verifyType 2 使用
 */
public class ShortPwdFragment extends PwdVerifier {

    public ShortPwdFragment(PwdVerifyFragment fragment) {
        super(fragment);
    }

    @Override
    public void submit(String pwd) {
        submit("validate_short_pwd.htm", "shortPwd", pwd);
    }
}
