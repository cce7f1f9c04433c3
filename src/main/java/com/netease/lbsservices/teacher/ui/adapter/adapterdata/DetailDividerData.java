/*
 * Divider item for the detail page that adds no fields beyond the inherited viewHeight.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailDividerData extends DetailBase {
}
