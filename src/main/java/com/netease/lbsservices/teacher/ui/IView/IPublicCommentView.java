/*
 * Callbacks delivering a DpDetailBean, an error code, and a loading bracket whose end takes no
 * flag.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.detail.DpDetailBean;

public interface IPublicCommentView {

    void onDataChanged(DpDetailBean dpDetailBean);

    void showError(int code);

    void beforeLoading(boolean b);

    void afterLoading();
}
