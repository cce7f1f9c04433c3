package com.netease.nimlib.config;

/**
 * What the IM server allows this app. The server stand-in grants nothing, so a push process
 * never kills itself.
 */
public final class ServerConfig {

    private static final ServerConfig instance = new ServerConfig();

    /**
     * Nothing in this class sets the flag, so it stays false and isGranted always returns false.
     */
    private boolean granted;

    public static ServerConfig getInstance() {
        return instance;
    }

    /**
     * Whether the push process may kill itself when it can't reach the UI.
     */
    public boolean isGranted() {
        return granted;
    }
}
