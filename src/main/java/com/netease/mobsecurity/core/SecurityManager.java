/*
 * Builds the single SDK entry point. Its constructor fetches the component registry and then asks
 * the shared native loader to load the native library. Callers reach the info provider (slot 5)
 * and the signature processor (slot 6) through it. Any throwable raised while building the
 * instance, including a failed native load, makes getInstance return null, and a later call tries
 * again.
 */
package com.netease.mobsecurity.core;

import android.content.Context;

import com.netease.mobsecurity.core.info.InfoProvider;
import com.netease.mobsecurity.core.loader.NativeLoader;
import com.netease.mobsecurity.core.loader.NativeLibraryLoader;
import com.netease.mobsecurity.core.sign.SignatureProcessor;

public class SecurityManager {

    private volatile static SecurityManager instance;

    private ComponentRegistry registry;

    private Context context;

    private volatile static NativeLoader loader;

    private SecurityManager(Context context) {
        this.context = context;

        registry = ComponentRegistry.getInstance(context);
        // NativeLibraryLoader catches only SecException, so an UnsatisfiedLinkError from a failed
        // load leaves this constructor and is caught in getInstance.
        getLoader().load(context);

    }

    private Component getComponent(int i) {
        return registry.getComponent(i);
    }

    /**
     * Created lazily on first use and shared by every instance, with no lock around the null
     * check.
     */
    public static NativeLoader getLoader() {
        if (null == loader) {
            loader = new NativeLibraryLoader();
        }
        return loader;
    }

    /**
     * Returns null for a null context or when construction throws; otherwise the instance is
     * created at most once under the class lock, with a second null check inside the lock.
     */
    public static SecurityManager getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                try {
                    synchronized (SecurityManager.class) {
                        if (instance == null)
                            instance = new SecurityManager(context);
                    }
                } catch (Throwable e) {
                    // The instance field is only assigned after the constructor finishes, so it
                    // stays null after a failure.
                    return null;
                }
                return instance;
            } else {
                return null;
            }
        } else {
            return instance;
        }
    }

    public InfoProvider getInfo() {
        return (InfoProvider) getComponent(5);
    }

    public SignatureProcessor getTransfer() {
        return (SignatureProcessor) getComponent(6);
    }
}
