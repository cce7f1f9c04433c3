/*
 * Turns the device's call state into an in-call flag, 1 for ringing or off-hook and 0 for idle,
 * and passes each change to the registered observers. The telephony listener is attached when the
 * first observer registers and detached when the last one leaves.
 */
package braralix.plugin.player.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import user.common.data.UserCache;

/**
 * Phone calls of the device: the observers hear 1 when a call rings or is taken, and 0 when the
 * phone is idle again. The device is watched while there are observers.
 */
public class NEPhoneCallStateObserver {

    private static final NEPhoneCallStateObserver instance = new NEPhoneCallStateObserver();

    private final List<Observer<Integer>> observers = new CopyOnWriteArrayList<>();
    /**
     * Last flag sent, starting at 0. A callback that repeats it, such as ringing followed by
     * off-hook (both 1), sends nothing.
     */
    private int state;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int callState, String phoneNumber) {
            int inCall = callState == TelephonyManager.CALL_STATE_IDLE ? 0 : 1;
            if (inCall != state) {
                state = inCall;
                for (Observer<Integer> observer : observers) {
                    observer.onEvent(inCall);
                }
            }
        }
    };

    public static NEPhoneCallStateObserver getInstance() {
        return instance;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        // Comparing emptiness before and after the change means the telephony service is called
        // only when watching starts or stops. A duplicate register adds the observer twice, so it
        // hears each change twice.
        boolean watched = !observers.isEmpty();
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
        if (watched != !observers.isEmpty()) {
            TelephonyManager telephony = (TelephonyManager) UserCache.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(listener, observers.isEmpty() ? PhoneStateListener.LISTEN_NONE : PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
