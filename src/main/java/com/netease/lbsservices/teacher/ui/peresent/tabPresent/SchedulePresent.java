// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleItemDelegate.CallBackHolder;

public class SchedulePresent {
    public SchedulePresent(Context context, IScheduleView view) {
    }

    public void requestBookingList(int pageIndex, boolean refresh) {
    }

    public void requestModifyUserName(String name, CallBackHolder holder) {
    }
}
