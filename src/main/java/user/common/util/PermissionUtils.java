// SKELETON(#8): compile-only; issue #8 writes the real class.
package user.common.util;

import android.app.Activity;

public class PermissionUtils {
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
    }

    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        return false;
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }
}
