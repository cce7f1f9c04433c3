/*
 * Series with id, sort order, introduction and name; only id has accessors, the rest are public
 * fields.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class Series {

    public int id;
    public int sortOrder;
    public String introduction;
    public String name;

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }


}
