/*
 * Persists a few user-interface and login flags in a private SharedPreferences file through one
 * lazily created, process-wide instance. Each getter reopens the file and returns a fixed default
 * when the key is absent. Each setter writes through apply(), which updates the in-memory copy at
 * once and saves to disk in the background.
 */
package com.netease.lbsservices.teacher.data.persistence;

import android.app.Application;
import android.content.SharedPreferences;

import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;

public class SettingManager {

    private static SettingManager mInstance;

    /**
     * Double-checked locking creates the instance once, binding it to whatever
     * DelegateApplication.getInstance() returns on the first call.
     */
    public static SettingManager getInstance() {
        if (mInstance == null) {
            synchronized (SettingManager.class) {
                if (mInstance == null) {
                    mInstance = new SettingManager(DelegateApplication.getInstance());
                }
            }
        }
        return mInstance;
    }

    private Application mApplication;

    private SettingManager(Application application) {
        mApplication = application;
    }

    private SharedPreferences getSharedPreferences() {
        return mApplication.getSharedPreferences(Constants.SP_SETTING, Application.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public boolean hasFilterTipShowed() {
        return getSharedPreferences().getBoolean(Constants.KEY_FILTER_TIP_HAS_SHOWED, false);
    }

    public void setFilterTipShowed(boolean isShowed) {
        getEditor().putBoolean(Constants.KEY_FILTER_TIP_HAS_SHOWED, isShowed).apply();
    }

    public boolean isNeedShowHomeRecommend() {
        // Defaults to true, so the recommendation shows until something stores false.
        return getSharedPreferences().getBoolean(Constants.KEY_NEED_SHOW_HOME_RECOMMEND, true);
    }

    public void setNeedShowHomeRecommend(boolean isNeedShow) {
        getEditor().putBoolean(Constants.KEY_NEED_SHOW_HOME_RECOMMEND, isNeedShow).apply();
    }

    public String getNearClassId() {
        // Null until a class ID has been stored.
        return getSharedPreferences().getString(Constants.KEY_NEAR_CLASS_ID, null);
    }

    public void setNearClassId(String classId) {
        getEditor().putString(Constants.KEY_NEAR_CLASS_ID, classId).apply();
    }

    public boolean isUrsLogin() {
        // A missing key reads as true.
        return getSharedPreferences().getBoolean(Constants.KEY_IS_URS_LOGIN, true);
    }

    public void setIsUrsLogin(boolean isUrsLogin) {
        getEditor().putBoolean(Constants.KEY_IS_URS_LOGIN, isUrsLogin).apply();
    }
}
