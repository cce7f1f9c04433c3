/*
 * Callbacks for TeachClassData loading, errors by code, and a parameterless notice that payment
 * succeeded.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.schedule.TeachClassData;

public interface IPassedTeachClassView {

    void onDataChanged(TeachClassData data);

    void showError(int code);

    void beforeLoading(boolean b);

    void afterLoading(boolean b);

    void onPaySuccess();
}
