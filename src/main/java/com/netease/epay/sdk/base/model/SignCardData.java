/*
 * Gson model for the sign.htm result, holding the newly bound card as a Card.
 */
package com.netease.epay.sdk.base.model;

/**
 * 签约成功后绑定的卡
 */
public class SignCardData {
    public Card cardInfo;
}
