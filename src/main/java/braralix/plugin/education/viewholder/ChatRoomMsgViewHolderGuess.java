/*
 * Shows a guess message in the chat room as its selection's description followed by an exclamation
 * mark.
 */
package braralix.plugin.education.viewholder;

import braralix.plugin.education.module.custom.SelectionAttachment;

/**
 * 聊天室猜拳消息项
 */
public class ChatRoomMsgViewHolderGuess extends ChatRoomViewHolderText {

    @Override
    protected String getDisplayText() {
        SelectionAttachment sticker = (SelectionAttachment) message.getAttachment();

        return sticker.getValue().getDesc() + "!";
    }
}
