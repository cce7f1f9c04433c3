// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class UserCenterGradeActivity extends BaseFragmentActivity {
    public static final String HOME = "home";
}
