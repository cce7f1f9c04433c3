/*
 * Holds the application and lazily creates one PlayerModule and one EventModule per name, caching
 * each in its own map so later lookups with the same name return the same instance.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.app.Application;
import android.content.Context;

import com.netease.lbsservices.teacher.common.widget.player.lib.event.EventModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Core框架的控制组件，负责Core框架的全局控制
 *
 */
public class CoreControl {

    private Application application;

    private Map<String, PlayerModule> playerModules;
    private Map<String, EventModule> eventModules;

    CoreControl(Application application) {
        this.application = application;
        playerModules = new HashMap<>(1);
        eventModules = new HashMap<>(1);
    }

    Context getContext() {
        return application;
    }

    /**
     * 获取播放器主模块
     *
     * @param name 模块名称
     * @return 播放器模块
     */
    PlayerModule getPlayerModule(String name) {
        // The first call for a name creates and stores the module; two calls with the same name
        // share one module, while a different name gets a new one.
        PlayerModule module = playerModules.get(name);
        if (module == null) {
            module = new PlayerModule(name);
            playerModules.put(name, module);
        }
        return module;
    }

    /**
     * 获取事件模块
     *
     * @param name 模块名称
     * @return 事件模块
     */
    EventModule getEventModule(String name) {
        EventModule module = eventModules.get(name);
        if (module == null) {
            module = new EventModule(name);
            eventModules.put(name, module);
        }
        return module;
    }

}
