/*
 * Encodes and decodes the live-class custom message attachments as a JSON object with an integer
 * type and a data object. Subclasses supply only their data: packData builds it for toJson, and
 * parse picks the subclass from the type, creates it empty, then fills it through parseData.
 */
package braralix.plugin.education.module.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A live-class custom attachment, sent as {"type": CustomAttachmentType, "data": {...}}.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        JSONObject root = new JSONObject();
        root.put("type", type);
        // packData runs on every call, so the data reflects the attachment's fields at the moment
        // it is serialized.
        root.put("data", packData());
        return root.toJSONString();
    }

    /** The live-class attachment that json holds, or null when it holds another. */
    public static CustomAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            JSONObject root = JSON.parseObject(json);
            // Only the three listed types yield an attachment; any other type returns null, so a
            // caller can try another parser.
            switch (root.getIntValue("type")) {
                case CustomAttachmentType.Guess:
                    attachment = new SelectionAttachment();
                    break;
                case CustomAttachmentType.Master_HomeWork:
                    attachment = new HomeWorkAttachment();
                    break;
                case CustomAttachmentType.Master_Simple_Control:
                    attachment = new MasterLiteMsgAttachment();
                    break;
                default:
                    return null;
            }
            JSONObject data = root.getJSONObject("data");
            // A missing data object is replaced by an empty one, so parseData never receives null.
            // Any runtime exception in this block, such as Guess.of rejecting an unknown value,
            // ends in the catch and gives a null result.
            attachment.parseData(data == null ? new JSONObject() : data);
        } catch (RuntimeException e) {
            return null;
        }
        return attachment;
    }
}
