// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.manager;

public class ThreadPoolManager {
    public static ThreadPoolManager newInstance() {
        return null;
    }

    public void addExecuteTask(Runnable task) {
    }
}
