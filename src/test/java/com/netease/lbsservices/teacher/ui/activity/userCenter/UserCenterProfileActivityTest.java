/*
 * Runs the profile screen's avatar flow under Robolectric with native graphics, so real PNG
 * encoding and decoding work. Before each test the server is started, a phone number is signed in
 * and the local login status is set; after each test that status is cleared. fromMeTab opens the
 * main tab activity on its user-center tab, clicks a view and returns the intent that click
 * started, which the order tests reuse too. The test goes from the picker result to the crop
 * screen, the upload and a resume, then checks the stored picture, the avatar request, the saved
 * user info and an unsaved nickname.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the start command's graphics mode, where pictures are decoded natively. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterProfileActivityTest {

    @Before
    public void signIn() throws Exception {
        // Started before the sign-in below, which is sent to it.
        StandInHost.server();
        StandInHost.signIn(new JSONObject().put("phone", "13800000002"));
        // The app's local login status is separate from the server sign-in; this user info starts
        // empty, and the test later reads its avatarUrl back.
        RunTimeDataManager.getInstance().saveLoginStatus(true, new UserInfoLocalData());
    }

    @After
    public void signOut() {
        // The manager is a singleton, so the status is cleared here or it would carry into the
        // next test.
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    /** What the "me" tab starts when the student taps the view. */
    public static Intent fromMeTab(int view) {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(IntentUtils.INDEX, IntentUtils.NB_USER_CENTER);
        // setup() runs create, start and resume, so the tab's views exist and take clicks.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, tab).setup().get();
        tabs.findViewById(view).performClick();
        // Robolectric records the started activity instead of launching it; the caller builds the
        // screen from this intent, e.g. the profile screen from R.id.uc_profile_loginin.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** A picked picture, cropped, is uploaded and becomes the avatar the profile shows; a nickname typed meanwhile stays. */
    @Test
    public void croppedAvatarIsUploadedAndShown() throws Exception {
        ActivityController<UserCenterProfileActivity> controller = Robolectric.buildActivity(UserCenterProfileActivity.class,
                fromMeTab(R.id.uc_profile_loginin)).setup();
        UserCenterProfileActivity profile = controller.get();
        TextView nickName = profile.findViewById(R.id.profile_nickname);
        // The profile fills in only after its request answers, so the test waits rather than
        // reading at once.
        StandInHost.await(() -> nickName.length() > 0);
        assertEquals("林小雨", nickName.getText().toString());
        assertEquals("13800000002", ((TextView) profile.findViewById(R.id.profile_phone)).getText().toString());
        // a new nickname, typed but not saved yet
        nickName.setText("小雨同学");

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 300x200 picture is not square, so the square upload checked later shows the crop took
        // effect.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar click starts a picker; feeding it RESULT_OK with the file's uri acts as the
        // pick, after which the profile starts the crop screen.
        profile.findViewById(R.id.profile_avatar).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(profile).getNextStartedActivity();
        UserCenterAvatarCropActivity crop = Robolectric.buildActivity(UserCenterAvatarCropActivity.class, cropIntent).setup().get();
        // Taken before the action click so it can still be checked once the crop screen starts
        // finishing.
        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.ImageView_image)).getDrawable()).getBitmap();
        crop.findViewById(R.id.activity_action).performClick();
        StandInHost.await(crop::isFinishing);
        assertFalse("the finishing crop screen's picture is recycled before destroy", shown.isRecycled());
        String url = shadowOf(crop).getResultIntent().getStringExtra(AbstractCropActivity.FILE_URL);
        assertTrue(url.startsWith(System.getProperty("app.host") + "/uploads/"));
        // Fetches the uploaded picture from the host; equal sides show that a square was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(stored.getWidth(), stored.getHeight());
        }

        // Pausing and resuming plays the return from the crop screen before the avatar is checked.
        controller.pause().resume();
        SimpleDraweeView avatar = profile.findViewById(R.id.profile_avatar);
        StandInHost.await(() -> avatar.getController() != null);
        // the avatar asks for the stored picture (Fresco can't fetch here: its pooled memory is native)
        assertTrue(((PipelineDraweeController) avatar.getController())
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build()));
        // The new url is also kept in the runtime user info, and the typed nickname survives the
        // resume.
        assertEquals(url, RunTimeDataManager.getInstance().getUserInfo().avatarUrl);
        assertEquals("小雨同学", nickName.getText().toString());
    }
}
