/*
 * Payment group payload holding the group and current prices and the list of joined members.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

public class PayGroupMember {
    public float grouponPrice;
    public float currentPrice;
    public List<GroupMember> joinPersonList;
}
