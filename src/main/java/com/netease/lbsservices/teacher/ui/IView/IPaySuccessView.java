/*
 * Receives AuditDetailData through onDatasChange, or onError with no details.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;

public interface IPaySuccessView {
    void onError();

    void onDatasChange(AuditDetailData data);
}
