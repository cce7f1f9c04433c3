/*
 * Lists the related pay accounts held in the shared pay session and shows each masked account id.
 * Outside edit mode each row shows an arrow; in edit mode it shows a delete button, or a "cannot
 * delete" note when the account does not allow deletion. The adapter keeps the list reference it
 * takes from the session when it is built and indexes it directly, so changes to that same list
 * object appear after notifyDataSetChanged. Delete taps go to the owning fragment with the row
 * position, and setEditMode switches every row at once.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

import java.util.List;

public class AccountChooseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SwitchAccountOrderDetail.RelatedAccount> accounts = null;
    private boolean editMode;
    private AccountChooseFragment listener;


    public AccountChooseAdapter(Context context, AccountChooseFragment listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here; if the session later points to a different list, this adapter keeps
        // showing the old one.
        this.accounts = PaySession.switchAccountOrderDetail.payAccounts;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final AccountItemHolder holder;
        // Builds and tags a holder only for a new row; recycled rows reuse the holder stored in
        // the tag, which saves repeated view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.epaysdk_view_account_choose_item, viewGroup,
                false);
            holder = new AccountItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (AccountItemHolder) view.getTag();
        }


        // A recycled row may still show the arrow, delete button or note from another position or
        // mode, so all three are hidden before the current state turns one of them on.
        holder.hideAccessories();

        holder.titleView.setText(accounts.get(position).maskedPayAccountId);

        if (editMode) {
            if (!accounts.get(position).canDelete) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText("当前账号不可删除");
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, so a recycled row deletes the position it
                // now shows, not the one it was first built for.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.deleteAccount(position);
                    }
                });
            }
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Redraws all rows so each one swaps between arrow and delete or note.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private class AccountItemHolder {
        public TextView titleView;
        public ImageView arrowView;//编辑模式下显示删除框，反之显示箭头
        public ImageView deleteView;
        public TextView descView;//编辑模式下显示当前账号不可删除，反之隐藏

        public AccountItemHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.arrowView = (ImageView) view.findViewById(R.id.ivArrow);
            this.deleteView = (ImageView) view.findViewById(R.id.ivDelete);
            this.descView = (TextView) view.findViewById(R.id.tvDesc);
        }

        /**
         * Resets the row to show only the title; getView calls it first on every bind.
         */
        public void hideAccessories() {
            this.arrowView.setVisibility(View.GONE);
            this.deleteView.setVisibility(View.GONE);
            this.descView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public SwitchAccountOrderDetail.RelatedAccount getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across deletions.
        return position;
    }

}
