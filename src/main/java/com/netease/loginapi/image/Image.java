// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.image;

public class Image {
    public static void destroy() {
    }
}
