/*
 * Supplies a placeholder IPayChooser that reports itself unusable and returns null for every text
 * getter, so callers get an object rather than null.
 */
package com.netease.epay.sdk.pay.a;

import com.netease.epay.sdk.base.model.IPayChooser;

public abstract class NullPayChooser implements IPayChooser {
    /**
     * Each call builds a new anonymous instance; nothing is cached.
     */
    public static IPayChooser createEmptyChooser() {
        return new NullPayChooser() {
            @Override
            public boolean isUsable() {
                return false;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDesp() {
                return null;
            }

            @Override
            public String getBankId() {
                return null;
            }

            @Override
            public String getLabel() {
                return null;
            }
        };
    }
}
