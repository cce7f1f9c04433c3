/*
 * Member record. GroupMemberAdapter reads joinTime as epoch milliseconds and treats joinType 1 as
 * the leader.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class GroupMember {
    public String avatarUrl;
    public long joinTime;
    public int joinType;
    public String userName;
}
