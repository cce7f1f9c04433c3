/*
 * Base class for detail-page item types. Subclasses inherit viewHeight, which is 0 until it is
 * assigned.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailBase {
    public int viewHeight = 0;
}
