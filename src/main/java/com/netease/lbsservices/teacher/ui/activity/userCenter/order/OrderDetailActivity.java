// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class OrderDetailActivity extends BaseFragmentActivity {
}
