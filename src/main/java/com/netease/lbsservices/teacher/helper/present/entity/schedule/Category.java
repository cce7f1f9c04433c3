/*
 * Category record holding an id, a name, an introduction and an int sortOrder.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Category {
    public int id;
    public String introduction;
    public String name;
    public int sortOrder;
}
