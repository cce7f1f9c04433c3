/*
 * Detail navigation item with one locked flag, which is false by default, plus the inherited
 * viewHeight.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailNaviData extends DetailBase {
    public boolean isLocked;
}
