// SKELETON(#7): compile-only; issue #7 writes the real class.
// Stands in for outside code (the URS OAuth SDK, a sign-in service) that the app calls.
package com.netease.oauth;

import android.app.Activity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
