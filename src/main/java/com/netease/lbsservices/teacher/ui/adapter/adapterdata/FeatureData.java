package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 引导页数据实体
 */
public class FeatureData {
}
