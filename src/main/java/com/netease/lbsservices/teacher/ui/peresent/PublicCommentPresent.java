// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.ui.peresent;

import android.content.Context;
import com.netease.lbsservices.teacher.ui.IView.IPublicCommentView;

public class PublicCommentPresent {
    public PublicCommentPresent(Context context, IPublicCommentView view) {
    }

    public void requestScheduleInfo(String scheduleId) {
    }
}
