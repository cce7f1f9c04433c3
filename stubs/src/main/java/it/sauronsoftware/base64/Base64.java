// Stands in for outside code (the sauronsoftware Base64 library, not served) that the app calls:
// decode turns Base64 text (line breaks allowed) into its bytes, through the JDK's decoder.
package it.sauronsoftware.base64;

public class Base64 {
    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }
}
