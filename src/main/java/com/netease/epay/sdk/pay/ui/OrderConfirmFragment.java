/*
 * Confirmation screen for paying an order from a switched account. onCreate takes the order
 * details from PaySession, then onCreateView inflates the layout, looks up its views and binds
 * them in one pass. Every action is forwarded to the host by casting getActivity() to
 * ChangeAccountPayActivity, so the fragment must be attached to that activity. The order's
 * isGateOrder flag decides whether the change-account text is styled as a link and opens the
 * account chooser.
 */
package com.netease.epay.sdk.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

/**
 * 切卡支付的订单确认页面
 */
public class OrderConfirmFragment extends SdkFragment {

	private TextView merchantView, amountView, goodsNameView, orderedAccountView, payAccountView, changeAccountView;
	private Button confirmButton;
	private FragmentTitleBar titleBar;
	private SwitchAccountOrderDetail.OrderDto orderDto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session's order detail must be populated before this fragment is created; the
		// orderDto reference is taken only here.
		orderDto = PaySession.switchAccountOrderDetail.orderDto;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.epaysdk_frag_order_confirm, container, false);
		titleBar = (FragmentTitleBar) root.findViewById(R.id.ftb);
		merchantView = (TextView) root.findViewById(R.id.tvMerchant);
		amountView = (TextView) root.findViewById(R.id.tvMoney);
		goodsNameView = (TextView) root.findViewById(R.id.tvGoodsName);
		orderedAccountView = (TextView) root.findViewById(R.id.tvOrderedAccount);
		payAccountView = (TextView) root.findViewById(R.id.tvPayAccount);
		changeAccountView = (TextView) root.findViewById(R.id.tvChangeAccount);
		confirmButton = (Button) root.findViewById(R.id.btnConfirm);
		// Binding runs after all lookups because bindData dereferences every one of these fields.
		bindData();
		return root;
	}

	private void bindData() {
		// The title bar's right text is hidden, and closing aborts the whole payment through the
		// host activity.
		titleBar.getRightText().hide();
		titleBar.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChangeAccountPayActivity) getActivity()).abortPay();
			}
		});

		String merchant = orderDto.payeeNameNote;
		// Payee names longer than 11 characters are cut to their first 11 plus an ellipsis; for
		// example, a 15-character name shows 11 characters and "…". payeeNameNote must be
		// non-null.
		if (merchant.length() > 11) {
			merchant = String.format("%s…", merchant.substring(0, 11));
		}
		merchantView.setText(getString(R.string.epaysdk_pay_merchant_format, merchant));
		amountView.setText(String.format("￥%s", orderDto.orderAmount));
		goodsNameView.setText(orderDto.goodsName);
		// Both account ids are shown already masked as stored in the session, and selectedAccount
		// must be set before this screen binds.
		orderedAccountView.setText(PaySession.switchAccountOrderDetail.maskedOrderAccountId);
		payAccountView.setText(PaySession.selectedAccount.maskedPayAccountId);

		// Gate orders get larger link-colored text that opens the account chooser. Other orders
		// get smaller grey text, and any earlier click listener is removed.
		if (PaySession.switchAccountOrderDetail.orderDto.isGateOrder) {
			changeAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			changeAccountView.setTextColor(Color.parseColor("#006cff"));
			changeAccountView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ChangeAccountPayActivity) getActivity()).showPayAccountChooser(OrderConfirmFragment.this);
				}
			});
		} else {
			changeAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			changeAccountView.setTextColor(Color.parseColor("#999999"));
			changeAccountView.setOnClickListener(null);
		}
		changeAccountView.setText(PaySession.switchAccountOrderDetail.switchPayNote);

		// Confirm passes this fragment to the host's confirmPayAccount.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChangeAccountPayActivity) getActivity()).confirmPayAccount(OrderConfirmFragment.this);
			}
		});
	}

}
