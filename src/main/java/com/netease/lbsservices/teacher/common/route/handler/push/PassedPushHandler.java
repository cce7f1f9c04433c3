/*
 * Handles a recorded-lesson push. It clears the activity stack with the same "key_push" key as
 * live pushes, then opens the in-app video player for the payload's playback URL and schedule hash
 * id.
 */
package com.netease.lbsservices.teacher.common.route.handler.push;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.util.IntentUtils;

import java.util.Map;

import user.common.stack.ActivityStackManager;

/**
 * 推送录播
 */
public class PassedPushHandler extends BasePushHandler {

    private static final String KEY_NAME = "name";
    private static final String KEY_PLAY_URL = "playBackInfoUrl";
    private static final String KEY_SCHEDULE_HASH_ID= "scheduleHashId";


    public PassedPushHandler(Map<String, Object> push) {
        this.push = push;
    }

    @Override
    public void handleRouteMessage(Context context) {
        // 完成所有Activity
        ActivityStackManager.getInstance().finishAllActivity("key_push");

        // Both values are cast straight to String, so a missing key passes null to the player.
        IntentUtils.startInnerVideoWithSchedule(context, (String) push.get(KEY_PLAY_URL), (String) push.get(KEY_SCHEDULE_HASH_ID));
    }
}
