/*
 * Starts the location-permission page from any context the router passes in.
 */
package com.netease.lbsservices.teacher.ui.routerAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.lbsservices.teacher.ui.activity.HlhkPermissionActivity;

import java.util.Map;

import user.common.router.RouterAction;

/**
 * Opens the page that explains and asks for the location permission.
 */
public class PermissionAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        Intent intent = new Intent(context, HlhkPermissionActivity.class);
        // A non-Activity context has no task to start into, and Android refuses startActivity from
        // it without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return null;
    }
}
