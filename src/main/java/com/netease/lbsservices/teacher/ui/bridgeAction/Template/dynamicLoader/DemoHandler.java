/*
 * Sample bridge handler that ignores its data and callback and opens a fixed in-app scheme link
 * from the application context through IntentUtils.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction.Template.dynamicLoader;

import com.netease.lbsservices.teacher.common.base.jsbridge.CallBackFunction;
import com.netease.lbsservices.teacher.common.base.jsbridge.IBridgeHandler;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;

public class DemoHandler implements IBridgeHandler{

    @Override
    public void handler(String data, CallBackFunction function) {
        IntentUtils.startSchemeJump(DelegateApplication.getInstance(), "haokeapp://schedule/6vydrv");
    }
}
