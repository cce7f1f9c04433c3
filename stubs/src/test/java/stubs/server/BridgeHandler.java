package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Base64;

/**
 * The web bridge's module server: /jsBridge/mapping/bridgecfg maps each method to the address of
 * its module, and /jsBridge/module/{method} answers the module's class and its APK in Base64. The
 * modules are listed in app-data.json ("bridgeModules"), their APKs in the folder bridge/ beside it.
 */
class BridgeHandler extends StandInServer.JsonHandler {

    private final Store store;

    BridgeHandler(Store store) {
        this.store = store;
    }

    @Override
    protected Object answer(StandInServer.Call call) throws Exception {
        JSONArray modules = store.data.getJSONArray("bridgeModules");
        if (call.path.equals("/jsBridge/mapping/bridgecfg")) {
            JSONObject map = new JSONObject(true);
            String host = "http://" + call.exchange.getRequestHeaders().getFirst("Host");
            for (int i = 0; i < modules.size(); i++) {
                String method = modules.getJSONObject(i).getString("method");
                map.put(method, host + "/jsBridge/module/" + method);
            }
            return map;
        }
        JSONObject module = call.path.startsWith("/jsBridge/module/")
                ? Store.find(modules, "method", call.path.substring("/jsBridge/module/".length())) : null;
        if (module == null) {
            return null;
        }
        try (InputStream in = BridgeHandler.class.getResourceAsStream("bridge/" + module.getString("file"))) {
            JSONObject o = new JSONObject(true);
            o.put("classpath", module.getString("classpath"));
            o.put("content", Base64.getEncoder().encodeToString(StandInServer.readAll(in)));
            return o;
        }
    }
}
