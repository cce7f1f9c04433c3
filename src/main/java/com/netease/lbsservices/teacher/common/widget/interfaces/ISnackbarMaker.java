/*
 * Declares a source of Snackbars that can also report whether its host is finishing.
 */
package com.netease.lbsservices.teacher.common.widget.interfaces;

import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;

public interface ISnackbarMaker {

    boolean isFinishing();

    Snackbar makeSnackbar(@Nullable CharSequence text, int duration);
}
