/*
 * Data for a horizontally scrolled section: a list of BannerItem entries and a label string.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.main.BannerItem;

import java.util.List;

/**
 * 横滑滚动的Data
 */
public class HorizontalData {
    public List<BannerItem> contextList;
    public String labelWrap;

}
