/*
 * Chart room resource holding an id, a room string and an inUse flag that starts false.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class ChartRoomResource{
    public String chartRoom;
    public int id;
    public boolean inUse;
}
