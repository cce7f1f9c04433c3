/*
 * Passes each lifecycle, key and activity-result event of the screen to the PublicCommentDelegate
 * that ActivityPresenter creates from getDelegateClass. The delegate does the screen's work.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.content.Intent;
import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.PublicCommentDelegate;

/**
 * The detail screen of a course that another organisation runs (extras SCHEDULE_ID, DISTANCE):
 * hosts PublicCommentDelegate and hands it the lifecycle and the contact picker's result.
 */
public class ThirdDetailActivity extends ActivityPresenter<PublicCommentDelegate> {

    @Override
    protected Class<PublicCommentDelegate> getDelegateClass() {
        return PublicCommentDelegate.class;
    }

    @Override
    protected void onStart() {
        // The delegate gets start, resume, stop and destroy before the activity's own handling of
        // them.
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        viewDelegate.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate's return value is ignored, and super alone decides whether the key is
        // consumed.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the lifecycle calls, the result reaches the delegate after super has handled it.
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
