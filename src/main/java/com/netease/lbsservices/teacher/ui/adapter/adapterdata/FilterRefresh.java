/*
 * Carries one flag, isClearFilter, which defaults to false unless the sender sets it.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 仅做刷新，用于localBroadcast的传递
 */
public class FilterRefresh {
    public boolean isClearFilter;
}
