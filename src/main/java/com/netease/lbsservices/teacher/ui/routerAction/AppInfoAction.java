package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

import java.util.Map;

import user.common.data.UserCache;
import user.common.router.RouterAction;

/**
 * The app's facts for another module (the tool box shows the channel): a JSON text with the
 * version, channel, device uuid, IM account and server host.
 */
public class AppInfoAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        // true makes fastjson keep the keys in insertion order, so the text lists them as put
        // below.
        JSONObject info = new JSONObject(true);
        info.put("version", Product.getAppFullVersion(context));
        info.put("channel", Product.getChannelCode(context));
        info.put("uuid", RunTimeDataManager.getInstance().getUUid());
        info.put("account", UserCache.getAccount());
        info.put("host", EnvConfig.getHostHttp());
        // The answer is the JSON text, not the object. fastjson leaves keys with null values out
        // of it by default.
        return info.toJSONString();
    }
}
