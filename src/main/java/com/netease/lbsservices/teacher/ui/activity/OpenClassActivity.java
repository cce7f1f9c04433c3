/*
 * Hosts OpenClassDelegate through ActivityPresenter, which is given the delegate class by
 * getDelegateClass and keeps the delegate in viewDelegate. Each lifecycle callback and each key
 * press reaches the delegate before the activity's own handling.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.OpenClassDelegate;

/**
 * The open-class list (OpenClassDelegate), opened by the scheme haokeapp://openclasspage.
 */
public class OpenClassActivity extends ActivityPresenter<OpenClassDelegate> {

    @Override
    protected Class<OpenClassDelegate> getDelegateClass() {
        return OpenClassDelegate.class;
    }

    @Override
    protected void onStart() {
        // The delegate goes first here and in every other override, so it acts before the
        // framework's step runs.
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
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate's answer is ignored; whether the key is consumed is left to the activity's
        // default handling.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
