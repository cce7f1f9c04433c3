/*
 * Declares a view interface with no methods, usable as a marker type.
 */
package com.netease.lbsservices.teacher.ui.IView;

public interface IDefaultView {
}
