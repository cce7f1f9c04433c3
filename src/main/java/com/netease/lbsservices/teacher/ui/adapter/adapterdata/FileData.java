/*
 * Wraps a list of strings named data, which stays null until it is assigned.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

/**
 * 包含多张图的数据结构
 */
public class FileData {
    public List<String> data;
}
