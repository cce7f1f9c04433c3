/*
 * Gson model shared by query_card_bin.htm and get_support_bank_list.htm. Each response fills only
 * the keys it sends, and the other fields stay null.
 */
package com.netease.epay.sdk.base.model;

import java.util.ArrayList;

/**
 * 卡号所属的银行（卡bin查询），或可绑定的银行列表
 */
public class SupportBanks {
    public String cardType;
    public String bankId;
    public String bankName;
    public ArrayList<SupportCardTypeObj> supportBanks;
}
