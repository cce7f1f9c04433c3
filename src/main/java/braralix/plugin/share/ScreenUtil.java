// SKELETON(#6): compile-only; issue #6 writes the real class.
package braralix.plugin.share;

public class ScreenUtil {
    public static int sWidth;
}
