/*
 * Supplies a list with one row per card, each showing the bank name, the card type text and the
 * tail number, plus a check icon on the row at selectedPosition. getView reuses recycled rows
 * through a ViewHolder kept in each view's tag and formats the text with describeCard. getCount
 * and getItem tolerate a null list. selectedPosition is public and is read on every bind, so a new
 * value shows only once rows are bound again.
 */
package com.netease.epay.sdk.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.card.R;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<Card> cards;

    /**
     * Defaults to the first row; a value outside 0..getCount()-1 checks no row.
     */
    public int selectedPosition = 0;

    public BankCardAdapter(Context context, ArrayList<Card> cards) {
        super();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cards = cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card item = null;
        if (cards != null) {
            item = cards.get(position);
        }
        ViewHolder holder;

        // A null card, from a null list or a null element, leaves convertView untouched and
        // returns it as given.
        if (item != null) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.epaysdk_item_bank_card, null);
                holder.cardInfo = (TextView) convertView
                        .findViewById(R.id.tv_item_cards_card_info);
                holder.checkedIcon = (ImageView) convertView
                        .findViewById(R.id.iv_item_cards_checked);

                // Storing the holder in the tag lets recycled rows skip findViewById on later
                // binds.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String cardInfo = describeCard(item);

            holder.cardInfo.setText(cardInfo);
            // Both branches set visibility because a recycled row may still show the icon from the
            // position it last displayed.
            if (selectedPosition == position) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked, so a position equal to or past the size gives null
        // instead of throwing.
        return cards != null && cards.size() > position ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView cardInfo;

        public ImageView checkedIcon;
    }

    public String describeCard(Card bankCard) {
        // For bankName "X" and cardNoTail "1234" the result is "X", a space, the type text from
        // getCardDesFromCardType, then " (尾号1234)"; a null card gives an empty string.
        return bankCard != null ? bankCard.bankName + " " + Card.getCardDesFromCardType(bankCard.cardType)
                + " (尾号" + bankCard.cardNoTail + ")" : "";
    }

}
