package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;

import java.util.Map;

import user.common.router.RouterAction;

/**
 * Switches the server, as the tool box's "服务器切换" does: data "index" is a position in
 * EnvConfig.server_items. A new choice is saved and the user logged out; the server takes effect
 * on the app's next start. Answers the label of the chosen server, or null for a bad index.
 */
public class EnvSwitchAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        int index;
        try {
            // A missing index also lands here, because Integer.parseInt(null) throws
            // NumberFormatException.
            index = Integer.parseInt(data.get("index"));
        } catch (NumberFormatException e) {
            return null;
        }
        // Checked before use, so a bad index answers null instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= EnvConfig.server_items.length) {
            return null;
        }
        RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
        // Choosing the current server again saves nothing and does not log out, but still answers
        // its label.
        if (runTimeDataManager.getSelectServerIndex() != index) {
            runTimeDataManager.setSelectServerIndex(index);
            LoginOutHelper.loginOutFunction(context);
        }
        return EnvConfig.server_items[index];
    }
}
