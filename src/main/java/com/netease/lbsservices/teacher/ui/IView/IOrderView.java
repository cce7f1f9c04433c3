/*
 * Callbacks for an order list: loading and error signals, plus a separate beforeCancel and
 * afterCancel bracket around a cancel whose outcome arrives with its CancelData on success or
 * failure.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.order.CancelData;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;

public interface IOrderView {
    void onDataChanged(OrderBean beanList);

    void showError(int code);

    void beforeLoading(boolean b);

    void afterLoading(boolean b);

    void beforeCancel();

    void afterCancel();

    void onCancelSuccess(String msg, CancelData data);

    void onCancelFailed(CancelData data);
}
