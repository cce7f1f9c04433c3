/*
 * Checked exception with a cancelled flag; its constructors and causedByCancel are
 * package-private, so failures are created and marked inside this package.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.failure;

/**
 * 错误类
 */

public class Failure extends Exception {

    private boolean cancelled;

    Failure(String message) {
        super(message);
    }

    Failure(Throwable cause) {
        super(cause);
    }

    void causedByCancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
