package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.app.Application;
import android.content.Context;

import com.netease.lbsservices.teacher.common.widget.player.lib.event.EventModule;

/**
 * The player framework's entry: installed once with the application, it gives the one shared
 * player, the event modules by name and the application context.
 */
public class Core {

    /**
     * The shared player is looked up under this name, so every player() call gets the same module.
     */
    private static final String PLAYER = "com.netease.cm.core.player";
    private static CoreControl control;

    /**
     * This must run before any other method here, since they all ask control.
     */
    public static void install(Application application) {
        control = new CoreControl(application);
    }

    public static PlayerModule player() {
        return control.getPlayerModule(PLAYER);
    }

    public static EventModule event(String name) {
        return control.getEventModule(name);
    }

    public static Context context() {
        return control.getContext();
    }
}
