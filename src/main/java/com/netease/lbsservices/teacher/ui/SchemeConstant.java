/*
 * Holds custom-scheme URLs for opening native pages, each built on the shared INNER_APP prefix.
 */
package com.netease.lbsservices.teacher.ui;

/**
 * @Description 跳转原生页面URL Scheme
 */
public class SchemeConstant {
    public static final String INNER_APP = "haokeapp";
    public static final String DetailPage = INNER_APP + "://schedule/6vydrv";
    public static final String OpenClassPage = INNER_APP + "://openclasspage";
    /**
     * This ends in an open query parameter, so a value must be appended to form a complete link.
     */
    public static final String OrderDetailPage = INNER_APP + "://orderdetailpage?serialNumber=";
    public static final String VideoPlayer = INNER_APP + "://videoplayer?videoPath=";
}
