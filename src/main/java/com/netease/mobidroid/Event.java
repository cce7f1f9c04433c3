/*
 * An immutable carrier for one tracked event's fields, stamped with the time it was created.
 * toJson turns it into the base JSON record, which TrackerHandler then extends and batches.
 */
package com.netease.mobidroid;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One tracked event, as the tracker thread receives it.
 */
class Event {

    final String namespace;
    final String eventId;
    final int value;
    final double latitude;
    final double longitude;
    final String attr1;
    final String attr2;
    final Map<String, String> properties;
    /**
     * Sent at once instead of with the next batch.
     */
    final boolean real;
    /**
     * Taken when the Event is constructed, not when the tracker thread handles it or sends it.
     */
    final long occurTime = System.currentTimeMillis();

    Event(String namespace, String eventId, int value, double latitude, double longitude, String attr1, String attr2,
          Map<String, String> properties, boolean real) {
        this.namespace = namespace;
        this.eventId = eventId;
        this.value = value;
        this.latitude = latitude;
        this.longitude = longitude;
        this.attr1 = attr1;
        this.attr2 = attr2;
        this.properties = properties;
        this.real = real;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(Constants.DATA_TYPE, namespace);
        json.put(Constants.EVENT_ID, eventId);
        json.put(Constants.OCCUR_TIME, occurTime);
        json.put(Constants.OPT_VALUE, value);
        json.put(Constants.CATEGORY, attr1);
        json.put(Constants.LABEL, attr2);
        // Zero coordinates are written as given; track replaces them with the last stored location
        // when both are zero.
        json.put(Constants.LATITUDE, latitude);
        json.put(Constants.LONGITUDE, longitude);
        // Attributes are written only when properties exist, and track overwrites this key with
        // the properties merged over the super properties.
        if (properties != null) {
            json.put(Constants.ATTRIBUTES, new JSONObject(properties));
        }
        return json;
    }
}
