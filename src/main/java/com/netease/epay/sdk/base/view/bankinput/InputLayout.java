/*
 * Collects InputItem descriptions for the card-info page and, on inflate, turns them into stacked
 * InputItemLayout rows indexed by item type. Callers add items, either by type constant or as
 * prebuilt items, and then call inflate. getItem and bindButton only work after that, because rows
 * exist only once inflated. The type is the lookup key, so two items of the same type produce two
 * rows, but getItem returns only the later one.
 */
package com.netease.epay.sdk.base.view.bankinput;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.netease.epay.sdk.base.util.EditBindButtonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑卡第二页的一组输入：先 add 各项，再 inflate 成 InputItemLayout
 */
public class InputLayout extends LinearLayout {
    public static final int TYPE_IDENTITY = 2;
    public static final int TYPE_HOLDER = 3;
    public static final int TYPE_NAME = 4;
    public static final int TYPE_CVV2 = 5;
    public static final int TYPE_EXPIRE = 6;

    private final List<InputItem> items = new ArrayList<>();
    private final SparseArray<InputItemLayout> layouts = new SparseArray<>();

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @return 未知类型时为 null
     */
    public InputItem createItem(int type) {
        // Each known type gets a fixed label, hint and keyboard; the holder row has an empty hint,
        // and only the security-code row uses a numeric keyboard.
        switch (type) {
            case TYPE_IDENTITY:
                return new InputItem(type, "身份证", "请输入持卡人身份证号", InputType.TYPE_CLASS_TEXT);
            case TYPE_HOLDER:
                return new InputItem(type, "持卡人", "", InputType.TYPE_CLASS_TEXT);
            case TYPE_NAME:
                return new InputItem(type, "姓名", "请输入持卡人姓名", InputType.TYPE_CLASS_TEXT);
            case TYPE_CVV2:
                return new InputItem(type, "安全码", "卡背面后三位数字", InputType.TYPE_CLASS_NUMBER);
            case TYPE_EXPIRE:
                return new InputItem(type, "有效期", "请选择信用卡有效期", InputType.TYPE_CLASS_TEXT);
            default:
                return null;
        }
    }

    public void add(int type) {
        // createItem returns null for an unknown type, and the overload below drops null, so
        // nothing is added.
        add(createItem(type));
    }

    public void add(InputItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Clears both the descriptions and the built rows, so a later inflate shows nothing until new
     * items are added.
     */
    public void clear() {
        items.clear();
        layouts.clear();
        removeAllViews();
    }

    public void inflate() {
        // Rebuilding from scratch lets inflate run again after items change without leaving stale
        // rows behind.
        removeAllViews();
        layouts.clear();
        for (InputItem item : items) {
            InputItemLayout layout = new InputItemLayout(getContext(), item);
            layouts.put(item.type, layout);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public InputItemLayout getItem(int type) {
        // Returns null for a type that was never added, or before inflate has run.
        return layouts.get(type);
    }

    /**
     * 需填写的项（持卡人只作显示）都有内容时按钮才可点
     */
    public void bindButton(EditBindButtonUtil util) {
        for (InputItem item : items) {
            // The holder row is skipped; every other row must already be inflated, since
            // layouts.get has no row before inflate.
            if (item.type != TYPE_HOLDER) {
                layouts.get(item.type).bindButton(util);
            }
        }
    }
}
