package braralix.plugin.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to beans with Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /** Null when json doesn't hold a T. */
    public static <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
