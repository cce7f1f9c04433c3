/*
 * Declares what the device security component answers: data for a place and nonce, a signature
 * hash and a UUID.
 */
package com.netease.mobsecurity.core.info;

import com.netease.mobsecurity.core.Component;

/**
 * The device security information (component 5).
 */
public interface InfoProvider extends Component {

    String getSecInfo(double latitude, double longitude, String nonce);

    String getSigHash();

    String getUUID(int tryTimes);
}
