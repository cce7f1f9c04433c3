/*
 * Holds no settings; its Builder returns an empty config that EventModule passes to its base
 * class.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.event;

/**
 * {@link EventModule} 的配置类
 */

public class EventConfig {

    public static class Builder {
        public EventConfig build() {
            return new EventConfig();
        }
    }
}
