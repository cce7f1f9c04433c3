/*
 * Wraps a single label string, passed in through the constructor.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class ScheduleLabelData {
    public String mLabelStr;

    public ScheduleLabelData(String labelStr) {
        mLabelStr = labelStr;
    }
}
