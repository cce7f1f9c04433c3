/*
 * Describes one input row for InputItemLayout. Type, label, hint and input type are fixed at
 * construction; the click listener and prefilled text can be set afterwards but must be set before
 * the row is built.
 */
package com.netease.epay.sdk.base.view.bankinput;

import android.view.View;

/**
 * InputLayout 中一项输入的描述；有 listener 的项不能键入，点击后由 listener 填写
 */
public class InputItem {
    public final int type;
    public final String key;
    public final String hint;
    public final int inputType;
    public View.OnClickListener listener;
    // 预先显示的内容
    public String cacheContent;

    InputItem(int type, String key, String hint, int inputType) {
        this.type = type;
        this.key = key;
        this.hint = hint;
        this.inputType = inputType;
    }
}
