/*
 * Hosts DetailDelegate. Every lifecycle callback from start to destroy, and each key press, goes
 * to the delegate first. An activity result goes to the activity first and only then to the
 * delegate.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.content.Intent;
import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.DetailDelegate;

/**
 * The course detail screen, opened with the extras SCHEDULE_ID and DISTANCE or by the link
 * haokeapp://schedule/{id}: hosts DetailDelegate and hands it the lifecycle and the contact
 * picker's result.
 */
public class DetailActivity extends ActivityPresenter<DetailDelegate> {

    @Override
    protected Class<DetailDelegate> getDelegateClass() {
        // Names the delegate class that ActivityPresenter keeps in viewDelegate.
        return DetailDelegate.class;
    }

    @Override
    protected void onStart() {
        viewDelegate.onStart();
        super.onStart();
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
        // The delegate's return value is dropped; the activity's default handling decides whether
        // the key is consumed.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super runs first, the reverse of the other callbacks, so the base class has handled
        // the result before the delegate reads it.
        super.onActivityResult(requestCode, resultCode, data);
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
