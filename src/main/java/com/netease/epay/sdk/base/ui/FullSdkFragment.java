/*
 * Base page for FragmentLayoutActivity. It remembers its root view for findV lookups, forwards
 * back to the hosting SdkActivity, and can claim the back key by overriding backKeyAction.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * FragmentLayoutActivity 中的一页
 */
public class FullSdkFragment extends Fragment {
    protected View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    protected void back(View view) {
        // Does nothing when the host is not an SdkActivity or the fragment is detached, since a
        // null activity fails instanceof.
        if (getActivity() instanceof SdkActivity) {
            ((SdkActivity) getActivity()).back(view);
        }
    }

    protected View findV(int id) {
        // Returns null before onViewCreated has run, for example when called from onCreateView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * @return true 时返回键已由本页处理
     */
    public boolean backKeyAction() {
        return false;
    }
}
