/*
 * Shows a share dialog and routes the user's choice. Choices 1 and 2 send a web-page message
 * through the WeChat open SDK to a chat or to the timeline. Choice 3 opens the in-app contact list
 * when the user is logged in. Share links are built from a string resource plus the item id, with
 * the user's hash id and grouponInfoId appended when available.
 */
package com.netease.lbsservices.teacher.helper.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.BitmapUtil;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import im.plugin.contact.activity.ContactListActivity;

public class SharedHelper {

    public void doGroupShareDialog(final String hclassType, final String customerCourtName,
                                   final IWXAPI api, final Activity context, final String title, final String desc, final String id, final String grouponInfoId) {
        DialogUtil.createShareGroup(hclassType, customerCourtName, context, new DialogUtil.DialogActionPerform() {
            @Override
            public void doOkAction(Object object) {
                // The dialog reports the choice as an Integer; any other object or value sends
                // nothing.
                if (object instanceof Integer) {
                    int which = (int) object;
                    if (which == 1) {
                        // flag 0 selects a chat session and 1 the timeline, as mapped in weiChat.
                        weiChat(api, context, 0, title, desc, id, grouponInfoId);
                    } else if (which == 2) {
                        weiChat(api, context, 1, title, desc, id, grouponInfoId);
                    } else if (which == 3) {
                        hlhkShare(context);
                    }

                }
            }

            @Override
            public void doCancelAction(Object object) {
            }
        });
    }

    public void weiChat(IWXAPI api, Activity context, int flag,
                        String title, String desc, String scheduleId, String grouponInfoId) {
        // If the client is not installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // This path always builds the share variant of the link (share is true).
            webpage.webpageUrl = makeShareLinkUrl(context, true, scheduleId, grouponInfoId);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.mediaObject = webpage;
            msg.description = desc;
            msg.title = title;
            // The launcher icon is scaled to 120x120 and converted to bytes to form the message
            // thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_app);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only flag 0 maps to a chat session; every other value goes to the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    public void hlhkShare(Activity context) {
        // Sharing to contacts requires login; otherwise a toast is shown and nothing is opened.
        if (!RunTimeDataManager.getInstance().isLogined()) {
            Toast.makeText(context, "您还未登录", Toast.LENGTH_LONG).show();
        } else {
            ContactListActivity.start(context);
        }
    }

    public String makeShareLinkUrl(Activity context, boolean share, String id, final String grouponInfoId) {
        String shareUrl;
        if (share) {
            shareUrl = context.getString(R.string.hlhk_shared_url);
        } else {
            shareUrl = context.getString(R.string.hlhk_shared_url_screenshot);
        }
        StringBuilder builder = new StringBuilder();
        // Parameters follow the id directly. For example, with base B, id "42", a logged-in hash
        // id "h1" and grouponInfoId "g7", the result is B + "42&referenceId=h1&grouponInfoId=g7".
        builder.append(shareUrl).append(id);
        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        // If the user is logged in but no user info is set, getUserHashId returns "", so
        // "&referenceId=" is appended with no value.
        if (isLogin) {
            String hashid = RunTimeDataManager.getInstance().getUserHashId();
            builder.append("&referenceId=").append(hashid);
        }
        // A null or empty grouponInfoId adds nothing.
        if (!TextUtils.isEmpty(grouponInfoId)) {
            builder.append("&grouponInfoId=").append(grouponInfoId);
        }
        return builder.toString();
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final SharedHelper instance = new SharedHelper();
    }

    public static SharedHelper getInstance() {
        return SharedHelper.InstanceHolder.instance;
    }


}
