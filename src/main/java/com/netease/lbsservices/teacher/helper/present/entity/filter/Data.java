/*
 * One filter tag, given by tagId and tagName, with its list of SubLabel children.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filter;

import java.util.List;

public class Data {
    public int tagId;
    public String tagName;
    public List<SubLabel> subLabel;
}
