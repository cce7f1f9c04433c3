/*
 * Callbacks for a message list built on the NIM SDK types RecentContact and IMMessage: recent
 * contact lists, one message's status change, deletion of one contact, onAitMessage lists, and
 * loading and error signals.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface IMessageView {
    void onRecentContact(List<RecentContact> recent);

    void notifyDataSetChanged();

    void onStatusChange(IMMessage message);

    void beforeLoading();

    void afterLoading();

    void refreshMessages(boolean b);

    void showError(int code);

    void onDeleteMessage(RecentContact recentContact);

    void onDataChanged(List<RecentContact> recentContacts);

    void onAitMessage(List<IMMessage> result);
}
