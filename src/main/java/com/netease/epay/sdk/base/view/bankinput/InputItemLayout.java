/*
 * Builds one horizontal form row in code: a fixed-width label on the left and a borderless
 * single-line EditText filling the rest. A row is configured either from layout XML (its text,
 * hint and inputType attributes) or from an InputItem; the item constructor first runs the XML
 * constructor with null attrs. Callers read the typed value through getContent, which drops
 * spaces, and bindButton passes the edit box to an EditBindButtonUtil.
 */
package com.netease.epay.sdk.base.view.bankinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.EditBindButtonUtil;

/**
 * 一行输入：左侧名称（布局中的 android:text），右侧输入框（android:hint、android:inputType）
 */
public class InputItemLayout extends LinearLayout {
    /**
     * The order of this array sets the indexes read from the TypedArray below: 0 is text, 1 is
     * hint, 2 is inputType.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};
    private final TextView keyView;
    private final EditText editText;

    public InputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(30, 0, 30, 0);
        setBackgroundColor(Color.WHITE);
        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#333333"));
        // The label is 90 dp converted to pixels by dp(); for example, 90 × density 2.0 gives 180
        // px.
        addView(keyView, new LayoutParams(dp(90), LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setSingleLine();
        // A width of 0 with weight 1 lets the edit box take all the space the label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            keyView.setText(a.getText(0));
            editText.setHint(a.getText(1));
            // Without an inputType attribute the box falls back to plain text input.
            editText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
            a.recycle();
        }
    }

    /**
     * Package-private, so within this package it is used by InputLayout.inflate to build rows from
     * items.
     */
    InputItemLayout(Context context, InputItem item) {
        // Null attrs skips the XML block, so only the item's values below apply.
        this(context, (AttributeSet) null);
        keyView.setText(item.key);
        editText.setHint(item.hint);
        editText.setInputType(item.inputType);
        if (item.cacheContent != null) {
            editText.setText(item.cacheContent);
        }
        // A listener turns the row into a picker: the box cannot take focus, so no typing, and
        // taps on either the box or the whole row go to the listener.
        if (item.listener != null) {
            editText.setFocusable(false);
            editText.setOnClickListener(item.listener);
            setOnClickListener(item.listener);
        }
    }

    private int dp(int dp) {
        // Truncates toward zero; for example, 90 dp at density 1.5 gives 135 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public String getContent() {
        // Spaces are removed, so "6222 0000 1111" comes back as "622200001111".
        return editText.getText().toString().replace(" ", "");
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void bindButton(EditBindButtonUtil util) {
        util.addEditText(editText);
    }
}
