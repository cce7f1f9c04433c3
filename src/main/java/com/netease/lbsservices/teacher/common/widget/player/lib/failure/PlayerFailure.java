/*
 * Failure raised by the player, tagged with one of three type constants.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.failure;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器出错时的Failure
 */

public class PlayerFailure extends Failure {

    public static final int TYPE_SOURCE = 1;//资源的问题
    public static final int TYPE_RENDERER = 2;//渲染错误
    public static final int TYPE_UNEXPECTED = 3;//未预期的错误类型

    /**
     * SOURCE retention limits this to a lint check on callers of setType; no value is checked at
     * runtime.
     */
    @IntDef({TYPE_SOURCE, TYPE_RENDERER, TYPE_UNEXPECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * Stays 0 unless setType is called; FailureFactory always sets it.
     */
    private int type;

    PlayerFailure(String message) {
        super(message);
    }

    void setType(@Type int type) {
        this.type = type;
    }
}
