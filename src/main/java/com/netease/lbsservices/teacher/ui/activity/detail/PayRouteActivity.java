// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.detail;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class PayRouteActivity extends BaseFragmentActivity {
}
