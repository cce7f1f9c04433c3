/*
 * Chat screen body: a message list for one session, an input box and a send button. onCreateView
 * reads the session from its arguments, asks for up to 100 stored messages and registers an
 * observer for incoming ones; onDestroyView removes that observer. onResume and onPause tell the
 * SDK which session is open. Sending always passes through sendMessage, and a subclass can refuse
 * a message by overriding isAllowSendMessage.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.SessionEventListener;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 会话界面：消息列表和输入框。打开期间它是正在聊天的会话，收到的消息不计未读。
 */
public class MessageFragment extends Fragment {
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_SESSION_TYPE = "sessionType";

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private ArrayAdapter<IMMessage> adapter;
    private EditText input;

    /**
     * Receives messages from every session, so it keeps only those whose id and type both match;
     * the same id with another type is dropped.
     */
    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    adapter.add(message);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are MessageActivity's intent extras, stored under these same keys.
        sessionId = getArguments().getString(EXTRA_SESSION_ID);
        sessionType = (SessionTypeEnum) getArguments().getSerializable(EXTRA_SESSION_TYPE);
        View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
        ListView list = view.findViewById(R.id.message_list);
        input = view.findViewById(R.id.message_input);
        // Each row shows "sender: content". The default layout is a single TextView, which is why
        // the cast holds.
        adapter = new ArrayAdapter<IMMessage>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                IMMessage message = getItem(position);
                text.setText(message.getFromAccount() + ": " + message.getContent());
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The listener is read at tap time, so one set after the screen opened still
                // applies.
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), adapter.getItem(position));
                }
            }
        });
        view.findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Empty input sends nothing. The box is cleared only when sendMessage returns
                // true, so refused text stays in place for editing.
                if (!TextUtils.isEmpty(text)
                        && sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    input.setText("");
                }
            }
        });
        // History is appended when it arrives. A message sent or received earlier therefore
        // appears above older ones, and when the query fails only new messages show.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, 100)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> history) {
                        adapter.addAll(history);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        // Registering here and removing in onDestroyView ties the observer to the life of the view
        // and the adapter it writes to.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this session as the open chat while the screen is in front; onPause resets it to
        // the NONE account and the None type.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
        super.onPause();
    }

    /**
     * @return 是否发出
     */
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        NimUIKitImpl.sendMessage(message);
        // The message joins the list as soon as it is handed over, without waiting for the send
        // result.
        adapter.add(message);
        return true;
    }

    /**
     * Always true here. A subclass that returns false makes sendMessage return false and leaves
     * the input untouched.
     */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
