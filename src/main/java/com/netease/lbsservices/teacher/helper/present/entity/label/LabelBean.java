/*
 * Response wrapper: int status, message and a list of label Data entries.
 */
package com.netease.lbsservices.teacher.helper.present.entity.label;

import java.util.List;

public class LabelBean {
    public int status;
    public String message;
    public List<Data> data;
}
