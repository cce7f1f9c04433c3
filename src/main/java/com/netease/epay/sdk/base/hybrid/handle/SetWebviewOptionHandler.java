/*
 * Shows or hides the action menu and back key of the WebViewFragment held in the hosting
 * activity's fragment layout container, based on the page's hideLeftBtns flag. A null message, a
 * context that is not a FragmentActivity, or a different fragment in that container changes
 * nothing. The page is confirmed with code 0 in every case.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.SetWebViewOptionMsg;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;

import org.json.JSONObject;

public class SetWebviewOptionHandler extends FinanceHandler<SetWebViewOptionMsg> {

    @Override
    protected void handleRequest(WebView view, Context ctx, SetWebViewOptionMsg msg, JsCallback jsCallback) {

        if (msg != null) {
            if (ctx instanceof FragmentActivity) {

                // Looks the fragment up by the shared layout id, so only the fragment in that
                // container can be affected.
                Fragment f = ((FragmentActivity) ctx).getSupportFragmentManager().findFragmentById(
                        FragmentLayoutActivity.FRAGMENT_LAYOUT_ID);
                if(f instanceof WebViewFragment){
                    // True hides the menu and drops back key handling; false shows all menu items
                    // and turns the back key on again.
                    if(msg.hideLeftBtns){
                        ((WebViewFragment) f).hideActionMenuAndLostBackKey();
                    }else{
                        ((WebViewFragment) f).showAllActionMenuAndActiveBackKey();
                    }
                }
            }
        }
        jsCallback.confirm(createRep(0,null));
    }

    @Override
    protected SetWebViewOptionMsg buildMsgFromJson(JSONObject json) {
        return new SetWebViewOptionMsg(json);
    }

}
