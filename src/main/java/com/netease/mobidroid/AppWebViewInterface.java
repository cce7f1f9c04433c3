/*
 * Exposes two methods to WebView JavaScript. One returns the stored JSON object with a userId
 * added, and the other passes an event string to DATracker.trackH5Event and always reports true.
 */
package com.netease.mobidroid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.netease.mobidroid.util.Logger;

import org.json.JSONObject;

public class AppWebViewInterface {

  private Context context;
  private JSONObject data;

  private static final String TAG = "DA.AppWebViewInterface";

  AppWebViewInterface(Context c, JSONObject data) {
    context = c;
    this.data = data;
  }

  /** js 通过 hubbledata_call_app 调用到该函数,获取app传递的数据 */
  @JavascriptInterface
  public String hubbledata_call_app() {
    // The result stays null, and the page receives null, when any step throws; the exception
    // message is only logged.
    String result = null;
    try {
      if (data == null) {
        data = new JSONObject();
      }
      DATracker tracker = DATracker.getInstance();
      String deviceId = DeviceIds.getDeviceId(context);
      String userId = deviceId;
      if (tracker != null) {
        userId = tracker.getUserId();
      }
      // Uses the tracker's user id, and falls back to the device id when there is no tracker or
      // the id is empty.
      if (TextUtils.isEmpty(userId)) {
        userId = deviceId;
      }
      data.put("userId", userId);
      result = data.toString();
    } catch (Exception e) {
      Logger.info(TAG, e.getMessage());
    }
    return result;
  }

  /**
   * js 调用到该函数,上报一条event
   */
  @JavascriptInterface
  public boolean hubbledata_track(final String event) {
    Logger.debug(TAG, "receive js data->" + event);
    DATracker.getInstance().trackH5Event(event);
    return true;
  }

}
