/*
 * Handles responses from the WeChat SDK: a share result (type 2) is handled here and the activity
 * then closes, while every other response type is passed to the parent authorization handler.
 */
package com.netease.lbsservices.teacher.nbapplication.wxapi;

import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DeliveryShareData;
import com.netease.oauth.WXAuthHandleActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXAuthHandleActivity implements IWXAPIEventHandler {
    @Override
    public void onResp(BaseResp resp) {
        // 类型 2 为分享结果，其余交给登录授权处理
        if (resp.getType() == 2) {
            // Only errCode 0 posts DeliveryShareData; any other code posts nothing but still
            // reaches finish().
            switch (resp.errCode) {
                case 0:
                    EventBus.getDefault().post(new DeliveryShareData());
                    break;
                default:
                    break;
            }
            finish();
        } else {
            super.onResp(resp);
        }
    }
}
