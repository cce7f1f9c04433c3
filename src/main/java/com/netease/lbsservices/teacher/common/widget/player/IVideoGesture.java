/*
 * Operations a video gesture handler calls: tap, double tap, volume, brightness and progress
 * changes, plus queries for current and total time.
 */
package com.netease.lbsservices.teacher.common.widget.player;

public interface IVideoGesture {


    public void handleSingleTapUp();

    public long getVideoCurrentTime();

    public void handleModifyVolume();

    public long handleModifyProgressForward(long duration);

    public long handleModifyProgressBack(long duration);

    public void onProgressChange();

    public void handleModifyBright();

    public void handleDoubleTap();

    public long getVideoTotleTime();
}
