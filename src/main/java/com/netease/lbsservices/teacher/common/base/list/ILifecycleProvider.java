package com.netease.lbsservices.teacher.common.base.list;

import com.netease.lbsservices.teacher.common.widget.interfaces.ILifecycleListener;

/**
 * Something with a lifecycle (BaseFragmentActivity) that tells registered listeners about it.
 */
public interface ILifecycleProvider {
    /**
     * A listener hears the provider's lifecycle until it is removed.
     */
    void addLifecycleListener(ILifecycleListener listener);

    void removeLifecycleListener(ILifecycleListener listener);
}
