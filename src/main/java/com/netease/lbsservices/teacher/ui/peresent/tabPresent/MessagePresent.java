/*
 * Loads the recent IM contacts once on request, and forwards later changes through an observer.
 * Only registerObservers attaches or detaches that observer, and each call to it should be matched
 * by one with the opposite flag.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.lbsservices.teacher.ui.IView.IMessageView;

import java.util.List;

/**
 * Feeds the messages tab from the IM: the recent contacts, and each change to them while the tab
 * lives.
 */
public class MessagePresent {
    private final IMessageView mMessageView;

    /**
     * Each event passes the changed contacts straight to the view as delivered.
     */
    private final Observer<List<RecentContact>> mRecentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            mMessageView.onDataChanged(recentContacts);
        }
    };

    public MessagePresent(Context context, IMessageView view) {
        mMessageView = view;
    }

    public void requestRecentContacts() {
        // Every outcome below calls afterLoading, so the loading state always ends.
        mMessageView.beforeLoading();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                mMessageView.onRecentContact(recents);
                mMessageView.afterLoading();
            }

            @Override
            public void onFailed(int code) {
                // The SDK's failure code is passed to the view as it is.
                mMessageView.showError(code);
                mMessageView.afterLoading();
            }

            @Override
            public void onException(Throwable exception) {
                // An exception has no code, so -1 is sent in its place.
                mMessageView.showError(-1);
                mMessageView.afterLoading();
            }
        });
    }

    /**
     * Passing true attaches the observer and false detaches it; an observer left attached keeps
     * the view referenced.
     */
    public void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, register);
    }
}
