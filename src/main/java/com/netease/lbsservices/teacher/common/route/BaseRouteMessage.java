package com.netease.lbsservices.teacher.common.route;

import android.app.Activity;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Where a route goes: a screen class, or else a path (a scheme link) opened as ACTION_VIEW. It
 * travels in intents (notification taps), so it is Serializable.
 */
public class BaseRouteMessage implements Serializable {

    private String path;
    private Class<? extends Activity> clazz;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Class<? extends Activity> getClazz() {
        return clazz;
    }

    /**
     * A message can route when it names a screen or a path.
     */
    public boolean isAvaliable() {
        // Either one is enough, and an empty path counts as no path.
        return clazz != null || !TextUtils.isEmpty(path);
    }
}
