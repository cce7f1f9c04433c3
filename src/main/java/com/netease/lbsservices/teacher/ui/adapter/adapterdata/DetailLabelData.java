/*
 * Detail label item whose single title text is set through the constructor.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailLabelData extends DetailBase {

    public String titleText;

    public DetailLabelData(String text) {
        titleText = text;
    }
}
