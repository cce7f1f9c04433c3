// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class UserCenterSearchActivity extends BaseFragmentActivity {
}
