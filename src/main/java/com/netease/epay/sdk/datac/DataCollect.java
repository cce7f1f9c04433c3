/*
 * Builds tracking events for a fixed category and label: append collects attributes and push sends
 * them through DATrackUtil.
 */
package com.netease.epay.sdk.datac;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataCollect {
    private String category;
    private String label;
    private Map<String, String> maps = null;

    public DataCollect(String cateGory, String label) {
        this.category = cateGory;
        this.label = label;
        this.maps = new ConcurrentHashMap<>(10);
    }

    public DataCollect append(String key, String val) {
        maps.put(key, val);
        return this;
    }


    public void push(String eventId) {
        Map<String, String> datas = null;
        // The filled map is handed over and replaced, so attributes go with one push only; an
        // empty map sends null, which trackEvent replaces with a new map.
        if (maps.size() > 0) {
            datas = maps;
            maps = new ConcurrentHashMap<>(10);
        }
        DATrackUtil.trackEvent(eventId, category, label, datas);
    }


}
