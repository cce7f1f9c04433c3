package com.netease.epay.sdk.base.util;

import android.widget.Button;
import android.widget.EditText;

import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的输入框都有内容时按钮才可点
 */
public class EditBindButtonUtil {
    private Button button;
    private final List<EditText> editTexts = new ArrayList<>();

    public EditBindButtonUtil(Button button) {
        this.button = button;
        update();
    }

    public EditBindButtonUtil addEditText(EditText editText) {
        editTexts.add(editText);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                update();
            }
        });
        update();
        return this;
    }

    private void update() {
        boolean enabled = true;
        for (EditText editText : editTexts) {
            enabled &= editText.getText().length() > 0;
        }
        button.setEnabled(enabled);
    }
}
