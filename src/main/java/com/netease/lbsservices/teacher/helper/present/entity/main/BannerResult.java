/*
 * Response wrapper: int status, message and a list of BannerItem.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

public class BannerResult {
    public int status;
    public String message;
    public List<BannerItem> data;
}
