/*
 * Last card page. On view creation it builds an AddCardSmsPresenter, loads the earlier pages'
 * values from the arguments and submits straight away. The next button is enabled only while the
 * code box has text, and it sends the typed code to the presenter. onSignFail clears the box for a
 * new code.
 */
package com.netease.epay.sdk.card.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.bind.AddCardSmsPresenter;

/**
 * 绑卡最后一页：发送签约短信，提交验证码完成绑卡
 */
public class AddCardFragment extends FullSdkFragment {
    private EditText smsInput;
    private AddCardSmsPresenter presenter;

    /**
     * @param args 前两页填写的卡信息（AddCardPresenter.loadFromBundle 读取的键）
     */
    public static AddCardFragment newInstance(Bundle args) {
        AddCardFragment fragment = new AddCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smsInput = (EditText) findV(R.id.et_input_sms);
        final Button nextButton = (Button) findV(R.id.btn_next);
        // Ties the button's enabled state to whether the code box has text.
        new EditBindButtonUtil(nextButton).addEditText(smsInput);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSmsReceived(smsInput.getText().toString());
            }
        });
        // Created after the click listener is set; the listener reads the field only when clicked,
        // by which time the presenter exists.
        presenter = new AddCardSmsPresenter(this);
        presenter.loadFromBundle(getArguments());
        // Submitting at once starts the SMS step as soon as the page appears.
        presenter.submit();
    }

    /**
     * 签约失败：清空验证码重新输入
     */
    public void onSignFail() {
        smsInput.setText("");
    }
}
