/*
 * Holds a tab's text plus its normal and selected icon strings.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class TabItemData {
    public String txt;

    public String icon;

    public String selectedIcon;


}
