package user.common.router;

import android.content.Context;

import java.util.Map;

/**
 * What a module registers with ModuleRouter under an action name: it answers the requests sent
 * to that name, with the request's data.
 */
public abstract class RouterAction {

    public abstract Object invoke(Context context, Map<String, String> data);

    /**
     * Answers through the callback; an action that waits for something overrides this.
     */
    public void invokeAsync(Context context, Map<String, String> data, RouterCallback callback) {
        // By default answers before returning; an exception from invoke propagates instead of
        // reaching onFailed.
        callback.onSuccess(invoke(context, data));
    }
}
