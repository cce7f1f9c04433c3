/*
 * Describes an order that may be paid from another account, with the order's own data in a nested
 * order object and candidate pay accounts in a list. getSelectedAccount reduces this to one
 * account: for a gateway order it takes the first list entry, otherwise it builds a new account
 * from the order's account fields and the outer login URL.
 */
package com.netease.epay.sdk.pay.model;

import android.text.TextUtils;

import java.util.List;

public class SwitchAccountOrderDetail {
    public boolean isSupportSwitchPay;
    public String switchPayNote;
    public String loginUrl;

    public String orderAccountId;
    public String maskedOrderAccountId;

    public OrderDto orderDto;
    public List<RelatedAccount> payAccounts;

    public static class OrderDto {
        public String orderId;
        public String orderAmount;
        public String payAccountId;
        public String goodsName;
        public String payAccountShowName;
        public String payeeNameNote;
        public boolean isGateOrder; //是网关单
    }

    public static class RelatedAccount {
        public String payAccountId;
        public String maskedPayAccountId;
        String status;
        public boolean canDelete;
        public String loginUrl;
        public String primaryAccountId;

        public boolean isValid() {
            // This is an exact match on "valid", so a null status counts as not valid.
            return TextUtils.equals(status, "valid");
        }
    }

    public RelatedAccount getSelectedAccount() {
        if (orderDto != null) {
            if (orderDto.isGateOrder) {
                if (payAccounts != null && payAccounts.size() > 0) {
                    return payAccounts.get(0);
                }
            } else {
                RelatedAccount retAcc = new RelatedAccount();
                retAcc.payAccountId = orderDto.payAccountId;
                retAcc.maskedPayAccountId = orderDto.payAccountShowName;
                retAcc.loginUrl = loginUrl;
                return retAcc;
            }
        }
        // Null when the order is missing or a gateway order has no accounts.
        return null;
    }
}
