package user.common.data;

import android.app.Application;
import android.content.Context;

import user.common.stack.ActivityStackManager;

/**
 * The modules' hold on the application and on the IM account of the user who is logged in.
 */
public class UserCache {

    private static Application application;
    /**
     * Null until setAccount is called.
     */
    private static String account;

    /**
     * Called once at start; from then on the module's activity stack follows the app's activities.
     */
    public static void setContext(Application app) {
        // Registers the stack callbacks only on the first call, so a second call doesn't track
        // each activity twice; a later app still replaces the stored one.
        if (application == null) {
            app.registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        }
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }
}
