/*
 * Plain mutable holder for an event: several public flags, a business type number, and an id,
 * code, description and payload.
 */
package com.netease.epay.sdk.base.event;

public class EpayEvent {

    public boolean isOpened;

    public boolean isSucc;

    public boolean isCanSet;

    public boolean isCanShow;

    public int biztype;

    public String quickPayId;

    public String code;

    public String desp;

    public Object obj;
}
