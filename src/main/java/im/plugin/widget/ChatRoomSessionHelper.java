package im.plugin.widget;

/**
 * 聊天室消息列表的定制。直播课的聊天室界面（braralix education）自己注册它的消息样式，
 * 这里的 UIKit 没有聊天室消息列表，所以没有可注册的内容。
 */
public class ChatRoomSessionHelper {

    /**
     * Does nothing; this UIKit has no chat room list to customise.
     */
    public static void init() {
    }
}
