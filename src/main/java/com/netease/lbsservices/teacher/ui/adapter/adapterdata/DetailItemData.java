/*
 * Detail-page list row that wraps one DetailClassList together with its position, a last-row flag
 * and a label string.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailClassList;

public class DetailItemData extends DetailBase {
    public boolean isLast;
    public int position;
    public DetailClassList mClass;
    public String labelStr;
}
