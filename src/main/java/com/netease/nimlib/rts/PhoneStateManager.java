/*
 * Tracks the phone call state as a TelephonyManager CALL_STATE code, updated from the string state
 * values that telephony broadcasts carry. A holder class gives one lazily created shared instance,
 * though the public constructor also allows others. The class also defines its own numbered
 * call-state constants, which include a dialing state that TelephonyManager codes lack.
 */
package com.netease.nimlib.rts;

import android.telephony.TelephonyManager;
import android.util.Log;

public final class PhoneStateManager {
    private final String TAG = "AVChatManager";
    /**
     * Starts at idle, and only onCallStateChanged changes it.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    private static final class PhoneStateHolder {
        public static final PhoneStateManager INSTANCE = new PhoneStateManager();
    }

    public static final class CallStateConstants {
        public static final int STATE_DIALING = 4;
        public static final int STATE_IDLE = 1;
        public static final int STATE_OFFHOOK = 3;
        public static final int STATE_RINGING = 2;
        private static final int[] STATE_VALUES = {1, 2, 3, 4};

        protected CallStateConstants() {
        }
    }

    public static PhoneStateManager getInstance() {
        return PhoneStateHolder.INSTANCE;
    }

    public PhoneStateManager() {
    }

    public final void onCallStateChanged(String state) {
        Log.i("AVChatManager", "onCallStateChanged, now state =" + state);
        int initialState = CallStateConstants.STATE_IDLE;
        // Comparing from the constant side means a null or unrecognised state matches no branch
        // and leaves callState unchanged instead of throwing.
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            this.callState = TelephonyManager.CALL_STATE_IDLE;
            int idleState = CallStateConstants.STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            this.callState = TelephonyManager.CALL_STATE_RINGING;
            int ringingState = CallStateConstants.STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // The state before this change is kept so the off-hook transition can be told apart:
            // off-hook reached from idle picks STATE_OFFHOOK, and off-hook reached from ringing
            // picks STATE_DIALING.
            int previousState = this.callState;
            this.callState = TelephonyManager.CALL_STATE_OFFHOOK;
            if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                int offhookState = CallStateConstants.STATE_OFFHOOK;
            } else if (previousState == TelephonyManager.CALL_STATE_RINGING) {
                int dialingState = CallStateConstants.STATE_DIALING;
            }
        }
    }
}
