// Stand-in for the loader of the live player's native libraries (nelpengine, nelprender,
// neliveplayer), which can't be had: the engine is the Java stand-in NEMediaPlayerEngine, so
// there is no library to load; it only logs the name.
package com.netease.neliveplayer.util;

import com.netease.neliveplayer.util.log.Logger;

public final class LibraryLoader {

    public static void load(String name) {
        Logger.debug("NELibraryLoader", "native library " + name + ": the engine stand-in needs none");
    }
}
