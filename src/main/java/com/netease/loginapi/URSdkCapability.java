package com.netease.loginapi;

/**
 * An optional capability that the app hands to the SDK under a name.
 */
public interface URSdkCapability {

    /**
     * The key setup files it under; one with the same name replaces the other.
     */
    String getName();
}
