// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class GroupDetailActivity extends BaseFragmentActivity {
}
