package com.netease.lbsservices.teacher.common.base.json;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Base of the beans that travel as JSON: they serialize themselves with fastjson.
 */
public class JsonBase implements Serializable, Cloneable {

    public String toJson() {
        // Writes what fastjson sees: public fields and getters.
        return JSON.toJSONString(this);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // A shallow copy: the copy shares the fields' objects.
        return super.clone();
    }
}
