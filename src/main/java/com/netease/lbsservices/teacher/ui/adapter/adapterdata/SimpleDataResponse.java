/*
 * Bundles an int status, a message and a data payload of any type.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class SimpleDataResponse {

    public int status;
    public String message;
    public Object data;

}
