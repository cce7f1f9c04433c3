/*
 * Builds a chat-room message row that shows the sender's account, a full-width colon and the
 * message's display text. getView must come before bind, because bind writes into the text view
 * that getView finds.
 */
package braralix.plugin.education.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import braralix.plugin.R;

/**
 * A message of the class's chat: the sender and the text. Subclasses show other messages as text.
 */
public class ChatRoomViewHolderText {

    protected IMMessage message;
    private TextView textView;

    public View getView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_msg_item, parent, false);
        textView = (TextView) view.findViewById(R.id.chat_room_msg_text);
        // The holder is stored as the view's tag, so the row can be mapped back to it.
        view.setTag(this);
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        textView.setText(message.getFromAccount() + "：" + getDisplayText());
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
