/*
 * Empty class whose instances carry no data, so only their type signals anything.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class RefreshCmd {

}
