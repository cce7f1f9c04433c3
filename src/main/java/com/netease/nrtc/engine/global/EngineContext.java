package com.netease.nrtc.engine.global;

import android.content.Context;

/**
 * The application context the engine was created with.
 */
public final class EngineContext {
    /**
     * Static, so it lives as long as the process; only an application context belongs here.
     */
    public static Context appContext;

    private EngineContext() {
    }
}
