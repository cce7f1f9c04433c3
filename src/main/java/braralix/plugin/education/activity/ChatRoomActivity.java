/*
 * Opens a live-class room in two steps. The static start methods pack the room, class, mode and
 * extras into the intent and park the enter callback in a static field. onCreate then picks these
 * up, starts the gravity sensor, begins watching the login status and asks the chat-room service
 * to enter. Only a successful entry sets entered, and that flag gates everything after it: status
 * events, orientation turns and the exit callback. The fragment from the layout does the showing;
 * it gets the room at entry, the back key, the login status and the orientation turns.
 */
package braralix.plugin.education.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.lbsservices.teacher.helper.util.GSensor;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import braralix.plugin.R;
import braralix.plugin.education.fragment.ChatRoomFragment;

import user.common.delivery.EnterCallBack;

/**
 * The live-class room: enters the class's chat room and hands it to ChatRoomFragment, which shows
 * the class in the given mode (0 meeting, 1 live and 2 scheduled broadcast) with the extras JSON of
 * ChatRoomFragment.PARAM_*. The recommendations for the class's end travel as EXTRA_COURSE_LIST.
 * The room turns between portrait and landscape as the device's gravity sensor says or the room
 * asks. The enter callback hears when the room is entered and when it is left.
 */
public class ChatRoomActivity extends BaseFragmentActivity implements GSensor.IGSensor {

    public static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    private static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_EXTRA = "EXTRA_EXTRA";
    private static final String EXTRA_COURSE_LIST = "EXTRA_COURSE_LIST";

    /** The enter callback of the room being started: it can't travel in the intent. */
    private static EnterCallBack startingCallBack;

    /**
     * The room's screen follows the orientation: it asks for it, and hears once it has turned.
     */
    public interface VideoOrientationListener {
        void handleOrientation(Context context, int requestOrientation);

        void onLandscapeShow(Map<String, Object> ext);

        void onPortraitShow(Map<String, Object> ext);
    }

    /**
     * Found in the layout in onCreate; the same object serves as orientationListener, as the
     * assignment there requires.
     */
    private ChatRoomFragment fragment;
    private VideoOrientationListener orientationListener;
    private ChatRoomInfo roomInfo;
    private EnterCallBack enterCallBack;
    /**
     * Set only in onSuccess of the entry; false until then, and for good if the entry fails or the
     * activity was already finishing.
     */
    private boolean entered;

    private final Observer<StatusCode> onlineStatus = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Status changes before the room is entered are dropped, since the fragment has not
            // been given the room yet.
            if (!entered) {
                return;
            }
            // A status from which the SDK won't log in again by itself is taken as being put out
            // of the room; of the others only LOGINED and UNLOGIN reach the fragment, as online
            // true or false, and any other status is ignored.
            if (status.wontAutoLogin()) {
                fragment.onKickOut();
            } else if (status == StatusCode.LOGINED || status == StatusCode.UNLOGIN) {
                fragment.onOnlineStatusChanged(status == StatusCode.LOGINED);
            }
        }
    };

    public static void start(Context context, String roomId, String teamId, int type, String extra,
                             List<CourseRecommend> recommends) {
        start(context, roomId, teamId, type, extra, recommends, null);
    }

    public static void start(Context context, String roomId, String teamId, int type, String extra,
                             List<CourseRecommend> recommends, EnterCallBack callBack) {
        // An EnterCallBack can't go into an Intent, so it waits in a static until onCreate takes
        // it; a second start before that onCreate replaces it, and start without a callback clears
        // it.
        startingCallBack = callBack;
        Intent intent = new Intent(context, ChatRoomActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_CLASS_ID, teamId)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_EXTRA, extra);
        if (recommends != null) {
            // A List has no putExtra overload; the ArrayList copy goes in as a Serializable, and
            // with null recommendations the extra is left out.
            intent.putExtra(EXTRA_COURSE_LIST, new ArrayList<>(recommends));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_activity);
        enterCallBack = startingCallBack;
        // Cleared at once so that a later room started without a callback can't inherit this one.
        startingCallBack = null;
        fragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment);
        orientationListener = fragment;
        GSensor.init(getApplicationContext()).start(this, this);
        // Registered before entering so no status change during entry is missed; events are
        // ignored anyway until entered is set.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatus, true);
        enterRoom();
    }

    private void enterRoom() {
        final Intent intent = getIntent();
        NIMClient.getService(ChatRoomService.class).enterChatRoom(intent.getStringExtra(EXTRA_ROOM_ID))
                .setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo info) {
                        // The entry is asynchronous; if the user left meanwhile, the room is not
                        // set up and entered stays false, so onDestroy reports no exit.
                        if (isFinishing()) {
                            return;
                        }
                        roomInfo = info;
                        entered = true;
                        // The type is 0, the meeting mode, when the intent has no EXTRA_TYPE.
                        fragment.initLiveVideo(info, intent.getStringExtra(EXTRA_CLASS_ID),
                                intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_EXTRA));
                        fragment.initChatRoomListPanel(info);
                        if (enterCallBack != null) {
                            enterCallBack.onEnterRoom();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatRoomActivity.this, getString(R.string.chat_room_enter_failed, code),
                                Toast.LENGTH_SHORT).show();
                        // A failed entry closes the room; entered was never set, so no exit is
                        // reported.
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is shown as failure code -1.
                        onFailed(-1);
                    }
                });
    }

    /**
     * Lets the room's information be replaced after entry, so later orientation turns pass on the
     * newest extension map.
     */
    public void setRoomInfo(ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment decides whether back leaves the room.
        fragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatus, false);
        GSensor.init(getApplicationContext()).stop(this);
        // onExitRoom pairs with onEnterRoom and fires only when the entry had succeeded.
        if (entered && enterCallBack != null) {
            enterCallBack.onExitRoom();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!entered) {
            return;
        }
        // The extension map goes with each turn; it is null while no room information is held.
        Map<String, Object> ext = roomInfo == null ? null : roomInfo.getExtension();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationListener.onLandscapeShow(ext);
        } else {
            orientationListener.onPortraitShow(ext);
        }
    }

    @Override
    public boolean isHandleOrientationChange() {
        return true;
    }

    @Override
    public void handleSetRequestedOrientation(int orientation) {
        // An orientation the sensor asks for is not set here; it is passed to the fragment, which
        // gets this activity as context.
        orientationListener.handleOrientation(this, orientation);
    }
}
