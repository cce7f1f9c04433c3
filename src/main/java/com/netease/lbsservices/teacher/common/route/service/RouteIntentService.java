/*
 * Background service started by a tapped route notification. IntentService runs each intent in
 * turn on a worker thread, and this service passes it, possibly null, to
 * RouteManager.handleRouteMessage.
 */
package com.netease.lbsservices.teacher.common.route.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.netease.lbsservices.teacher.common.route.RouteManager;

public class RouteIntentService extends IntentService {
    public RouteIntentService() {
        super("RouteIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        RouteManager.handleRouteMessage(this, intent);
    }
}
