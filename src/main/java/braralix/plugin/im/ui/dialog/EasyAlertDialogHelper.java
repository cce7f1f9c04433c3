// SKELETON(#12): compile-only; issue #12 writes the real class.
package braralix.plugin.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class EasyAlertDialogHelper {
    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message, boolean cancelable, OnDialogActionListener listener) {
        return null;
    }

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }
}
