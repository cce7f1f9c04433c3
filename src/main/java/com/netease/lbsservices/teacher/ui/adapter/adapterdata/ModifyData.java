/*
 * Carries a modified name together with a DynamicScheduleItemDelegate callback holder. Both are
 * set by the constructor, so the holder is null only when null is passed in.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleItemDelegate;

/**
 * 修改后的字段传递
 */
public class ModifyData {

    public String mName;
    public DynamicScheduleItemDelegate.CallBackHolder mCallBackHolder = null;


    public ModifyData(String name, DynamicScheduleItemDelegate.CallBackHolder callBackHolder){
        mName = name;
        mCallBackHolder = callBackHolder;
    }

}
