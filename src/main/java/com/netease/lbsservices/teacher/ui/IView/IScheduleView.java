/*
 * Callbacks delivering a ScheduleBean, an integer error code, and a flagged loading start and end.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;

public interface IScheduleView {
    void onDataChanged(ScheduleBean response);

    void showError(int code);

    void beforeLoading(boolean b);

    void afterLoading(boolean b);
}
