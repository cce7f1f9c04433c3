/*
 * Carries a dialog or action code, which is meant to match MEMBER_DIALOG, INFO_DIALOG or
 * JOIN_GROUP (1 to 3). The constructor accepts any int without checking it.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 团单Action和字典
 */
public class GroupActionData {
    public int dialogType;

    public static final int MEMBER_DIALOG = 1;
    public static final int INFO_DIALOG = 2;
    public static final int JOIN_GROUP = 3;

    public GroupActionData(int action) {
        dialogType = action;
    }
}
