package braralix.plugin.inject;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.nim.uikit.business.session.viewholder.attachment.CourseAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import braralix.plugin.education.module.custom.CustomAttachment;

/**
 * What this build adds to the IM: the parser of the custom messages it sends (course cards) and
 * of the live-class room's (the teacher's commands and homework, rock-paper-scissors), and at start
 * the unread count that follows the recent contacts.
 */
public class FlavorDependent {

    private static final FlavorDependent instance = new FlavorDependent();

    public static FlavorDependent getInstance() {
        return instance;
    }

    public MsgAttachmentParser getMsgAttachmentParser() {
        // A new parser on each call; it holds no state.
        return new CourseCardParser();
    }

    /**
     * Tells the app's unread-count listeners whenever the recent contacts change.
     */
    public void onApplicationCreate() {
        // true registers the observer. The unread count is refreshed on every change to the recent
        // contacts, whatever the change was.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                RunTimeDataManager.getInstance().notifyMessageCount();
            }
        }, true);
    }

    private static class CourseCardParser implements MsgAttachmentParser {
        @Override
        public MsgAttachment parse(String attach) {
            // Course cards are tried first. Anything else goes to the live-class parser, which
            // returns null for types neither of them knows.
            MsgAttachment course = CourseAttachment.parse(attach);
            return course != null ? course : CustomAttachment.parse(attach);
        }
    }
}
