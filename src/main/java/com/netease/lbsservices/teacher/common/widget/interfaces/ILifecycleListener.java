/*
 * Declares callbacks for lifecycle events, a new intent, and a network change with its type and
 * connected flag.
 */
package com.netease.lbsservices.teacher.common.widget.interfaces;

import android.content.Intent;

public interface ILifecycleListener {

    void onStart();

    void onStop();

    void onResume();

    void onRestart();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onNetChange(int netMobile, boolean isConnected);
}
