package com.netease.mobsecurity.core.loader;

import android.content.Context;

import com.netease.mobsecurity.SecException;

/**
 * Loads the native library through LibraryExtractor under a name produced by xorTransform.
 */
public class NativeLibraryLoader implements NativeLoader {

    @Override
    public final int load(Context context) {
        // Returns 0 only for a null context. A result of 1 means a load was attempted, because
        // loadNative drops a SecException.
        if (context == null) {
            return 0;
        } else {
            loadNative(context);

            return 1;
        }
    }

    /**
     * XORs each character with the key character at index i % key length, cycling the key. With a
     * three-character key, the character at index 4 uses key index 1.
     */
    public String xorTransform(String str, String key) {
        char[] keyChar = key.toCharArray();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            int value = str.charAt(i) ^ keyChar[i % keyChar.length];
            buf.append((char) value);
        }
        return buf.toString();
    }

    @Override
    public final void loadNative(Context context) {
        try {
            // An UnsatisfiedLinkError is not caught here and leaves load() to its caller.
            LibraryExtractor.loadLibrary(context, xorTransform("", ""));
        } catch (SecException e) {

        }
    }

}
