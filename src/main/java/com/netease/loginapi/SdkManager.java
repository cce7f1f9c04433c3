package com.netease.loginapi;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.expose.SDKInitException;

import java.util.HashMap;
import java.util.Map;

/**
 * The URS SDK's state: the context, the product and RSA keys the app set it up with, the key the
 * SDK encrypts its stored values with, and the capabilities the app handed in.
 */
class SdkManager {

    /**
     * The single shared state of the SDK; init fills it and destroy empties most of it, so every
     * caller sees the same keys and capabilities.
     */
    private static final SdkManager instance = new SdkManager();

    private Context context;
    private KeyManager keyManager;
    private final Map<String, URSdkCapability> capabilities = new HashMap<>();

    static SdkManager getInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    /**
     * @param product         the product id the URS server knows the app by
     * @param serverPublicKey the URS server's RSA public key (hex DER)
     * @param clientPrivateKey the app's RSA private key
     */
    synchronized void init(Context ctx, String product, String serverPublicKey, String clientPrivateKey) throws SDKInitException {
        if (ctx == null || TextUtils.isEmpty(product) || TextUtils.isEmpty(serverPublicKey) || TextUtils.isEmpty(clientPrivateKey)) {
            throw new SDKInitException("context, product and both RSA keys are needed");
        }
        // The application context is kept, so the singleton holds no Activity for the life of the
        // process.
        context = ctx.getApplicationContext();
        NEConfig.setProduct(product);
        NEConfig.setURSServerPublicKey(serverPublicKey);
        NEConfig.setURSClientPrivateKey(clientPrivateKey);
        try {
            // The new manager is assigned only after its init succeeds, so a failed init leaves
            // the previous key, or none, in place.
            KeyManager km = new KeyManager();
            km.init(context, product);
            keyManager = km;
        } catch (SDKInitException e) {
            // Rethrown as it is, so its own message is not wrapped again.
            throw e;
        } catch (Throwable t) {
            throw new SDKInitException("URS SDK key init failed", t);
        }
    }

    String getKey() {
        // Null before init has succeeded and after destroy.
        return keyManager == null ? null : keyManager.getKey();
    }

    void destroy() {
        keyManager = null;
        capabilities.clear();
    }

    @SuppressWarnings("unchecked")
    <T> T getCapability(String name) {
        // Unchecked cast: asking for the wrong T fails with a ClassCastException at the caller.
        // Null when nothing of that name was set up.
        return (T) capabilities.get(name);
    }

    void setup(URSdkCapability capability) {
        // A capability with a name already set up replaces the earlier one.
        capabilities.put(capability.getName(), capability);
    }
}
