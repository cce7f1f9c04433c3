// Stand-in for the Meizu push SDK (not served): the builder of a pushed notification, of which the
// receiver may set the status bar icon.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    private int statusbarIcon;

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }
}
