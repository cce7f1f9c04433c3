// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import com.netease.lbsservices.teacher.ui.IView.IPassedScheduleView;

public class PassedSchedulePresent {
    public PassedSchedulePresent(Context context, IPassedScheduleView view) {
    }

    public void requestScheduleList(int pageIndex, boolean refresh) {
    }
}
