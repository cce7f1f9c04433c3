/*
 * Each tab ties together a page index, a reminder id, the fragment class the pager instantiates
 * and its title string.
 */
package braralix.plugin.education.fragment.tab;

import android.support.v4.app.Fragment;

import braralix.plugin.R;

/**
 * The tabs under the class's video. A reminder (someone raised a hand) shows on the tab of its id.
 */
public enum ChatRoomTab {
    /**
     * The only tab: page 0, reminder id 2.
     */
    CHAT_ROOM_MESSAGE(0, 2, ChatRoomMessageFragment.class, R.string.chat_room_message);

    public final int tabIndex;
    public final int reminderId;
    public final Class<? extends Fragment> clazz;
    public final int resId;

    ChatRoomTab(int tabIndex, int reminderId, Class<? extends Fragment> clazz, int resId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
    }

    /**
     * Searches the values in order and returns null when no tab matches, as fromTabIndex also
     * does, so callers must handle null.
     */
    public static ChatRoomTab fromReminderId(int reminderId) {
        for (ChatRoomTab tab : values()) {
            if (tab.reminderId == reminderId) {
                return tab;
            }
        }
        return null;
    }

    public static ChatRoomTab fromTabIndex(int tabIndex) {
        for (ChatRoomTab tab : values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }
        return null;
    }
}
