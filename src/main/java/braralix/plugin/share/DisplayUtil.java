// SKELETON(#6): compile-only; issue #6 writes the real class.
package braralix.plugin.share;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return 0;
    }
}
