/*
 * Plain holder pairing a button's display text with an int buttonType code.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class DetailButton {
    public String text;
    public int buttonType;
}
