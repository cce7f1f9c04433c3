/*
 * Bit flags for horizontal and vertical text alignment; each value is a distinct bit, so one
 * horizontal and one vertical flag can be combined.
 */
package com.prirovio.activity.LayoutApp;

public class TextAlign {
  // 水平居左
  public static final int H_LEFT = 0x02;
  // 水平居中
  public static final int H_CENTER = 0x01;
  // 水平居右
  public static final int H_RIGHT = 0x04;
  // 垂直居顶部
  public static final int V_TOP = 0x10;
  // 垂直居中
  public static final int V_CENTER = 0x20;
  // 垂直居底部
  public static final int V_BOTTOM = 0x08;
  // 垂直基线对齐
  public static final int V_BASELINE = 0x40;
}
