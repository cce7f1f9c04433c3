/*
 * Keeps one button's enabled state in step with a set of text fields and checkboxes. Each add
 * registers a listener that reruns update. Every add, setButton or clear also reruns update at
 * once, so the button matches the current contents without waiting for an edit.
 */
package com.netease.epay.sdk.base.util;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的输入框都有内容、勾选框都已勾选时按钮才可点
 */
public class EditBindButtonUtil {
    private Button button;
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public EditBindButtonUtil(Button button) {
        this.button = button;
        // With nothing bound yet, the button starts enabled.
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

    public EditBindButtonUtil addCheckBox(CheckBox checkBox) {
        checkBoxes.add(checkBox);
        // This replaces any checked-change listener the checkbox already had, because a checkbox
        // holds only one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                update();
            }
        });
        update();
        return this;
    }

    public void setButton(Button button) {
        this.button = button;
        update();
    }

    /**
     * 不再跟随已绑定的输入框（其监听仍在，但不再计入）
     */
    public void clearEditTexts() {
        editTexts.clear();
        update();
    }

    private void update() {
        // Until a button is set, inputs are still tracked but no state is applied.
        if (button == null) {
            return;
        }
        // The result starts true and is ANDed with each condition, so empty lists leave the button
        // enabled, while one empty field or one unchecked box disables it.
        boolean enabled = true;
        for (EditText editText : editTexts) {
            enabled &= editText.getText().length() > 0;
        }
        for (CheckBox checkBox : checkBoxes) {
            enabled &= checkBox.isChecked();
        }
        button.setEnabled(enabled);
    }
}
