/*
 * Single-method callback queried before an action executes; it answers with a boolean.
 */
package com.netease.nim.uikit.business.session.actions;

public interface PermissionCallBack {
    /**
     * 动作执行之前调用
     */
    boolean doActionBefore();
}
