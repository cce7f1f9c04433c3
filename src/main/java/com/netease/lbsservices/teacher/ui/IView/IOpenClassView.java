/*
 * Callbacks for an open class list; both sides of the loading pair receive an isLoadMore flag.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassBean;

public interface IOpenClassView {

    void onDataChanged(OpenClassBean bean);

    void showError(int code);

    void beforeLoading(boolean isLoadMore);

    void afterLoading(boolean isLoadMore);
}
