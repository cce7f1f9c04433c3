/*
 * Empty class with no fields or methods, so instances carry only their type.
 */
package com.netease.lbsservices.teacher.helper.present.entity.push;

public class PassedPushBean {
}
