/*
 * Abstract LoadingDialog.CancelDelayListener whose complete and fail callbacks do nothing, leaving
 * success and other remaining methods to subclasses.
 */
package com.netease.lbsservices.teacher.common.widget.loadingDialog;

/**
 * 任务成功延迟的回调
 */
public abstract class SuccessCancelDelayListener implements LoadingDialog.CancelDelayListener {
    @Override
    public void complete(LoadingDialog dialog) {

    }

    @Override
    public void fail(LoadingDialog dialog) {

    }

}
