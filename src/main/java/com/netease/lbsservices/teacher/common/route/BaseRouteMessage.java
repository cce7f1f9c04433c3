// SKELETON(#10): compile-only; issue #10 writes the real class.
package com.netease.lbsservices.teacher.common.route;

import java.io.Serializable;

public class BaseRouteMessage implements Serializable {
    public void setPath(String path) {
    }

    public String getPath() {
        return null;
    }

    public Class<?> getClazz() {
        return null;
    }

    public boolean isAvaliable() {
        return false;
    }
}
