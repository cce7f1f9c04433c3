package user.common.router;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to a module's action: the action's name and the data it is sent.
 */
public class RouterRequest {

    private String action;
    private final Map<String, String> data = new HashMap<>();

    public static RouterRequest create() {
        return new RouterRequest();
    }

    public RouterRequest addData(String key, String value) {
        // A repeated key keeps the last value.
        data.put(key, value);
        return this;
    }

    public RouterRequest action(String action) {
        this.action = action;
        return this;
    }

    /**
     * Must be set before sending: ModuleRouter looks it up in a ConcurrentHashMap, which throws on
     * a null key.
     */
    String getAction() {
        return action;
    }

    Map<String, String> getData() {
        return data;
    }
}
