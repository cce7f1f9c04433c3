// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.base.mvps.scene.presenter;

import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public abstract class ActivityPresenter<T extends AppDelegate> extends BaseFragmentActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();
}
