/*
 * Callbacks for a PassedSchedule list, delivering a HttpList of those items together with loading
 * and error code signals.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.HttpList;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;

public interface IPassedScheduleView {

    void onDataChanged(HttpList<PassedSchedule> data);

    void showError(int code);

    void beforeLoading(boolean b);

    void afterLoading(boolean b);
}
