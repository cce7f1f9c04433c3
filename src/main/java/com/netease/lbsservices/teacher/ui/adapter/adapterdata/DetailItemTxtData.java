/*
 * Title and description pair for a detail item. The constructor takes the title first and the
 * description second.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailItemTxtData extends DetailBase {

    public String description;
    public String title;

    public DetailItemTxtData(String name, String des) {
        title = name;
        description = des;
    }
}
