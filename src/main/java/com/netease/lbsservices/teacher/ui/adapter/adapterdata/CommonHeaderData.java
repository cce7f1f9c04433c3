/*
 * Holds the text for a common header item. The field stays null until it is assigned.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class CommonHeaderData {
    public String text;
}
