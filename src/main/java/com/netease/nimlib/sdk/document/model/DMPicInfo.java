/*
 * One quality level's transcoded image: byte size, pixel width and height, duration and its
 * DMDocTransQuality.
 */
package com.netease.nimlib.sdk.document.model;

/**
 * 一种清晰度的转码图片
 */
public interface DMPicInfo {
    long getDuration();

    long getHeight();

    long getSize();

    DMDocTransQuality getType();

    long getWidth();
}
