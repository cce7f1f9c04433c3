/*
 * Hosts the order list screen as an ActivityPresenter whose view logic lives in an OrderDelegate.
 * Each lifecycle and key callback is forwarded to viewDelegate before the superclass handler runs.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.OrderDelegate;

public class OrderListActivity extends ActivityPresenter<OrderDelegate> {


    @Override
    protected Class<OrderDelegate> getDelegateClass() {
        // Tells the base presenter which delegate type backs this screen, and so the type of
        // viewDelegate.
        return OrderDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one rather than
        // the launching one.
        setIntent(intent);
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
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate's own result is ignored; whether the key is consumed is decided by super
        // alone.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
