/*
 * Course card attachment. Setters fill the fields, and toJson wraps them as "data" under the type
 * "course". parse rebuilds an attachment from such json and returns null for any other type or for
 * malformed json. messageType travels as its constant name.
 */
package com.netease.nim.uikit.business.session.viewholder.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程卡片消息的附件。json 形如
 * {"type":"course","data":{"scheduleHashId":..,"title":..,"price":..,"imageUrl":..,"messageType":"COURSE"}}
 */
public class CourseAttachment implements MsgAttachment {
    private static final String TYPE = "course";

    private String scheduleHashId;
    private String title;
    private double price;
    private String imageUrl;
    private CustomMessageType messageType;

    public void setScheduleHashId(String scheduleHashId) {
        this.scheduleHashId = scheduleHashId;
    }

    public String getScheduleHashId() {
        return scheduleHashId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageType(CustomMessageType messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toJson(boolean send) {
        try {
            // org.json removes a key whose value is put as null, so a missing title, image or
            // messageType is absent from the output. A NaN or infinite price throws, and toJson
            // then returns null.
            JSONObject data = new JSONObject().put("scheduleHashId", scheduleHashId).put("title", title)
                    .put("price", price).put("imageUrl", imageUrl)
                    .put("messageType", messageType == null ? null : messageType.name());
            return new JSONObject().put("type", TYPE).put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 供自定义消息解析器使用：json 是课程卡片时还原它，否则为 null
     */
    public static CourseAttachment parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (!TYPE.equals(root.optString("type"))) {
                return null;
            }
            // getJSONObject throws when "data" is missing or is not an object, and parse then
            // returns null.
            JSONObject data = root.getJSONObject("data");
            CourseAttachment attachment = new CourseAttachment();
            // With a null fallback, an absent key gives a null field instead of an empty string.
            attachment.scheduleHashId = data.optString("scheduleHashId", null);
            attachment.title = data.optString("title", null);
            // optDouble gives NaN when the price is absent or not a number.
            attachment.price = data.optDouble("price");
            attachment.imageUrl = data.optString("imageUrl", null);
            String type = data.optString("messageType", null);
            try {
                attachment.messageType = type == null ? null : CustomMessageType.valueOf(type);
            } catch (IllegalArgumentException e) {
                // a share source this version doesn't know: the card stays, without it
            }
            return attachment;
        } catch (JSONException e) {
            return null;
        }
    }
}
