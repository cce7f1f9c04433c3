// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.lbsservices.teacher.ui.activity;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

public abstract class LoginBaseActivity extends BaseFragmentActivity {
    protected AbortableFuture<LoginInfo> loginRequest;

    public abstract void onLoginDone(String errorMsg);

    public abstract void processStep();

    protected void loginNIM(String accid, String token, int id, String response) {
    }

    protected void mockFile_UserLogin() {
    }
}
