package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 尾Item实体类
 */
public class FooterData {
}
