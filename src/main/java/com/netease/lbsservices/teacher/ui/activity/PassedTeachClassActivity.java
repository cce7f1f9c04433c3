/*
 * Hosts PassedTeachClassDelegate and forwards start, resume, stop, destroy and key presses to it
 * ahead of the activity. Pause is not forwarded, so the delegate gets no call at that step.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.PassedTeachClassDelegate;

/**
 * The finished classes of one course (PassedTeachClassDelegate), the course's hash id in extra
 * EXTRA_HLHK_SCHEDULE.
 */
public class PassedTeachClassActivity extends ActivityPresenter<PassedTeachClassDelegate> {

    @Override
    protected Class<PassedTeachClassDelegate> getDelegateClass() {
        // This class is what ActivityPresenter uses for viewDelegate.
        return PassedTeachClassDelegate.class;
    }

    @Override
    protected void onStart() {
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        viewDelegate.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity's own destroy runs.
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate's return value is dropped; the activity's default handling decides whether
        // the key is consumed.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
