/*
 * Detail item holding one string, multipleImageUrl, plus the inherited viewHeight.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailDpImageData extends DetailBase {
    public String multipleImageUrl;
}
