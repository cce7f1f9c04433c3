/*
 * Exercises the course detail screen and the screens it starts, with every request answered by
 * StandInHost. Activities are built through controller(), which records each controller in opened
 * and idles the main looper until the loading spinner is gone. closeScreens runs after each test:
 * it destroys those activities and clears the login and cookies, so each test starts logged out.
 * Server-side effects are read back with status(), which sends the same audit-detail request the
 * app sends. The helpers keep steps in the order the UI needs: click idles the looper so posted
 * work runs, and started polls until the next started Intent appears.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.order.GroupDetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;
import com.netease.nim.uikit.business.session.activity.MessageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import im.plugin.contact.activity.ContactListActivity;
import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course detail screen and the screens its buttons open, over the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Every controller built by controller(), in creation order; closeScreens tears them down so
     * one test's screens do not outlive it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void standIns() throws Exception {
        // One server serves the whole class. Each test signs in with its own phone number, which
        // keeps its applies, orders and groups apart from the other tests'.
        StandInHost.server();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Walks each screen through the rest of its lifecycle so its listeners and pending
            // requests stop with it.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // The login and the session cookie sit in process-wide state that outlives this test
        // instance, so they are reset here to undo signIn.
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
        OkHttpClientUtils.clearCookie();
    }

    /** The link opens the course with the stand-in's data; buttons that need a user ask for the login. */
    @Test
    public void theLinkOpensTheCourseAndLoggedOutButtonsAskForTheLogin() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://schedule/s-math3-xh"));
        // Resolving the link through the package manager shows that the manifest routes this deep
        // link to DetailActivity, not only that the activity can read it.
        assertEquals(DetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        DetailActivity detail = open(DetailActivity.class, link);
        assertEquals("三年级思维数学 春季提高班", text(detail, R.id.home_detail_title_name));
        // a group buy is open: join it, or buy alone
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_group_pay).getVisibility());
        assertEquals("参团", text(detail, R.id.detail_multi_price_2));
        assertEquals("¥ 1200", text(detail, R.id.detail_single_price_1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.home_detail_bottom_panel_audit).getVisibility());

        // the group's members, from the group row's leader
        ((RecyclerView) detail.findViewById(R.id.home_detail_recycle)).scrollToPosition(2);
        // scrollToPosition only asks the list to move. Idling for 100 ms lets the layout pass bind
        // the group row, so the leader image exists to be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(detail, R.id.detail_group_leader_img);
        // The member list dialog fills from a request, so this waits for it to appear before
        // counting its one member.
        StandInHost.await(() -> latest(R.id.group_member_list) != null);
        assertEquals(1, ((ListView) latest(R.id.group_member_list).findViewById(R.id.group_member_list)).getCount());

        // Single buy, join group and audit each need a user. Logged out, each click must start the
        // login. started consumes one Intent per pass, so every button is checked separately.
        for (int button : new int[]{R.id.detail_single_price_2, R.id.detail_multi_price_2, R.id.home_detail_bottom_panel_audit}) {
            click(detail, button);
            assertEquals(HlhkLoginActivity.class.getName(), started(detail).getComponent().getClassName());
        }
    }

    /** A course row of the home list opens the course's detail. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aCourseOfTheHomeListOpensItsDetail() throws Exception {
        // The tall screen set by @Config keeps the wanted course among the attached rows, and
        // row() only searches those.
        MainTabActivity home = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        StandInHost.await(() -> row(home, "三年级数学同步") != null);
        row(home, "三年级数学同步").performClick();
        Intent course = started(home);
        assertEquals(DetailActivity.class.getName(), course.getComponent().getClassName());
        // The detail is opened from the very Intent the home list produced, so its extras decide
        // which course is shown.
        assertEquals("三年级数学同步 同步直播课", text(open(DetailActivity.class, course), R.id.home_detail_title_name));
    }

    /** The home list's row of the course name. */
    private static View row(MainTabActivity home, String name) {
        // Only the list's current children are searched: a row scrolled out of view, or a missing
        // list, gives null.
        ViewGroup list = home.findViewById(R.id.home_recycle);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView book = list.getChildAt(i).findViewById(R.id.home_item_book_name);
            // The shown name is trimmed before comparing, so surrounding spaces in the row's text
            // do not matter.
            if (book != null && name.equals(book.getText().toString().trim())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Logged in, the free claim makes the stand-in record the apply; the button then says applied. */
    @Test
    public void theFreeClaimAppliesAndTheButtonTurnsApplied() throws Exception {
        signIn("13700000801");
        // The controller is kept rather than only the activity, so the screen can be paused and
        // resumed later in the test.
        ActivityController<DetailActivity> controller = controller(DetailActivity.class, schedule("s-math3-on"));
        DetailActivity detail = controller.get();
        assertEquals("去报名", text(detail, R.id.home_detail_action));
        click(detail, R.id.home_detail_action);
        Intent success = started(detail);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // Checks the server recorded the apply, not just that the UI moved on.
        assertTrue(status("s-math3-on").data.applied);

        // back on the detail, the bar says applied and does nothing
        controller.pause().resume();
        StandInHost.await(() -> "已报名".equals(text(detail, R.id.home_detail_action)));
        // Once applied, the action bar has no click listener at all, so tapping it does nothing.
        assertFalse(detail.findViewById(R.id.home_detail_action).hasOnClickListeners());

        // the success screen: the course and its next class
        PaySuccessActivity paid = open(PaySuccessActivity.class, success);
        assertEquals("三年级数学同步 同步直播课", text(paid, R.id.pay_success_title));
        // The timetable fills in from a later request, so the check waits for the second lesson's
        // text.
        StandInHost.await(() -> text(paid, R.id.pay_success_timetable).contains("第二课 除法"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_success_ask).getVisibility());
    }

    /** A paid course goes to the pay route: its order waits for the payment until cancelled. */
    @Test
    public void thePaidApplyMakesAnUnpaidOrderThatCanBeCancelled() throws Exception {
        signIn("13700000802");
        DetailActivity detail = open(DetailActivity.class, schedule("s-math5-pd"));
        click(detail, R.id.home_detail_action);
        Intent route = started(detail);
        assertEquals(PayRouteActivity.class.getName(), route.getComponent().getClassName());

        PayRouteActivity pay = open(PayRouteActivity.class, route);
        assertEquals("¥1800", text(pay, R.id.pay_route_price));
        click(pay, R.id.pay_route_action);
        // The status text only changes after the pay screen has asked the server about the order.
        StandInHost.await(() -> text(pay, R.id.pay_route_status).contains("尚未收到付款"));
        // The server now holds the order as PAYING, waiting for a payment.
        assertEquals(OrderStatus.PAYING.getValue(), status("s-math5-pd").data.orderStatus);
        // reopened, the course's bar leads back to the pay route
        DetailActivity again = open(DetailActivity.class, schedule("s-math5-pd"));
        click(again, R.id.home_detail_action);
        assertEquals(PayRouteActivity.class.getName(), started(again).getComponent().getClassName());
        // paying again asks the order once more: still unpaid, nothing is confirmed
        click(pay, R.id.pay_route_action);
        // Waiting for the button to be enabled again marks the end of that second query.
        StandInHost.await(() -> pay.findViewById(R.id.pay_route_action).isEnabled());
        assertFalse(status("s-math5-pd").data.frontPaySuccess);
        click(pay, R.id.pay_route_cancel);
        StandInHost.await(pay::isFinishing);
        // After the cancel, the server reports order status -1 and the pay screen finishes.
        assertEquals(-1, status("s-math5-pd").data.orderStatus);
    }

    /** Launching a group buy opens the group; inviting goes to WeChat (not installed) or to a contact. */
    @Test
    public void launchingAGroupBuyShowsTheGroupAndItsInvite() throws Exception {
        signIn("13700000803");
        DetailActivity detail = open(DetailActivity.class, schedule("s-eng4-on"));
        assertEquals("发起拼团", text(detail, R.id.detail_multi_price_2));
        click(detail, R.id.detail_multi_price_2);
        Dialog launch = latest(R.id.group_launch_button);
        // The launch dialog shows the group price (450) and the saving (150) in separate views.
        assertEquals("拼课优惠价：¥450", ((TextView) launch.findViewById(R.id.launch_price_now)).getText().toString());
        assertEquals("省150", ((TextView) launch.findViewById(R.id.join_group_save)).getText().toString());
        launch.findViewById(R.id.group_launch_button).performClick();
        Intent group = started(detail);
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());

        GroupDetailActivity groupDetail = open(GroupDetailActivity.class, group);
        StandInHost.await(() -> text(groupDetail, R.id.group_detail_action).length() > 0);
        // Only the launcher is in the group so far, so it lacks one member to be complete.
        assertEquals("仅差1人成团", text(groupDetail, R.id.group_detail_left));
        assertEquals(1, ((ListView) groupDetail.findViewById(R.id.group_detail_members)).getCount());
        assertEquals("邀请好友拼课", text(groupDetail, R.id.group_detail_action));
        click(groupDetail, R.id.group_detail_action);
        // With no messaging client installed, this share choice only shows a toast.
        latest(R.id.group_share_hy).findViewById(R.id.group_share_hy).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The share dialog is opened again for the second choice, the in-app contact share.
        click(groupDetail, R.id.group_detail_action);
        latest(R.id.group_share_hlhk).findViewById(R.id.group_share_hlhk).performClick();
        assertEquals(ContactListActivity.class.getName(), started(groupDetail).getComponent().getClassName());

        // the detail now offers the invite
        StandInHost.await(() -> detail.findViewById(R.id.detail_invite_pay).getVisibility() == View.VISIBLE);
        assertEquals("去邀请", text(detail, R.id.detail_invite_txt));
        // Called mid-test to destroy the first user's screens and log out before the second user
        // signs in; the screens opened after this are cleaned up again by @After.
        closeScreens();

        // another student joins from the group row: the group is full, the order is to pay
        signIn("13700000806");
        DetailActivity other = open(DetailActivity.class, schedule("s-eng4-on"));
        ((RecyclerView) other.findViewById(R.id.home_detail_recycle)).scrollToPosition(2);
        // As above, idling lets the group row bind after the scroll so its join button can be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(other, R.id.detail_group_leader_join);
        latest(R.id.group_join_button).findViewById(R.id.group_join_button).performClick();
        Intent joined = started(other);
        // The joiner lands in the launcher's group: both Intents carry the same grouponInfoHashId.
        assertEquals(group.getStringExtra("grouponInfoHashId"), joined.getStringExtra("grouponInfoHashId"));
        GroupDetailActivity full = open(GroupDetailActivity.class, joined);
        StandInHost.await(() -> text(full, R.id.group_detail_action).length() > 0);
        // Two members now, so the group is complete and the action switches to paying.
        assertEquals(2, ((ListView) full.findViewById(R.id.group_detail_members)).getCount());
        assertEquals("拼课成功，去支付", text(full, R.id.group_detail_action));
        click(full, R.id.group_detail_action);
        Intent pay = started(full);
        assertEquals(PayRouteActivity.class.getName(), pay.getComponent().getClassName());
        // The pay route for a group order shows the group price, not the single price.
        assertEquals("¥450", text(open(PayRouteActivity.class, pay), R.id.pay_route_price));
        // the course's bar goes to pay through the group
        DetailActivity toPay = open(DetailActivity.class, schedule("s-eng4-on"));
        click(toPay, R.id.detail_waiting_pay);
        // The detail's waiting-pay button points at the same group, passing its id on.
        assertEquals(group.getStringExtra("grouponInfoHashId"), started(toPay).getStringExtra("grouponInfoHashId"));
    }

    /** The audit dialog applies for the next lesson once; asking the teacher opens the chat. */
    @Test
    public void theAuditAppliesOnceAndTheTeacherCanBeAsked() throws Exception {
        signIn("13700000804");
        DetailActivity detail = open(DetailActivity.class, schedule("s-eng4-on"));
        click(detail, R.id.home_detail_bottom_panel_audit);
        // The audit dialog appears only after the course's audit state arrives.
        StandInHost.await(() -> latest(R.id.audit_action_button) != null);
        Dialog audit = latest(R.id.audit_action_button);
        assertEquals(View.VISIBLE, audit.findViewById(R.id.audit_panel_state1).getVisibility());
        audit.findViewById(R.id.audit_action_button).performClick();
        // The server's visitor flag confirms the apply before the success message is checked.
        StandInHost.await(() -> status("s-eng4-on").data.visitor);
        StandInHost.await(() -> "旁听报名成功".equals(statusText()));
        click(detail, R.id.home_detail_bottom_panel_audit);
        // A second audit attempt on the same course gets the already-audited message instead of a
        // new apply.
        StandInHost.await(() -> "该课程已参加过旁听".equals(statusText()));

        click(detail, R.id.home_detail_bottom_panel_ask);
        Intent chat = started(detail);
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** Share: WeChat reports it isn't installed, in-app share picks a contact, the picture needs the storage. */
    @Test
    public void theShareSheetSendsToWeChatContactsOrThePicture() throws Exception {
        signIn("13700000805");
        DetailActivity detail = open(DetailActivity.class, schedule("s-math3-xh"));
        share(detail, R.id.detail_shared_person);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share(detail, R.id.detail_shared_hlhk);
        assertEquals(ContactListActivity.class.getName(), started(detail).getComponent().getClassName());
        share(detail, R.id.detail_shared_pic);
        // Without storage permission, the picture share only requests it and starts nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share(detail, R.id.detail_shared_pic);
        Intent picture = started(detail);
        assertEquals(SharePicActivity.class.getName(), picture.getComponent().getClassName());
        // The snapshot address carries the schedule id, the signed-in user's hash id and the
        // course's open group id.
        assertEquals("http://share.example/snapshot?scheduleId=s-math3-xh&referenceId=" + RunTimeDataManager.getInstance().getUserHashId()
                        + "&grouponInfoId=g-math3-lin",
                picture.getStringExtra("SNAPSHOT_URL"));
    }

    /** The third-party course shows its public-comment page; its button calls the organisation. */
    @Test
    public void theThirdPartyDetailShowsItsPageAndCallsTheOrganisation() throws Exception {
        // setClass swaps the target to the third-party screen while keeping the schedule extras.
        ThirdDetailActivity third = open(ThirdDetailActivity.class, schedule("s-art3-ja").setClass(RuntimeEnvironment.getApplication(), ThirdDetailActivity.class));
        assertEquals("书法体验课", text(third, R.id.home_detail_title_name));
        assertEquals("静安书院", text(third, R.id.detail_info_name));
        assertEquals("300", text(third, R.id.home_detail_bottom_currentprice));
        assertEquals("400", text(third, R.id.home_detail_bottom_oldprice));
        click(third, R.id.home_detail_action);
        latest(R.id.schedule_telephone_txt).findViewById(R.id.schedule_telephone_txt).performClick();
        Intent call = started(third);
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-5555-0101", call.getDataString());
    }

    /**
     * Opens the share sheet from the title bar's arrow, then clicks the target inside the newest
     * dialog that holds it.
     */
    private void share(DetailActivity detail, int target) {
        click(detail, R.id.home_detail_right_arrow);
        latest(target).findViewById(target).performClick();
    }

    /**
     * The Intent the app uses to open a course: its schedule id plus a distance extra.
     */
    static Intent schedule(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("SCHEDULE_ID", id).putExtra("DISTANCE", "1.2 km");
    }

    private static void signIn(String phone) throws Exception {
        // Cookies are cleared first so the new sign-in does not ride on the previous user's
        // session.
        OkHttpClientUtils.clearCookie();
        UserInfoLocalData user = new UserInfoLocalData();
        // The accid returned by the server becomes the local user's hashid, which later requests
        // and share links use.
        user.hashid = StandInHost.signIn(new JSONObject().put("phone", phone)).data.accid;
        RunTimeDataManager.getInstance().saveLoginStatus(true, user);
    }

    /** The apply status of the course for the signed-in user, as the app asks it. */
    private static AuditDetailData status(String id) {
        try {
            // StandInHost.call turns the callback-style request into a blocking result string,
            // which fastjson maps onto AuditDetailData; the checked interruption is rethrown
            // unchecked so callers need not declare it.
            return JSON.parseObject(StandInHost.call(cb -> HttpClientHelper.requestAuditDetail(id, cb)), AuditDetailData.class);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) throws InterruptedException {
        // setup runs create, start and resume, so any request made in onCreate or onResume has
        // already been sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // the screens load in onCreate or onResume; their answers arrive on the main looper
        StandInHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Screens without a progress view pass after a single idle; screens with one wait
            // until it is hidden.
            return controller.get().findViewById(R.id.detail_loading_progress) == null
                    || controller.get().findViewById(R.id.detail_loading_progress).getVisibility() != View.VISIBLE;
        });
        return controller;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        return controller(type, intent).get();
    }

    private static void click(Activity activity, int id) {
        // A missing id makes findViewById return null and fails here; idling afterwards lets
        // posted work run before the next assertion.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // Polls until the shadow reports a started Intent. Each call removes one Intent from the
        // shadow's queue, so two calls never return the same start.
        StandInHost.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        // Fails with a cast error if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest shown dialog that holds the view. */
    private static Dialog latest(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards and skips dismissed ones, so a reopened
        // sheet is found rather than an older, closed one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static String statusText() {
        Dialog status = latest(R.id.tvShow);
        // null while no status dialog is showing, which lets await keep polling.
        return status == null ? null : ((TextView) status.findViewById(R.id.tvShow)).getText().toString();
    }
}
