package com.netease.mobsecurity.core;

/**
 * A part that ComponentRegistry keeps under its number.
 */
public interface Component {
}
