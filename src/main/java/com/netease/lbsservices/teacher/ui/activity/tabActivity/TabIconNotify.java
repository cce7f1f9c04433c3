package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TabItemData;

import java.util.List;

/**
 * Told by RunTimeDataManager.notifyTabIcon that the server sent new tab icons.
 */
public interface TabIconNotify {
    /**
     * Item i belongs to tab i of the bottom bar, as MainTabActivity reads the list.
     */
    void notifyTabIcon(List<TabItemData> itemDataList);
}
