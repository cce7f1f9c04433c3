// Stand-in for the URS OAuth SDK (a sign-in service that can't be had here): the settings of a
// third-party sign-in channel.
package com.netease.oauth.expose;

public class AuthConfig {

    public enum AuthChannel {
        WEIXIN
    }

    private final AuthChannel channel;

    protected AuthConfig(AuthChannel channel) {
        this.channel = channel;
    }

    public AuthChannel getChannel() {
        return channel;
    }
}
