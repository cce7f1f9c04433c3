/*
 * Each instance holds a single person's avatar, name, long join time and int joinType.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order.group;

public class JoinPersonList {
    public String avatarUrl;
    public long joinTime;
    public int joinType;
    public String userName;
}
