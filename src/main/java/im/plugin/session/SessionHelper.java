/*
 * Installs a session listener in the UI kit. A tapped course card message opens its schedule page
 * through a deep link built from the card's schedule hash id; taps on other messages are ignored.
 */
package im.plugin.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.attachment.CourseAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话界面的定制：点击课程卡片打开课程页
 */
public class SessionHelper {

    public static void init() {
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onMessageClick(Context context, IMMessage message) {
                if (message.getAttachment() instanceof CourseAttachment) {
                    String id = ((CourseAttachment) message.getAttachment()).getScheduleHashId();
                    // NEW_TASK is set because the context passed to the listener need not be an
                    // Activity.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://schedule/" + id))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }
}
