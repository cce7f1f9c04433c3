// Stand-in for the log of the maker's data-collection SDK (see DCClient): the platform log.
package com.netease.neliveplayer.proxy.dc.common.log;

import android.util.Log;

public final class DcLog {

    public static void warn(String msg) {
        Log.w("DcLog", msg);
    }
}
