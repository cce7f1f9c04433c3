/*
 * Keeps the room's chat as an in-memory list shown by a ListView adapter with two row kinds.
 * Incoming messages arrive through the SDK's receive observer and are filtered to this room; the
 * observer is registered once the views exist and removed in onDestroy. Own messages are appended
 * only after the service confirms sending. Both paths go through add, which appends, refreshes and
 * scrolls to the newest line.
 */
package braralix.plugin.education.fragment.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.R;
import braralix.plugin.base.ui.TFragment;
import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.education.module.custom.SelectionAttachment;
import braralix.plugin.education.viewholder.ChatRoomMsgViewHolderGuess;
import braralix.plugin.education.viewholder.ChatRoomViewHolderText;

/**
 * The class's chat: the room's text messages (and rock-paper-scissors throws) since entering, and
 * an input that sends text to the room.
 */
public class ChatRoomMessageFragment extends TFragment {

    /**
     * Appended to only through add; it is the adapter's only data.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private String roomId;
    private ListView listView;
    private EditText input;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            for (IMMessage message : received) {
                // Kept: chat-room messages of this room that either carry no attachment but have
                // text, or carry a SelectionAttachment; notifications and other custom attachments
                // are dropped.
                if (message.getSessionType() == SessionTypeEnum.ChatRoom && message.getSessionId().equals(roomId)
                        && (message.getAttachment() == null ? message.getContent() != null
                        : message.getAttachment() instanceof SelectionAttachment)) {
                    add(message);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_room_message_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The room id comes from the host activity's intent, the same extra ChatRoomActivity
        // entered with, so the fragment must sit in an activity started with it.
        roomId = getActivity().getIntent().getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID);
        listView = findView(R.id.chat_room_message_list);
        listView.setAdapter(adapter);
        input = findView(R.id.chat_room_message_input);
        findView(R.id.chat_room_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Registered last, after listView is set, because add uses it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
    }

    private void send() {
        // Whitespace is trimmed, and blank input sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(roomId, SessionTypeEnum.ChatRoom, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The input is cleared only on success, so text that failed to send stays for
                // another try.
                input.setText("");
                // Own messages are appended here, not through the receive observer.
                add(message);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getContext(), R.string.chat_room_send_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                // An exception shows the same failure toast.
                onFailed(-1);
            }
        });
    }

    private void add(IMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry, at index size minus one.
        listView.setSelection(messages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds let the ListView recycle a row only into one of the same kind: 1 for a
            // throw (SelectionAttachment), 0 for text.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getAttachment() instanceof SelectionAttachment ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatRoomViewHolderText holder;
            if (convertView == null) {
                // ChatRoomMsgViewHolderGuess is assigned as a ChatRoomViewHolderText, so both
                // kinds share one bind call.
                holder = getItemViewType(position) == 1 ? new ChatRoomMsgViewHolderGuess() : new ChatRoomViewHolderText();
                convertView = holder.getView(parent);
            } else {
                // A recycled row gives back its holder from its tag, which holder.getView must
                // have set.
                holder = (ChatRoomViewHolderText) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }
}
