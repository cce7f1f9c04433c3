/*
 * Loads a class from an APK file at runtime and runs it as a bridge handler, logging how long the
 * whole step takes. One shared instance is reached through getInstance. The caller supplies the
 * APK path, the class name, and the bridge data and callback to pass on.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction.Template;

import android.app.Application;
import android.content.Context;

import com.netease.lbsservices.teacher.common.base.jsbridge.CallBackFunction;
import com.netease.lbsservices.teacher.common.base.jsbridge.IBridgeHandler;

import dalvik.system.DexClassLoader;

import java.io.File;

import user.common.log.DebugLog;

public class DexClassHelper {

    public static final String TAG = DexClassHelper.class.getSimpleName();

    public DexClassHelper() {

    }

    /**
     * The class named by classPath needs a no-argument constructor the loader can reach and must
     * implement IBridgeHandler. Lookup, access and instantiation failures are printed and
     * swallowed, and the callback is then not called from here.
     */
    public void loadApk(Application mApplication, String apkPath, String data, String classPath, CallBackFunction callBackFunction) {
        long startTime = System.currentTimeMillis();

        DebugLog.v(TAG, "Dex Preparing to loadDexClasses!");

        // Private app directory, created by getDir if absent, where the loader writes its
        // optimized dex output.
        File dexOptPath = mApplication.getDir("dexOpt", Context.MODE_PRIVATE);
        DexClassLoader ccl = new DexClassLoader(apkPath,//从哪个路径导入dex
               dexOptPath.getAbsolutePath(),//将优化后的dex文件放到哪个路径
                null, //指定父加载器
                mApplication.getClassLoader());

        try {
            Class<?> clazz = ccl.loadClass(classPath);
            IBridgeHandler target = (IBridgeHandler) clazz.newInstance();
            target.handler(data, callBackFunction);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The logged cost covers loader creation, class lookup and the loaded handler's own run.
        long endTime = System.currentTimeMillis();
        DebugLog.v(TAG, "cost=" + (endTime - startTime) + "ms");
    }

    /**
     * Holder-class idiom: the instance is built on the first call, and JVM class-initialization
     * rules build it once even if first calls overlap.
     */
    public static DexClassHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final DexClassHelper instance = new DexClassHelper();
    }
}
