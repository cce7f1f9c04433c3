/*
 * Abstract LoadingDialog.CancelDelayListener whose success and complete callbacks do nothing,
 * leaving fail and other remaining methods to subclasses.
 */
package com.netease.lbsservices.teacher.common.widget.loadingDialog;

/**
 * 任务失败延迟的回调
 */
public abstract class FailCancelDelayListener implements LoadingDialog.CancelDelayListener {
    @Override
    public void success(LoadingDialog dialog) {

    }

    @Override
    public void complete(LoadingDialog dialog) {

    }

}
