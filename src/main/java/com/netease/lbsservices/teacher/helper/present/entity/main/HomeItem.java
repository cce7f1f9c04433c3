/*
 * Holds a single itemId string and nothing else.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class HomeItem {
    public String itemId;
}
