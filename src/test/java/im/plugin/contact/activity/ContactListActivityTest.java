package im.plugin.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import im.plugin.R;
import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @After
    public void logout() {
        // Logging out after each test keeps one test's sign-in from carrying into the next.
        NIMClient.getService(AuthService.class).logout();
    }

    /** The picker lists the people and teams of the recent contacts and hands the chosen one back. */
    @Test
    public void chosenTeamGoesBackToTheSharingPage() {
        ImServer.registerAccount("pick_student", "t1");
        ImServer.registerAccount("pick_teacher", "t2");
        ImServer.registerAccount("pick_classmate", "t3");
        ImServer.createTeam("pick_team", "三年级数学", "pick_student", "pick_classmate");
        // These two messages put the teacher and the team among the student's recent contacts, the
        // two rows counted below.
        ImServer.send("pick_teacher", "pick_student", SessionTypeEnum.P2P, "hello", null);
        ImServer.send("pick_classmate", "pick_team", SessionTypeEnum.Team, "hi all", null);
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("pick_student", "t1"), null);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ContactListActivity.start(detail);
        // start() must launch with startActivityForResult and request code 1. The captured intent
        // is reused below to build the picker.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class, request.intent).setup().get();
        // Runs the work queued on the main looper, so whatever fills the list has run before the
        // adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the order of the two rows. Whichever index holds the team name is
        // the team row, and the other must be the teacher. For example, a team at row 1 gives team
        // = 1, and row 0 is then checked for pick_teacher.
        int team = "三年级数学".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("pick_teacher", list.getAdapter().getItem(1 - team));

        // The click passes the row as both position and id and gives no row view, so the picker's
        // handler must not need the view argument.
        list.performItemClick(null, team, team);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("pick_team", result.getStringExtra(ContactListActivity.EXTRA_CONTACT_ID));
        // The picker reports a team as type 2. The default 0 differs from that, so a missing extra
        // fails the assertion instead of passing.
        assertEquals(2, result.getIntExtra(ContactListActivity.EXTRA_CONTACT_TYPE, 0));
    }
}
