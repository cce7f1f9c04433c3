/*
 * Resource entry: a chartRoom string, an integer id and an inUse flag.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class ChartRoomResource {

     public String chartRoom;
     public int id;
     public boolean inUse;
}
