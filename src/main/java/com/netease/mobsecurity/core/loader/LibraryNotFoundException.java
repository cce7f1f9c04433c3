package com.netease.mobsecurity.core.loader;

import java.io.IOException;

/**
 * The APK holds no copy of the library for this device's ABIs.
 */
public class LibraryNotFoundException extends IOException {

    public LibraryNotFoundException(String name) {
        // The library's name is the message; being an IOException, IOException handlers catch it.
        super(name);
    }
}
