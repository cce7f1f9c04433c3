package braralix.plugin.share;

/**
 * The plug-in's name for the app's DisplayUtil (com.netease.lbsservices.teacher.helper.util).
 */
public class DisplayUtil extends com.netease.lbsservices.teacher.helper.util.DisplayUtil {
}
