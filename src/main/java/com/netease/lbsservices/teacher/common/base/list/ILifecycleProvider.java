// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.base.list;

import com.netease.lbsservices.teacher.common.widget.interfaces.ILifecycleListener;

public interface ILifecycleProvider {
    void addLifecycleListener(ILifecycleListener listener);

    void removeLifecycleListener(ILifecycleListener listener);
}
