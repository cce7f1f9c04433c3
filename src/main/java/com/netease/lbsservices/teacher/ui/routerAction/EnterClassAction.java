/*
 * Starts a live class room from router data given as strings, converting the numeric and boolean
 * fields before handing everything to ChatRoomHelper.
 */
package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;

import java.util.Map;

import user.common.router.RouterAction;

/**
 * Enters a live class room. Data: roomId, hashId, rtmp, clock, title, visitor ("true"), type,
 * index and total (numbers).
 */
public class EnterClassAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        // visitor is true only for the text "true" (any case); missing or other text gives false.
        ChatRoomHelper.startChatRoom(context, data.get("hashId"), data.get("rtmp"), data.get("clock"), data.get("title"),
                Boolean.parseBoolean(data.get("visitor")), number(data.get("type")), data.get("roomId"),
                number(data.get("index")), number(data.get("total")));
        return null;
    }

    /**
     * Missing or non-numeric text becomes 0 instead of throwing: "3" gives 3, while "x" or null
     * gives 0.
     */
    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
