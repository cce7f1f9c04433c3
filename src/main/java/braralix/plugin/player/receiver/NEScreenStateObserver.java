/*
 * Relays the screen-on, screen-off and user-present broadcasts to registered observers as
 * ScreenStateEnum values. The receiver is registered on the application context when the first
 * observer arrives and unregistered when the last one leaves, so these broadcasts arrive only
 * while someone listens.
 */
package braralix.plugin.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen going on and off, and the user unlocking it, while there are observers.
 */
public class NEScreenStateObserver {

    public enum ScreenStateEnum {
        SCREEN_ON,
        SCREEN_OFF,
        USER_PRESENT
    }

    private final Context context;
    private final List<Observer<ScreenStateEnum>> observers = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScreenStateEnum state;
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                state = ScreenStateEnum.SCREEN_ON;
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                state = ScreenStateEnum.SCREEN_OFF;
            } else {
                state = ScreenStateEnum.USER_PRESENT;
            }
            // The copy-on-write list lets an observer register or unregister from inside onEvent
            // without disturbing this loop.
            for (Observer<ScreenStateEnum> observer : observers) {
                observer.onEvent(state);
            }
        }
    };

    public NEScreenStateObserver(Context context) {
        // The receiver is registered on the application context rather than on the caller's
        // context, so it holds no reference to an activity that creates this object.
        this.context = context.getApplicationContext();
    }

    public void observeScreenStateObserver(Observer<ScreenStateEnum> observer, boolean register) {
        boolean watched = !observers.isEmpty();
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
        if (!watched && !observers.isEmpty()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        } else if (watched && observers.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }
}
