/*
 * Declares one callback, notifyTitleBarRight, taking no arguments and returning nothing.
 */
package com.netease.lbsservices.teacher.ui.IView;

public interface IWebView {
    void notifyTitleBarRight();
}
