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
        // Starts the message's target class directly; a notification tap routes from a service,
        // which needs a new task.
        context.startActivity(new Intent(context, mMessage.getClazz()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
