/*
 * Pairs a named config with a worker built from it by setupWorker. The worker is built lazily on
 * the first worker() call, or eagerly by setup, which replaces both config and worker; both paths
 * call onWorkerChanged right after building.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.support.annotation.NonNull;

/**
 * Base Component, 每一个内置组件都由两部分内容构成，对外暴露方法，内部实现真正的处理逻辑
 *
 */
public abstract class Module<Worker, Config> {

    private String name;
    private Config config;
    private Worker worker;

    public Module(String name, Config config) {
        this.name = name;
        this.config = config;
    }

    public void setup(@NonNull Config config) {
        this.config = config;
        this.worker = setupWorker(this.config);
        onWorkerChanged(worker);
    }

    public String name() {
        return name;
    }

    public Config config() {
        return config;
    }

    protected Worker worker() {
        if (worker == null) {
            synchronized (this) {
                // The second check inside the lock skips building when another caller finished
                // first.
                if (worker == null) {
                    worker = setupWorker(config);
                    onWorkerChanged(worker);
                }
            }
        }
        return worker;
    }

    protected void onWorkerChanged(Worker worker) {
    }

    protected abstract Worker setupWorker(Config config);
}
