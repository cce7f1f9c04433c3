/*
 * Represents one filter category: an id, a type string and its sub-labels. deepCopy fills this
 * instance with field values from another one, and the labels are copied as new objects.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选全局数据结构
 */
public class HomeFilterItemData {
    public int tyepeId;
    public String filterType;
    public List<HomeFilterSubLabelData> labels = new ArrayList<>();

    /**
     * Appends to labels instead of replacing them, so any existing labels are kept. Calling this
     * twice on a fresh object doubles the list, and a null argument throws.
     */
    public void deepCopy(HomeFilterItemData itemData) {
        tyepeId = itemData.tyepeId;
        filterType = itemData.filterType;
        for (HomeFilterSubLabelData subData : itemData.labels) {
            HomeFilterSubLabelData subItem = new HomeFilterSubLabelData();
            subItem.deepCopy(subData);
            labels.add(subItem);
        }
    }
}
