// Stand-in for the Fabric SDK (crash reporting service, not served): a kit that Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    public abstract void onStart(Context context);
}
