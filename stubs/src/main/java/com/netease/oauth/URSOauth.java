// Stand-in for the URS OAuth SDK (a sign-in service that can't be had here): it keeps the
// configuration of each sign-in channel the app sets up.
package com.netease.oauth;

import com.netease.oauth.expose.AuthConfig;

import java.util.EnumMap;
import java.util.Map;

public class URSOauth {

    private static final Map<AuthConfig.AuthChannel, AuthConfig> configs = new EnumMap<>(AuthConfig.AuthChannel.class);

    public static void setup(AuthConfig config) {
        configs.put(config.getChannel(), config);
    }

    public static URSOauth obtain() { // SKELETON(#7): compile-only; issue #7 writes the real member.
        return null;
    }

    public void authorize(android.app.Activity activity, AuthConfig.AuthChannel channel, com.netease.loginapi.expose.URSAPICallback callback) { // SKELETON(#7)
    }
}
