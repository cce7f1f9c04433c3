/*
 * Ends the current app process at once through Android's killProcess on its own pid.
 */
package com.netease.nimlib.process;

import android.content.Context;
import android.os.Process;

public final class ProcessKiller {

    private ProcessKiller() {
    }

    public static void killSelf(Context context) {
        Process.killProcess(Process.myPid());
    }
}
