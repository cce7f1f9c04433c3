/*
 * Lazily creates one shared registry that holds the SDK components in an eight-slot list indexed
 * by number. Slot 5 holds the info provider and slot 6 the signature handler; every other slot
 * stays null. The first caller's context builds both components, and later calls ignore their
 * context argument.
 */
package com.netease.mobsecurity.core;

import android.content.Context;

import com.netease.mobsecurity.core.info.InfoProviderImpl;
import com.netease.mobsecurity.core.sign.SignatureHandler;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistry {

    public static int version = 2;

    public static int mode = 0;

    private static ComponentRegistry instance;

    private List components;

    private Context context;

    private ComponentRegistry(Context context) {
        this.context = context;
        init();
    }

    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ComponentRegistry(context);
        }
        return instance;
    }

    private void init() {
        // The list is filled with nulls first so that set() can place components at fixed indexes;
        // set() on a shorter list would throw.
        components = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            components.add(null);
        }
        components.set(5, new InfoProviderImpl(context));
        components.set(6, new SignatureHandler(context));
    }

    /**
     * Returns null for any unfilled slot such as 0, and throws IndexOutOfBoundsException outside 0
     * to 7.
     */
    public final Component getComponent(int i) {
        return (Component) components.get(i);
    }
}
