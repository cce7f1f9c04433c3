/*
 * Turns the red papers and promotions of PaySession.homeData into display rows, and writes a row
 * choice back into their isMark flags. getGroupList builds fresh rows on each call, but promotion
 * rows hold the same Promotion objects, so setDiscountData changes the session data that
 * PayConstants then reads for amounts and ids. Both methods share the row order: index 0 is the
 * red-paper row only when red papers exist.
 */
package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.model.RedPaper;
import com.netease.epay.sdk.pay.PaySession;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠明细中的一组：红包（展开为各个红包）或一项立减/代金券
 */
public class DiscountGroupItem {
    public boolean isMark;
    public boolean hasChild;
    public boolean isUseable = true;
    public boolean isNeedExpand;
    public String name;
    public String tag;
    public String amount;
    public String msg;
    public String deadline;
    // 本组对应的立减/代金券，红包组为 null
    Promotion promotion;

    /**
     * 按支付首页数据列出：有红包时红包组在前，然后是各项立减/代金券
     */
    public static ArrayList<DiscountGroupItem> getGroupList() {
        ArrayList<DiscountGroupItem> groups = new ArrayList<>();
        HomeData home = PaySession.homeData;
        if (home == null) {
            return groups;
        }
        List<RedPaper> hongbaos = home.hongbaoInfo == null ? null : home.hongbaoInfo.hongbaos;
        if (hongbaos != null && !hongbaos.isEmpty()) {
            DiscountGroupItem group = new DiscountGroupItem();
            group.name = "红包";
            group.hasChild = true;
            group.isNeedExpand = true;
            // The row shows the first red paper's amount, message and deadline. A marked paper
            // replaces only the amount, and when several are marked the last in list order wins.
            group.amount = "￥" + hongbaos.get(0).hongbaoAmount;
            group.msg = hongbaos.get(0).msg;
            group.deadline = hongbaos.get(0).deadline;
            for (RedPaper hongbao : hongbaos) {
                if (hongbao.isMark) {
                    group.isMark = true;
                    group.amount = "￥" + hongbao.hongbaoAmount;
                }
            }
            groups.add(group);
        }
        if (home.promotions != null) {
            for (Promotion promotion : home.promotions) {
                DiscountGroupItem group = new DiscountGroupItem();
                group.promotion = promotion;
                group.name = promotion.promotionName;
                group.tag = promotion.tag;
                group.amount = "￥" + promotion.promotionAmount;
                group.msg = promotion.msg;
                group.deadline = promotion.deadline;
                group.isMark = promotion.isMark;
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * 选用第 position 组的优惠（红包组选其第一个红包），其他不再选用；-1 为都不用
     */
    public static void setDiscountData(int position) {
        List<DiscountGroupItem> groups = getGroupList();
        HomeData home = PaySession.homeData;
        for (int i = 0; i < groups.size(); i++) {
            DiscountGroupItem group = groups.get(i);
            if (group.promotion != null) {
                // A position beyond the last row, or -1, leaves every promotion unmarked.
                group.promotion.isMark = i == position;
            } else {
                List<RedPaper> hongbaos = home.hongbaoInfo.hongbaos;
                boolean marked = false;
                for (RedPaper hongbao : hongbaos) {
                    marked |= hongbao.isMark;
                }
                if (i != position) {
                    for (RedPaper hongbao : hongbaos) {
                        hongbao.isMark = false;
                    }
                } else if (!marked) {
                    hongbaos.get(0).isMark = true;
                }
            }
        }
    }
}
