/*
 * Holds an Application and a Context in public static fields, both null until assigned elsewhere.
 */
package com.netease.lbsservices.teacher.common.tinker.util;

import android.app.Application;
import android.content.Context;

public class PatchApplicationContext {
    public static Application application = null;
    public static Context context = null;
}
