/*
 * Holds a teacher description. Unlike its sibling detail items, it does not extend DetailBase.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailTeacherData {
    public String description;
}
