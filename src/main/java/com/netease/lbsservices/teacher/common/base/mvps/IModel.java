/*
 * Empty base class with no fields or methods.
 */
package com.netease.lbsservices.teacher.common.base.mvps;

public class IModel
{
}
