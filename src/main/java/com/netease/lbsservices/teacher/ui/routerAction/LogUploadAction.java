package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.util.IntentUtils;

import java.util.Map;

import user.common.router.RouterAction;

/**
 * Uploads the app's log file, as the tool box's "手动上传日志" does.
 */
public class LogUploadAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        // Only starts the service. The upload's outcome is not reported, and null is returned at
        // once.
        IntentUtils.startUploadLogService(context);
        return null;
    }
}
