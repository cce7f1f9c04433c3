/*
 * Category entry: id, name, introduction and a sortOrder integer.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class Category {

         public int id;             //分类(类目)id
         public String name;        //分类(类目)名
         public int sortOrder;
         public String introduction; //简介
}
