/*
 * Reloads the profile from the server on every resume, caches it in RunTimeDataManager and shows
 * it. The avatar tap starts the system picker, whose result starts the crop screen, and the next
 * resume brings in the new avatar. The nickname box is refilled only while the user has not edited
 * it, which mShownNickName tracks. saveEditAndExit sends a changed name before closing.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.HttpResult;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;

/**
 * The signed-in student's profile, as the server has it: the avatar (a tap picks a picture, which
 * UserCenterAvatarCropActivity crops and uploads), the nickname, which the title bar's action
 * saves, and the phone.
 */
public class UserCenterProfileActivity extends AbstractMineEditActivity {

    /**
     * Request code for the picture picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 1;

    private SimpleDraweeView mAvatar;
    private EditText mNickName;
    private TextView mPhone;
    /**
     * The text this screen last put in the nickname box, null before the first load; showProfile
     * compares it with the box to tell whether the user has typed since.
     */
    private String mShownNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_profile_activity);
        mActivityTitleBar.setTitle(getString(R.string.profile_title));
        mAvatar = (SimpleDraweeView) findViewById(R.id.profile_avatar);
        mNickName = (EditText) findViewById(R.id.profile_nickname);
        mPhone = (TextView) findViewById(R.id.profile_phone);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks a gallery app for an image from external storage; the chosen URI comes back
                // in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on each resume, including the return from the crop screen, so an avatar changed
        // there shows here.
        HttpClientHelper.requestUserInfo(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                HttpResult<UserResultData> result = TextUtils.isEmpty(response) ? null
                        : JSON.parseObject(response, new TypeReference<HttpResult<UserResultData>>() {
                        });
                // An empty reply or one without data changes nothing and shows no message; only a
                // network failure shows a toast.
                if (result != null && result.data != null) {
                    UserInfoLocalData userInfo = DataUtil.copyDataFromServer(result.data);
                    RunTimeDataManager.getInstance().setUserInfo(userInfo);
                    showProfile(userInfo);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                Toast.makeText(UserCenterProfileActivity.this, R.string.net_bad_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProfile(UserInfoLocalData userInfo) {
        ImageDisplayUtil.displayAvatar(mAvatar, userInfo.avatarUrl, 0);
        // Example: the box was filled with "Moon" and the user typed "Moon1", so a later load
        // leaves the edit alone. If the box still holds "Moon", the server's name replaces it and
        // becomes the new mShownNickName.
        if (mShownNickName == null || mShownNickName.equals(mNickName.getText().toString())) {
            mNickName.setText(userInfo.nickName);
            mShownNickName = mNickName.getText().toString();
        }
        mPhone.setText(userInfo.contactPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The crop screen is started without asking for its result; the reload in onResume
            // picks up the uploaded avatar instead.
            startActivity(new Intent(this, UserCenterAvatarCropActivity.class).setData(data.getData()));
        }
    }

    /**
     * Saves a changed nickname, then closes; an unchanged one closes at once.
     */
    @Override
    public void saveEditAndExit() {
        // The name is trimmed, so one made only of spaces counts as empty and the screen closes
        // without saving.
        final String nickName = mNickName.getText().toString().trim();
        UserInfoLocalData userInfo = RunTimeDataManager.getInstance().getUserInfo();
        // With no cached user, any non-empty name is sent.
        if (TextUtils.isEmpty(nickName) || (userInfo != null && nickName.equals(userInfo.nickName))) {
            finish();
            return;
        }
        HttpClientHelper.requestModifyNickName(nickName, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                HttpResult result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HttpResult.class);
                // On status 200 the cached nickname is updated before closing. Otherwise the
                // screen stays open and shows the server's message, or the parse error text when
                // the reply was empty.
                if (result != null && result.status == 200) {
                    RunTimeDataManager.getInstance().setUserNickName(nickName);
                    finish();
                } else {
                    Toast.makeText(UserCenterProfileActivity.this, result != null ? result.message
                            : getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                Toast.makeText(UserCenterProfileActivity.this, R.string.net_bad_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
