package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.R;

/**
 * Keys shared across the SDK.
 */
public class BaseConstants {
    // key of View.setTag(int, Object): the label of a view whose touches are collected for risk control
    public static final int VIEW_TAG_KEY_RISK_LABEL = R.id.epaysdk_risk_label_tag;
}
