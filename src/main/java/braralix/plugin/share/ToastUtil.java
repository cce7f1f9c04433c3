/*
 * Builds toast-style messages for a context. The plain makeText overloads return an ordinary
 * Toast. The four-argument overload prefers a Snackbar when the context implements ISnackbarMaker
 * and is not finishing. Its ToastWrapper result hides which kind was built, or holds neither, so
 * callers only call show(). A null context or text, a snackbar factory that throws, or
 * snackbarOnly with no snackbar all give an empty wrapper whose show() does nothing.
 */
package braralix.plugin.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.netease.lbsservices.teacher.common.widget.interfaces.ISnackbarMaker;

/**
 * Toast帮助类
 */
public class ToastUtil {

    public static Toast makeText(@NonNull Context context, @NonNull CharSequence text,
                                 int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * Toast durations are mapped to Snackbar lengths: LENGTH_LONG becomes Snackbar.LENGTH_LONG,
     * and any other value, including a custom one, stays Snackbar.LENGTH_SHORT; the Toast path
     * keeps the raw duration.
     */
    @SuppressLint("Java")
    public static ToastWrapper makeText(@NonNull Context context, @NonNull CharSequence text,
                                        int duration, boolean snackbarOnly) {
        ToastWrapper wrapper = null;
        if (context == null || text == null) {
            return new ToastWrapper();
        }

        Snackbar snackbar = null;
        if (context instanceof ISnackbarMaker) {
            ISnackbarMaker maker = (ISnackbarMaker) context;
            if (!maker.isFinishing()) {
                int lengthSnackbar = Snackbar.LENGTH_SHORT;
                if (duration == Toast.LENGTH_SHORT) {
                    lengthSnackbar = Snackbar.LENGTH_SHORT;
                } else if (duration == Toast.LENGTH_LONG) {
                    lengthSnackbar = Snackbar.LENGTH_LONG;
                }
                // Any Throwable from the maker is swallowed, so the call falls back to a Toast, or
                // to an empty wrapper when snackbarOnly is true.
                try {
                    snackbar = maker.makeSnackbar(text, lengthSnackbar);
                } catch (Throwable e) {
                }
            }
        }

        if (snackbar != null) {
            wrapper = new ToastWrapper(snackbar);
        } else if (!snackbarOnly) {
            wrapper = new ToastWrapper(Toast.makeText(context, text, duration));
        } else {
            wrapper = new ToastWrapper();
        }

        return wrapper;
    }

    /**
     * Resolves the string resource first, then delegates to the CharSequence overload, which
     * returns a plain Toast.
     */
    public static Toast makeText(@NonNull Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static class ToastWrapper {

        private Toast mToast;
        private Snackbar mSnackbar;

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

}
