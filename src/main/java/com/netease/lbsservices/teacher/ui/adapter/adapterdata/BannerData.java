/*
 * Pairs a grade name with its list of BannerItem entries. Both fields are public and stay null
 * until they are set.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.main.BannerItem;

import java.util.List;

/**
 * banner的数据结构
 */
public class BannerData {
    public String  gradeName;
    public List<BannerItem> contextList;
}
