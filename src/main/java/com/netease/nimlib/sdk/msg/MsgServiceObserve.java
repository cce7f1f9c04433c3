/*
 * Register-or-unregister hooks for incoming message batches and recent-contact changes; the
 * register flag chooses which.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 收到的消息与最近联系人变化的观察
 */
public interface MsgServiceObserve {
    /**
     * Messages arrive as a list, so one callback may carry several.
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /**
     * 收到或发出消息后，变化了的最近联系人
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
