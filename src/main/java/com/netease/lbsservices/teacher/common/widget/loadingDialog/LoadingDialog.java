// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget.loadingDialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public void loading(String text) {
    }

    public void loadSuccess(String text) {
    }

    public void loadFail(String text) {
    }

    public interface CancelDelayListener {
        void success(LoadingDialog dialog);

        void fail(LoadingDialog dialog);

        void complete(LoadingDialog dialog);
    }
}
