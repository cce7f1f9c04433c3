package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * Error页面
 */
public class ErrorData {
}
