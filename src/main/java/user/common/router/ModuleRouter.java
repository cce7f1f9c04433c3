package user.common.router;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import user.common.log.DebugLog;

/**
 * Lets modules call each other by action name: the application registers each action at start,
 * and a module sends a request to a name without knowing the class behind it.
 */
public class ModuleRouter {

    /**
     * The error code of a request to a name that no action is registered under.
     */
    public static final int CODE_NO_ACTION = 404;

    private static final String TAG = "ModuleRouter";
    private static final ModuleRouter instance = new ModuleRouter();

    /**
     * Concurrent map, so actions can be registered and looked up from different threads.
     */
    private final Map<String, RouterAction> actions = new ConcurrentHashMap<>();

    public static ModuleRouter getInstance() {
        return instance;
    }

    public void registerAction(String name, RouterAction action) {
        // A second registration under the same name replaces the first.
        actions.put(name, action);
    }

    /**
     * Runs the action at once and returns its answer; null when no action has the name.
     */
    public Object sendMessage(Context context, RouterRequest request) {
        RouterAction action = actions.get(request.getAction());
        if (action == null) {
            DebugLog.i(TAG, "no action registered for " + request.getAction());
            // Only logged, and only while DEBUG is on; an action may also answer null, so callers
            // can't tell the two apart.
            return null;
        }
        // Runs on the caller's thread.
        return action.invoke(context, request.getData());
    }

    public void sendASyncMessage(Context context, RouterRequest request, RouterCallback callback) {
        RouterAction action = actions.get(request.getAction());
        if (action == null) {
            // The error data is the action name that was asked for.
            callback.onFailed(CODE_NO_ACTION, request.getAction());
            return;
        }
        action.invokeAsync(context, request.getData(), callback);
    }
}
