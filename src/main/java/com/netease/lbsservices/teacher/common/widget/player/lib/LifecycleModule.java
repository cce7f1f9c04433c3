/*
 * Binds a module's worker to a host's lifecycle: each with overload asks the shared
 * LifecycleManagerRetriever for the manager of a Context, framework Fragment or support Fragment,
 * then passes it to returnWorker. Subclasses decide what to register on that manager and which
 * worker to return.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.app.Fragment;
import android.content.Context;

import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.LifecycleManager;
import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.LifecycleManagerRetriever;

/**
 * 带生命周期管理的模块
 *
 */
public abstract class LifecycleModule<Worker, Config> extends Module<Worker, Config> {

    public LifecycleModule(String name, Config config) {
        super(name, config);
    }

    public Worker with(Context context) {
        LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
        LifecycleManager manager = retriever.get(context);
        return returnWorker(manager);
    }

    public Worker with(Fragment fragment) {
        LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
        LifecycleManager manager = retriever.get(fragment);
        return returnWorker(manager);

    }

    public Worker with(android.support.v4.app.Fragment fragment) {
        LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
        LifecycleManager manager = retriever.get(fragment);
        return returnWorker(manager);
    }

    /**
     * PlayerModule registers a listener here that releases the player on destroy, then returns its
     * lazily built worker.
     */
    protected abstract Worker returnWorker(LifecycleManager manager);
}
