package com.netease.lbsservices.teacher.common.route.handler;

import android.content.Context;
import android.content.Intent;

import com.netease.lbsservices.teacher.common.route.BaseRouteMessage;

public class DefaultHandler extends BaseHandler {

    public DefaultHandler(BaseRouteMessage message) {
        super(message);
    }

    @Override
    public void handleRouteMessage(Context context) {
        // Starts the message's target class directly. It has no new-task flag, so a non-Activity
        // context may fail to start it.
        context.startActivity(new Intent(context, mMessage.getClazz()));
    }

}
