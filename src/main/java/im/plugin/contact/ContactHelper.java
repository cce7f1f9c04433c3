package im.plugin.contact;

/**
 * 通讯录选人的定制。分享时选人由 {@link im.plugin.contact.activity.ContactListActivity} 完成，
 * 这里的 UIKit 没有别的选人界面，所以没有可注册的内容。
 */
public class ContactHelper {

    /**
     * Does nothing; there is no contact picker to register here.
     */
    public static void init() {
    }
}
