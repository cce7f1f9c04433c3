package com.netease.nrtc.utility;

import com.netease.nrtc.base.device.DeviceUtils;

/**
 * How strong the device is, from 1 (weak) to 4, by its cores.
 */
public final class DeviceLevel {
    private DeviceLevel() {
    }

    public static int getLevel() {
        int cores = DeviceUtils.getCpuCount();
        // E.g. 1 core gives 1, 2 cores give 2, 3 or 4 give 3, 8 give 4.
        return cores <= 1 ? 1 : cores <= 2 ? 2 : cores <= 4 ? 3 : 4;
    }
}
