package com.netease.lbsservices.teacher.ui.activity.tabActivity;

/**
 * Told by RunTimeDataManager.notifyMessageCount that the unread message count changed.
 */
public interface MessageNotify {
    /**
     * Carries no count. The listener works the number out itself.
     */
    void notifyMessageUnReadCount();
}
