/*
 * Builds, once at construction, the ordered list of payment options shown in a chooser and renders
 * each one as a PayChooserItemView. The order is the leading run of usable cards, then the leading
 * run of usable e-banks, a get-more list entry, the remaining e-banks and the remaining cards. The
 * balance option goes first when usable and last otherwise. Sources are the shared
 * BaseData.cardInfos and the PaySession e-bank and balance data, which must be populated
 * beforehand, because the list is never rebuilt.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.model.HomeData;

import java.util.ArrayList;

public class PayChooserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IPayChooser> chooserList = null;

    public PayChooserAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.chooserList = new ArrayList<>();
        // index ends as the last position of the usable card prefix, or -1, and step 5 reuses it
        // to add the remaining cards.
        int index;
        HomeData.EbankInfo.EbankListItem ebanklistItem;
        //付款方式的顺序
        //操作步骤：1.合并可用卡列表 2.合并所有可用网银 3.合并获取更多的卡(ebanklistItem) 4.合并不可用网银 5. 合并不可用卡列表
        /**
         * 操作步骤：1.合并可用卡列表
         */
        if (BaseData.cardInfos != null && BaseData.cardInfos.size() > 0) {
            index = -1;
            // Stops at the first unusable card, so only a leading run counts as usable. For
            // example, flags true,true,false,true give index 1, and the later usable card joins
            // the tail.
            for (int i = 0; i < BaseData.cardInfos.size(); i++) {
                if (!BaseData.cardInfos.get(i).isUsable()) {
                    break;
                }
                index = i;
            }
            if (index != -1) {
                chooserList.addAll(BaseData.cardInfos.subList(0, index + 1));
            }
        }else{
            index = -1;
        }
        /**
         * 操作步骤：2.合并所有可用网银
         */
        if (PaySession.ebankInfo != null && PaySession.ebankInfo.isDisplay) {
            if (PaySession.ebankInfo.ebanks != null && PaySession.ebankInfo.ebanks.size() > 0){
                int ebankIndex = -1;
                // Same leading-run rule as for cards: ebankIndex is the last usable e-bank before
                // the first unusable one, or -1.
                for (int j = 0; j < PaySession.ebankInfo.ebanks.size(); ++j) {
                    if (!PaySession.ebankInfo.ebanks.get(j).isUsable()) {
                        break;
                    }
                    ebankIndex = j;
                }
                if (ebankIndex != -1 && !TextUtils.isEmpty(PaySession.ebankInfo.ebankListUrl)) {//有可用网银且网银列表url不为空时，合并可用网银
                    chooserList.addAll(PaySession.ebankInfo.ebanks.subList(0, ebankIndex + 1));
                }
                /**
                 * 操作步骤：3.合并获取更多的卡(ebanklistItem)
                 */
                ebanklistItem = new HomeData.EbankInfo.EbankListItem();
                // When e-banks exist and display is on, the get-more entry is added whether or not
                // a list URL is present, between the usable prefix and the rest.
                chooserList.add(ebanklistItem);

                // Adds the e-banks after the usable prefix; for example, 5 e-banks with ebankIndex
                // 1 add positions 2 to 4.
                if (ebankIndex + 1 < PaySession.ebankInfo.ebanks.size()) {
                    chooserList.addAll(PaySession.ebankInfo.ebanks.subList(ebankIndex + 1, PaySession.ebankInfo.ebanks.size()));
                }
            }else{
                // With no e-banks, the get-more entry appears only when a list URL is present.
                if (!TextUtils.isEmpty(PaySession.ebankInfo.ebankListUrl)) {
                    ebanklistItem = new HomeData.EbankInfo.EbankListItem();
                    chooserList.add(ebanklistItem);
                }
            }

        }
        /**
         * 操作步骤：5. 合并不可用卡列表
         */
        if (BaseData.cardInfos != null && BaseData.cardInfos.size() > 0) {
            // Adds every card after the usable prefix, which is the whole card list when index is
            // -1.
            if (index + 1 < BaseData.cardInfos.size()) {
                chooserList.addAll(BaseData.cardInfos.subList(index + 1, BaseData.cardInfos.size()));
            }
        }
        /**
         * 余额可用时放在首位，否则放在最后
         */
        if (PaySession.balanceInfo != null) {
            // A usable balance is inserted at position 0, shifting every other option down by one.
            if (BalanceInfo.isBalanceUsable()) {
                chooserList.add(0, PaySession.balanceInfo);
            } else {
                chooserList.add(PaySession.balanceInfo);
            }
        }



    }

    @Override
    public Object getItem(int position) {
        return getChooser(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayChooserItemView view;
        if (convertView == null) {
            // New rows are built in code rather than inflated. Recycled rows are cast back, so
            // only this adapter's own rows may arrive as convertView.
            view = new PayChooserItemView(context, null);
        } else {
            view = (PayChooserItemView) convertView;
        }
        IPayChooser chooser = null;
        if(chooserList.get(position) != null){
            chooser = chooserList.get(position);
            view.setTitle(chooser.getTitle());
            // setEnabled also swaps the arrow for the message text, so the description from
            // getDesp is visible only for unusable options.
            view.setEnabled(chooser.isUsable());
            // setImageResource hides the icon when this id is 0.
            view.setImageResource(LogicUtil.getIcon(context, chooser.getBankId()));
            view.setMessage(chooser.getDesp());
            // An empty label also clears the title's right margin, so a recycled row does not keep
            // space reserved for an earlier label.
            if (TextUtils.isEmpty(chooser.getLabel())) {
                view.resetLabel();
            } else {
                view.showLabel(chooser.getLabel());
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return chooserList.size();
    }

    public IPayChooser getChooser(int position) {
        return chooserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
