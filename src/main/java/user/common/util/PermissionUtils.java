package user.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: runs the callback at once when the permission is held, else asks for it;
 * the answer comes to the activity's onRequestPermissionsResult under the request code.
 */
public class PermissionUtils {
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        // One permission at a time is checked and asked for.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.onHasPermission();
            }
        } else {
            // When asking, the callback is not run; the caller checks onRequestPermissionsResult
            // with isPermissionRequestSuccess.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /** True when every permission of the request was granted. */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        // An empty result means the request was cancelled, which counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }
}
