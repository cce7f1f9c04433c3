/*
 * Empty class whose instances carry no data, so only their type can tell them apart.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DeliveryShareData {
}
