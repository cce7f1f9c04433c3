package com.netease.lbsservices.teacher.common.base.mvps.scene.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

/**
 * An activity whose screen is an AppDelegate: it makes the delegate, shows its view and hands it
 * new intents. A subclass forwards the lifecycle calls its delegate declares (see
 * OrderListActivity).
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends BaseFragmentActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The delegate class needs a public no-argument constructor.
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("can't make " + getDelegateClass(), e);
        }
        // The context is set before create, and the view is set as content before initWidget.
        viewDelegate.setContext(this);
        // A null parent: the root view is inflated without a container.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getExtras is null for an intent without extras, so the delegate must accept null.
        viewDelegate.onNewIntent(intent.getExtras());
    }
}
