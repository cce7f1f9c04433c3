/*
 * A six-digit password field built on EditText. The typed digits are kept but painted transparent
 * with no cursor, and onDraw instead draws six outlined cells with a dot in each filled one. A
 * LengthFilter caps input at six characters. On each change a text watcher first calls riskInput
 * with whether characters were removed, then onPwdChanged with a completeness flag and the current
 * text.
 */
package com.netease.epay.sdk.base.view.gridpwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;

/**
 * 六格数字密码框：数字键盘输入，每格画一个圆点，输满时回调
 */
public class GridPasswordView extends EditText {
    private static final int LENGTH = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EpaySdkPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Transparent text keeps the digits hidden; only the dots from onDraw show what has been
        // typed.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.WHITE);
        setMinHeight(120);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // A deletion replaces more characters than it inserts: backspace gives
                    // before=1, count=0, so true, while typing a digit gives before=0, count=1, so
                    // false.
                    listener.riskInput(count < before);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Complete means exactly six characters; the length filter keeps the text at
                    // six or fewer.
                    listener.onPwdChanged(s.length() == LENGTH, s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(EpaySdkPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void showKeyBoard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearPassword() {
        // Setting empty text fires the watcher, so a listener receives onPwdChanged(false, "").
        setText("");
    }

    public void screenOrientationChange() {
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText draws no text of its own here. Each cell is
        // one sixth of the width; for example, 600 px wide gives 100 px cells.
        float cell = getWidth() / (float) LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, height - 1, linePaint);
            if (i < getText().length()) {
                // The dot radius is one eighth of the cell's shorter side, centered in the cell;
                // for example, a 100 × 120 cell gives a 12.5 px radius.
                canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
            }
        }
    }
}
