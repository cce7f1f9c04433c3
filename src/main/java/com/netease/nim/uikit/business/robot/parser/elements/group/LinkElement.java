/*
 * Reads a link node's type, style, target and params from JSON, then collects its nested child
 * elements through the shared parse helper and exposes the attributes by getters.
 */
package com.netease.nim.uikit.business.robot.parser.elements.group;

import com.netease.nim.uikit.business.robot.parser.elements.base.Element;
import com.netease.nim.uikit.business.robot.parser.elements.base.ElementGroup;
import com.netease.nim.uikit.business.robot.parser.elements.helper.ElementParseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkElement extends ElementGroup<Element> {
    /**
     * Known values of the type attribute; parse stores whatever string arrives and does not check
     * it against these.
     */
    public static final String TYPE_URL = "url";
    public static final String TYPE_BLOCK = "block";

    private String type;
    private String style;
    private String target;
    private String params;

    @Override
    public void parse(JSONObject rootJsonObject) throws JSONException {
        // optString returns an empty string instead of throwing when a key is absent, so a missing
        // attribute does not fail the parse.
        type = rootJsonObject.optString("type");
        style = rootJsonObject.optString("style");
        target = rootJsonObject.optString("target");
        params = rootJsonObject.optString("params");
        addElements(ElementParseHelper.getElements(rootJsonObject));
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getTarget() {
        return target;
    }

    public String getParams() {
        return params;
    }
}
