/*
 * Shows discount details in an expandable list backed by DiscountExpandableAdapter and tracks the
 * enter and back-button events under the pay/preferentialDetail labels. On back it saves the
 * adapter's marked position through DiscountGroupItem.setDiscountData, closes the fragment even if
 * the state is already saved, and tells a PayingActivity host that the screen was dismissed.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.DiscountGroupItem;

public class DiscountDetailFragment extends SdkFragment {

    public static DiscountDetailFragment newInstance() {
        return new DiscountDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so "enter" is recorded once per fragment instance, not on each view
        // rebuild.
        trackEvent("enter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epaysdk_frag_discount_detail, null);

        FragmentTitleBar ftb = (FragmentTitleBar) rootView.findViewById(R.id.ftb);
        ftb.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("backButtonClicked");
                dismissAllowingStateLoss();
                if (getActivity() instanceof PayingActivity) {
                    ((PayingActivity) getActivity()).onDiscountDetailDismissed();
                }
            }
        });

        ExpandableListView elvDiscount = (ExpandableListView) rootView.findViewById(R.id.lvDiscount);
        // Passing null removes the default expand/collapse arrow on group rows.
        elvDiscount.setGroupIndicator(null);


        final DiscountExpandableAdapter adapter = new DiscountExpandableAdapter(elvDiscount);
        elvDiscount.setAdapter(adapter);

        // Collapses groups 0 and 1 so the list opens folded.
        for (int i = 0; i < 2; i++) {
            elvDiscount.collapseGroup(i);
        }

        ftb.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("backButtonClicked");

                // The marked choice is stored before dismissing, so the host already sees it when
                // onDiscountDetailDismissed runs.
                DiscountGroupItem.setDiscountData(adapter.markedPosition);

                dismissAllowingStateLoss();

                if (getActivity() instanceof PayingActivity) {
                    ((PayingActivity) getActivity()).onDiscountDetailDismissed();
                }
            }
        });

        return rootView;
    }

    private void trackEvent(String event) {
        // Every event in this screen shares the same category and label.
        DATrackUtil.trackEvent(event, "pay", "preferentialDetail", null);
    }
}
