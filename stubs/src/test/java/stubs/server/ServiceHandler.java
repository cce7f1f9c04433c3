package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.StandInServer.ok;

/**
 * The other addresses the program fetches at run time, served here behind the same app.host:
 * the patch config (PathData), upload tokens (/uptoken/public, /uptoken/log), the storage server
 * that takes uploads made with such a token (/nos/{bucket}/{object}), and the analytics receiver
 * (/receiver), which keeps each event it gets.
 */
class ServiceHandler extends StandInServer.JsonHandler {

    private final Store store;

    ServiceHandler(Store store) {
        this.store = store;
    }

    @Override
    protected Object answer(StandInServer.Call call) {
        synchronized (store) {
            switch (call.path) {
                case "/patch/config":
                    store.patchChecks++;
                    // a patch file of this server is named by its path; the answer gives the full URL
                    JSONObject patch = store.data.getJSONObject("patch").clone();
                    if (patch.getString("patchUrl").startsWith("/")) {
                        patch.put("patchUrl", "http://" + call.exchange.getRequestHeaders().getFirst("Host") + patch.getString("patchUrl"));
                    }
                    return patch;
                case "/uptoken/public":
                case "/uptoken/log":
                    String bucket = call.path.substring("/uptoken/".length());
                    String object = System.currentTimeMillis() + "/" + call.json().getString("fileName");
                    String token = store.newId("up");
                    store.uploadTokens.put(token, bucket + "/" + object);
                    JSONArray data = new JSONArray();
                    data.add(token);
                    data.add(bucket);
                    data.add(object);
                    return ok(data);
                case "/receiver":
                    store.events.add(call.body.startsWith("{") || call.body.startsWith("[") ? JSON.parse(call.body) : call.body);
                    return ok(null);
                default:
                    if (call.path.startsWith("/nos/") && call.method.equals("PUT")) {
                        String target = call.path.substring("/nos/".length());
                        if (!target.equals(store.uploadTokens.get(call.exchange.getRequestHeaders().getFirst("x-nos-token")))) {
                            call.httpStatus = 403;
                            return StandInServer.reply(403, "upload token does not match", null);
                        }
                        store.uploads.put(target, call.raw);
                        return ok(target);
                    }
                    return null;
            }
        }
    }
}
