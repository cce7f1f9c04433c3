// SKELETON(#12): compile-only; issue #12 writes the real class.
package braralix.plugin.education.activity;

import android.content.Context;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;
import java.util.List;
import user.common.delivery.EnterCallBack;

public class ChatRoomActivity extends BaseFragmentActivity {

    public static void start(Context context, String roomId, String teamId, int type, String extra,
                             List<CourseRecommend> recommends) {
    }

    public static void start(Context context, String roomId, String teamId, int type, String extra,
                             List<CourseRecommend> recommends, EnterCallBack callBack) {
    }

    public interface VideoOrientationListener {
    }
}
