package com.netease.loginapi.expose;

/**
 * Marks the SDK's public entry classes, whose methods are kept as they are named.
 */
public interface MethodReserved {
}
