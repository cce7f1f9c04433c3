package com.netease.lbsservices.teacher.common.route.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.lbsservices.teacher.common.route.BaseRouteMessage;

public class SchemeHandler extends BaseHandler {
    public SchemeHandler(BaseRouteMessage message) {
        super(message);
    }

    @Override
    public void handleRouteMessage(Context context) {
        // Opens the path as an ACTION_VIEW URI. This needs a matching intent filter, or
        // startActivity throws. A notification tap routes from a service, which needs a new task.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mMessage.getPath())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
