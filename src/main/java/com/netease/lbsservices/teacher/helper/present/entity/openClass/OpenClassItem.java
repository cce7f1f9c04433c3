/*
 * Holds one open class's data, including status, stream address and price, and derives its class
 * type from maxStudent alone.
 */
package com.netease.lbsservices.teacher.helper.present.entity.openClass;

public class OpenClassItem {
    public int totalLessonCount;
    public int currentLessonIndex;
    public boolean applied;
    public int maxStudent;
    public String imgUrl;
    public String startDay;
    public String title;
    public String openClassName;
    public int openClassStatus;
    public String scheduleHashId;
    public String isStart;
    public String objectId;
    public int count;
    public String chartRoomId;
    public String pullUrl;
    public double currentPrice;
    public String jumpUrl;

    // 2：公开课直播，0：公开课视频
    public int getClassType() {
        // The threshold is inclusive: maxStudent 15 gives 2 and 14 gives 0. No other field is
        // read, so editing maxStudent alone changes the type.
        return maxStudent >= 15 ? 2 : 0;
    }


}
