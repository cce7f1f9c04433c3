/*
 * Abstract base for parsed elements; each subclass fills its own state from one JSON object.
 */
package com.netease.nim.uikit.business.robot.parser.elements.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Element {
    public abstract void parse(JSONObject rootJsonObject) throws JSONException;
}
