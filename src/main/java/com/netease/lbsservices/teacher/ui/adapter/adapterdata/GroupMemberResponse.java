/*
 * Response envelope holding a status code, a message and a list of GroupMember entries.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

public class GroupMemberResponse {
    public int status;
    public String message;
    public List<GroupMember> data;
}
