/*
 * Step indicator icons, normal and selected, indexed by step position; each array has four
 * entries, all using the same drawable, so a fifth step would go out of range.
 */
package com.netease.epay.sdk.face.common;

import com.netease.epay.sdk.face.R;

/**
 * 动作进度的指示图标，按步骤位置取
 */
public class FaceResources {
    public static final int[] STEP_ICONS = {R.drawable.epaysdk_icon_motion_step, R.drawable.epaysdk_icon_motion_step,
            R.drawable.epaysdk_icon_motion_step, R.drawable.epaysdk_icon_motion_step};
    public static final int[] STEP_ICONS_SELECTED = {R.drawable.epaysdk_icon_motion_step_selected,
            R.drawable.epaysdk_icon_motion_step_selected, R.drawable.epaysdk_icon_motion_step_selected,
            R.drawable.epaysdk_icon_motion_step_selected};
}
