/*
 * Static helpers that post, subscribe and unsubscribe under the fixed topic "video" on the event
 * module Core returns for moduleName, so every caller shares one channel.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Subscriber;

/**
 * 视频播放相关的事件
 *
 */
public class PlayerEvent {

    private static final String moduleName = "com.netease.cm.core.player";

    public static void post(int id){
        // Posts with null data, as PlayerModule does for prepare, stop and release.
        post(id, null);
    }

    public static void post(int id, Object data) {
        Event event = new Event(id, "video", data);
        Core.event(moduleName).post(event);
    }

    public static void subscribe(Subscriber subscriber) {
        Core.event(moduleName).subscribe("video", subscriber);
    }

    public static void unsubscribe(Subscriber subscriber) {
        Core.event(moduleName).unsubscribe("video", subscriber);
    }

}
