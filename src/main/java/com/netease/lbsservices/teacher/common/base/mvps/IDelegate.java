/*
 * Marker interface with no methods, implemented by AdapterDelegate and AppDelegate.
 */
package com.netease.lbsservices.teacher.common.base.mvps;

public interface IDelegate
{
}
