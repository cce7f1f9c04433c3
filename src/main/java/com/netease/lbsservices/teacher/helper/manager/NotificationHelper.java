/*
 * Captures the app's uid and package name from a Context and asks AppOpsManager, through
 * reflection, whether the app may post notifications. The static handlerNotificationAction passes
 * work to any object that implements the nested INotificationHandler interface.
 */
package com.netease.lbsservices.teacher.helper.manager;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

import com.netease.lbsservices.teacher.common.widget.view.NotificationAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationHelper implements View.OnClickListener {


    private Context mContext;
    private ApplicationInfo mApplicationInfo;
    private int uid = 0;
    private String pkgName = "";
    private Class mAppOpsClass;
    private static final String APPEND_TAG_FOR_NOTIFICATION_NUM = "APPEND_TAG_FOR_NOTIFICATION_NUM";
    private static final String APPEND_TAG_FOR_NOTIFICATION_DATE = "APPEND_TAG_FOR_NOTIFICATION_DATE";
    public static final int MODE_ALLOWED = 0;
    public static final int OP_POST_NOTIFICATION_FLAG = 11;
    private int mNotificationNum;
    private long mPreDate;
    public NotificationAlertDialog mNotificationAlertDialog;

    /**
     * uid and pkgName are captured once here and passed to checkOpNoThrow on every check.
     */
    public NotificationHelper(Context context) {
        mContext = context;
        mApplicationInfo = context.getApplicationInfo();
        uid = mApplicationInfo.uid;
        pkgName = context.getApplicationContext().getPackageName();
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isNotificationEnabled(AppOpsManager mAppOps) {

        try {
            // Both checkOpNoThrow and the OP_POST_NOTIFICATION field are resolved by name at run
            // time, so a platform lacking either ends in a catch block and the method reports
            // false.
            mAppOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = mAppOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = mAppOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored and the op
            // code is read from the class.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Notifications count as enabled only when the mode returned for this uid and package
            // equals MODE_ALLOWED; any other mode gives false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkgName) == MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Every reflection failure is printed and reported as disabled, so callers cannot tell a
        // denied permission from a lookup error.
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void handlerNotificationAction() {
        try {
            AppOpsManager mAppOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        } catch (Throwable e) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }


    /**
     * Objects that do not implement INotificationHandler, including null, are ignored.
     */
    public static void handlerNotificationAction(Object object) {
        if (object instanceof INotificationHandler) {
            ((INotificationHandler) object).handleNotificationAction();
        }
    }


    /**
     * Callback for objects that react when a notification action is dispatched through the static
     * handlerNotificationAction.
     */
    public interface INotificationHandler {
        void handleNotificationAction();
    }


}
