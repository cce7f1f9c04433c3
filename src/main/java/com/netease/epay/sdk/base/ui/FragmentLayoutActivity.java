package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.epay.sdk.base.R;

import java.util.Stack;

/**
 * 以一叠 Fragment 为页面的界面，返回时回到上一页
 */
public abstract class FragmentLayoutActivity extends SdkActivity {
    public static final int FRAGMENT_LAYOUT_ID = R.id.fragment_content;
    protected final Stack<Fragment> fragments = new Stack<>();

    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(this);
        layout.setId(FRAGMENT_LAYOUT_ID);
        setContentView(layout);
        Fragment first = getFirstFragment();
        if (first != null) {
            setContentFragment(first);
        }
    }

    public void setContentFragment(Fragment fragment) {
        fragments.push(fragment);
        show(fragment);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(FRAGMENT_LAYOUT_ID, fragment).commitAllowingStateLoss();
    }

    @Override
    public void back(View view) {
        Fragment top = fragments.isEmpty() ? null : fragments.peek();
        if (top instanceof FullSdkFragment && ((FullSdkFragment) top).backKeyAction()) {
            return;
        }
        if (fragments.size() > 1) {
            fragments.pop();
            show(fragments.peek());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back(null);
    }
}
