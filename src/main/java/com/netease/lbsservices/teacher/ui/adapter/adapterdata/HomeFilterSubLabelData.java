/*
 * Represents a single filter label with an id, a name and a selection flag. deepCopy overwrites
 * all three fields from another label, and a null argument throws NullPointerException.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class HomeFilterSubLabelData {
    public int labelId;
    public String labelName;
    public boolean isSelected;

    public void deepCopy(HomeFilterSubLabelData subLabel) {
        labelId = subLabel.labelId;
        labelName = subLabel.labelName;
        isSelected = subLabel.isSelected;
    }
}
