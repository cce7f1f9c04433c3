// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.ui.activity;


public class WebViewActivity extends BaseFragmentActivity {
}
