// Stand-in for the Meizu push SDK (not served): the result of a registration request (nothing
// here makes one), with the push id it gave.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private String pushId;

    public String getPushId() {
        // Always null in this stub, as nothing sets it.
        return pushId;
    }
}
