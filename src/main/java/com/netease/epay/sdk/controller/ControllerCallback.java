/*
 * Receives a flow's outcome when its controller ends through exitByCallBack.
 */
package com.netease.epay.sdk.controller;

public interface ControllerCallback {
    void dealResult(ControllerResult result);
}
