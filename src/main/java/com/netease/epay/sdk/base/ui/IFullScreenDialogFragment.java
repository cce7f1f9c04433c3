package com.netease.epay.sdk.base.ui;

/**
 * 铺满屏幕显示的弹框（内容由 MockDialogFragmentLayout 包成弹框样式）
 */
public interface IFullScreenDialogFragment {
}
