// Stand-in for Crashlytics (crash reporting service, not served): the core kit, which keeps the
// user identifier that reports would carry. Nothing is sent anywhere.
package com.crashlytics.android.core;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private static CrashlyticsCore instance;
    private String userIdentifier;

    public static CrashlyticsCore getInstance() {
        return instance;
    }

    @Override
    public void onStart(Context context) {
        if (instance == null) {
            instance = this;
        }
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
