/*
 * Hosts PassedScheduleDelegate. ActivityPresenter is told the delegate class by getDelegateClass
 * and holds the delegate in viewDelegate, which every override here forwards to.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.PassedScheduleDelegate;

/**
 * The student's past courses (PassedScheduleDelegate); the delegate is told of each lifecycle
 * step before the activity, as OrderListActivity does.
 */
public class PassedScheduleActivity extends ActivityPresenter<PassedScheduleDelegate> {

    @Override
    protected Class<PassedScheduleDelegate> getDelegateClass() {
        // This class is what ActivityPresenter uses for viewDelegate.
        return PassedScheduleDelegate.class;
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
    protected void onPause() {
        viewDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity's own destroy runs.
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are passed on for the delegate to see, but the return value comes from the
        // activity alone.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
