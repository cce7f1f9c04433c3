// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class UserCenterSettingActivity extends BaseFragmentActivity {
}
