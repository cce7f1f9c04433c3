/*
 * The two text fields start as empty strings, while gradeName starts as null.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class TitleBarData {
    public String buildDesc = "";
    public String showText = "";
    public String gradeName;
}
