/*
 * Holds a shared string key naming the full-screen type setting.
 */
package braralix.plugin.education.module;

public class MeetingConstant {
    public static final String FULL_SCREEN_TYPE = "fullScreenType";

}
