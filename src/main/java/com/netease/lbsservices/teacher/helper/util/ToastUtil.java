/*
 * Creates short messages, preferring a Snackbar from a context that implements ISnackbarMaker and
 * otherwise a Toast, unless snackbarOnly is set. ToastWrapper lets callers call show() on
 * whichever one was made.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.netease.lbsservices.teacher.common.widget.interfaces.ISnackbarMaker;

public class ToastUtil {

    /**
     * Holds at most one of a Snackbar or a Toast, set by its constructor; an empty wrapper's
     * show() does nothing.
     */
    public static class ToastWrapper {

        private Snackbar mSnackbar;

        private Toast mToast;

        public ToastWrapper() {

        }

        public ToastWrapper(Snackbar snackbar) {
            mSnackbar = snackbar;
        }

        public ToastWrapper(Toast toast) {
            mToast = toast;
        }

        public void show() {
            if (mSnackbar != null) {
                mSnackbar.show();
            }

            if (mToast != null) {
                mToast.show();
            }
        }

    }

    public static Toast makeText(
            @NonNull Context context,
            @NonNull CharSequence text,
            int duration
    ) {
        return Toast.makeText(context, text, duration);
    }

    @SuppressLint("Java")
    public static ToastWrapper makeText(
            @NonNull Context context,
            @NonNull CharSequence text,
            int duration,
            boolean snackbarOnly
    ) {

        // Null arguments, despite @NonNull, return an empty wrapper instead of throwing.
        if (context == null || text == null) {
            return new ToastWrapper();
        }

        Snackbar snackbar = null;

        if (context instanceof ISnackbarMaker) {
            ISnackbarMaker snackbarMaker = (ISnackbarMaker)context;
            if (!snackbarMaker.isFinishing()) {
                // Only Toast.LENGTH_LONG maps to a long Snackbar; every other duration becomes
                // short.
                int selfDuration = duration == Toast.LENGTH_LONG ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
                try {
                    // Any error from makeSnackbar is swallowed, and the method falls through to
                    // the Toast branch below.
                    snackbar = snackbarMaker.makeSnackbar(text, selfDuration);
                } catch (Throwable t) {
                }
            }
        }

        ToastWrapper ret;
        if (snackbar != null) {
            ret =  new ToastWrapper(snackbar);
        } else if (!snackbarOnly) {
            ret = new ToastWrapper(Toast.makeText(context, text, duration));
        } else {
            // For example, snackbarOnly with a plain or finishing context yields a wrapper that
            // shows nothing.
            ret = new ToastWrapper();
        }

        return ret;
    }

    public static Toast makeText(
            @NonNull Context context,
            int text,
            int duration
    ) {
        // Resolves the resource string and uses the plain Toast overload, never the Snackbar path.
        return makeText(context, context.getString(text), duration);
    }

}
