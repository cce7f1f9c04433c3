// SKELETON(#9): compile-only; issue #9 writes the real class.
// Stands in for outside code (the sauronsoftware Base64 library, not served) that the app calls.
package it.sauronsoftware.base64;

public class Base64 {
    public static byte[] decode(byte[] bytes) {
        return null;
    }
}
