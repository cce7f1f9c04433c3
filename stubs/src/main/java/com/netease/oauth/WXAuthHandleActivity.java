// Stand-in for the URS OAuth SDK's WeChat callback screen (a sign-in service that can't be had):
// it hands the intent WeChat starts it with to WeChat's own SDK, which calls onReq or onResp. A
// subclass takes the answers it knows (WXEntryActivity: share results); any other closes the
// screen, as this stand-in sends WeChat no sign-in request.
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.oauth.expose.WXAuthConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAuthConfig config = URSOauth.wxConfig();
        if (config == null || !WXAPIFactory.createWXAPI(this, config.getAppId(), false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
