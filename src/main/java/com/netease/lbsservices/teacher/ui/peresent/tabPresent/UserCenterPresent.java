// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import com.netease.lbsservices.teacher.ui.IView.IDefaultView;

public class UserCenterPresent {
    public UserCenterPresent(Context context, IDefaultView view) {
    }
}
