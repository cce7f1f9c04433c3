// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

public class MainTabActivity extends BaseFragmentActivity {
}
