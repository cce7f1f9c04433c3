/*
 * Builds an AlertDialog whose OK button, Cancel button and cancellation each call back into one
 * OnDialogActionListener. The short overload takes the button labels from the app's ok and cancel
 * strings and passes them to the full one, which returns the dialog without showing it.
 */
package braralix.plugin.im.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import braralix.plugin.R;

/**
 * Confirmation dialogs with an OK and a Cancel button.
 */
public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              boolean cancelable, OnDialogActionListener listener) {
        // The labels are looked up through the given context, so they follow its resources and
        // locale.
        return createOkCancelDiolag(context, title, message, context.getString(R.string.ok),
                context.getString(R.string.cancel), cancelable, listener);
    }

    /**
     * A null title shows none. Cancelling the dialog (back, a touch outside) counts as Cancel.
     */
    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              CharSequence okText, CharSequence cancelText, boolean cancelable,
                                              final OnDialogActionListener listener) {
        // All three handlers call the listener directly, so callers must pass a non-null one.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doOkAction();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doCancelAction();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs when the dialog is cancelled by back or an outside touch, which
                        // cancelable=false prevents. This makes those closes count as Cancel too.
                        listener.doCancelAction();
                    }
                })
                .create();
    }
}
