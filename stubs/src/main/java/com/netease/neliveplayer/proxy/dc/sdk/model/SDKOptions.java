// Stand-in for the options of the maker's data-collection SDK (see DCClient): whether it writes
// its own log.
package com.netease.neliveplayer.proxy.dc.sdk.model;

public class SDKOptions {
    public boolean outputLog;
}
