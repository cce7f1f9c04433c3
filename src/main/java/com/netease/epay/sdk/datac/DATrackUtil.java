/*
 * Collects analytics events from the payment screens and uploads them in the background. The
 * trackEvent overloads fill a property map and queue a DAUploadRunnable on a shared thread pool.
 * On a worker thread the runnable turns the map into a JSON record with wrapData, merged with the
 * device and app fields that init stores once in FIXEDPARAM. It then Base64-encodes the record and
 * sends it as the URL-encoded data query parameter of a GET request. init must run before the
 * first upload, because the upload reads the client and the fixed fields that init sets up.
 */
package com.netease.epay.sdk.datac;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.NetworkUtils;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DATrackUtil {
    // app.host, when set, points the tracker at this machine's stand-in
    private static final String HOST = System.getProperty("app.host") != null
            ? System.getProperty("app.host") + "/track/s" : "http://track.example/track/s";
    /**
     * Key under which trackEvent stores the event id in the property map; wrapData moves it from
     * there to the top level of the JSON record.
     */
    private static final String EVENTID = "eventId";

    public static class EventID {
        // 启动
        public static final String ENTER = "enter";

        public static final String REFETCH_AUTH_CODE = "reFetchAuthCode";

        // 添加新卡
        public static final String ADD_NEW_CARD = "addNewCard";
        // 使用原有银行卡
        public static final String SWITCH_PAY_METHOD = "switchPayMethod";
        // 输入卡号
        public static final String INPUT_FINISHED = "inputFinished";
        // 取消
        public static final String CANCEL = "cancel";
        // 退出
        public static final String CLOSE = "close";
        // 回到卡号界面
        public static final String ALTER_CARD_NUM = "alterCardNum";
        // 回到卡信息界面
        public static final String ALTER_CARD_DETAIL = "alterCardDetail";
        // 确认支付
        public static final String PAY = "pay";
        // 添加银行卡
        public static final String ADD_CARD = "addCard";
        // 在线人脸识别结果
        public static final String ENTRY_DETECT_RESULT = "entryDetectResult";
        // 切优惠
        public static final String SWITCH_PREFERENTIAL = "switchPreferential";
        // 开始人脸检测
        public static final String BEGIN_DETECT = "beginDetect";
        // 点击下一步
        public static final String NEXT_BUTTON_CLICKED = "nextButtonClicked";
        // 取消上传
        public static final String CANCEL_RE_UPLOAD = "cancelReupload";
        // 查看优惠详情
        public static final String CHECK_PREFERENTIAL_DETAIL = "checkPreferentialDetail";
        // 重新上传
        public static final String RE_UPLOAD = "reupload";
        // 点击弹窗退出按钮
        public static final String CANCEL_GO_BACK = "cancelGoBack";
        // 点击弹窗取消按钮
        public static final String CONFIRM_GO_BACK = "confirmGoBack";
        // 人脸识别返回
        public static final String FACE_DETECT_RESULT = "faceDetectResult";
        // 点击营销主按钮
        public static final String CHECK_MARKETING_INFO = "checkMarketingInfo";
        // 确定退出
        public static final String CONFIRM = "confirm";
        // 获取验证码
        public static final String GET_VERIFICATION_CODE_BUTTON_CLICKED = "getVerificationCodeButtonClicked";
        // 点击手机收不到验证码提示
        public static final String CAN_NOT_RECEIVE_VERIFICATION_CODE_BUTTON_CLICKED = "canNotReceiveVerificationCodeButtonClicked";
        // 点击修改支付方式
        public static final String ALTER_PAY_CHOOSER = "alterPayChooser";
        // 触发引导
        public static final String TRIGGER_SUGGESTIONACTION = "triggerSuggestAction";

        public static final String SCAN_RESULT_WRONG = "scanResultWrong";
        public static final String SCAN_RESULT = "scanResult";
        public static final String FLASH_LIGHT_BUTTON_CLICKED = "flashlightButtonClicked";
        public static final String BACK_BUTTON_CLICKED = "backButtonClicked";
        public static final String FIND_PASSWORD_BUTTON_CLICKED = "findPasswordButtonClicked";
        public static final String CLOSE_BUTTON_CLICKED = "closeButtonClicked";
        public static final String CONFIRM_BUTTON_CLICKED = "confirmButtonClicked";
        public static final String RETRY_DETECT = "retryDetect";
        public static final String LICENSE_DOWNLOAD_FAIL = "licenseDownloadFail";
        public static final String CONFIRM_FINISHED = "confirmFinshed";
        public static final String CANCEL_RETRY_DETECT = "cancelRetryDetect";
        public static final String INITIALIZE_ERROR = "initializeError";
    }

    public static class Category {
        public static final String THREE_FACTOR = "threeFactor";
        public static final String VALIDATE_BINDED_CARD = "validateBindedCard";
        public static final String ADD_CARD = "addCard";
        public static final String SUGGESTION_ACTION = "suggestAction";
        public static final String PAY = "pay";
        public static final String FACE_DETECT = "faceDetect";
        public static final String CREDIT_PAY = "creditPay";
        public static final String SET_SHORT_PASSWORD = "setShortPassword";
        public static final String VALIDATE_SHORT_PASSWORD = "validateShortPassword";
        public static final String BANK_CARD_OCR = "bankCardOCR";
        public static final String QUHUA_ASSOSIATE_CONFIRM = "assosiateConfirm";
    }

    public static class Label {
        public static final String THREE_FACTOR_CE = "threeFactorCertificate";
        public static final String SELECT_CARD = "selectCard";
        public static final String INPUT_CARD_NUM = "inputCardNum";
        public static final String INPUT_CARD_INFO = "inputCardInfo";
        public static final String PREFERENTIAL_DETAIL = "preferentialDetail";
        public static final String FACE_DETECT = "faceDetect";
        public static final String CREDIT_PAY = "creditPay";
        public static final String BANK_CARD_SCAN_RESULT = "bankCardScanResult";
        public static final String BANK_CARD_SCAN = "bankCardScan";
        public static final String SET_NEW_SHORT_PASSWORD = "setNewShortPassword";
        public static final String CONFIRM_NEW_SHORT_PASSWORD = "confirmNewShortPassword";
        public static final String PAY_INFO = "payInfo";
        public static final String QUHUA_ASSOSIATE_CONFIRM = "assosiateConfirm";
        public static final String VALIDATE_SHORT_PASSWORD = "validateShortPassword";
        public static final String INPUT_VERIFICATION_CODE = "inputVerificationCode";
        public static final String PAY_METHOD = "payMethod";
    }

    /**
     * These keys stay in the property map and end up inside the nested attributes object of the
     * record.
     */
    public static class Attribute {
        public static final String ENTRY_TYPE = "entryType";
        public static final String CONDITION = "condition";
        public static final String RESULT = "result";
        public static final String DETECT_ENTRIES = "detectEntries";
        public static final String PREFERENTIAL_TYPE = "preferentialType";
        public static final String ERROR_TYPE = "errorType";
        public static final String BIZ_TYPE = "bizType";
        public static final String BUSINESS_SEQUENCE = "businessSequence";
        public static final String PAY_METHOD = "payMethod";
        public static final String CARD_TYPE = "cardType";
        public static final String LEVEL = "level";
        public static final String ERROR = "error";
        public static final String ERRORDESC = "errordesc";

    }

    /**
     * Pool size is twice the processor count, so a four-core device gets eight upload threads; the
     * fixed pool queues any further tasks without bound.
     */
    private static final int NUM_CPU_BOUND_THREADS = Runtime.getRuntime().availableProcessors();
    static final ExecutorService sBoundExecutor = Executors.newFixedThreadPool(NUM_CPU_BOUND_THREADS * 2);

    /**
     * Built once by init and used by every DAUploadRunnable; it is null until init runs.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Device and app fields filled by init and copied into the top level of every record that
     * wrapData builds.
     */
    private static final HashMap<String, String> FIXEDPARAM = new HashMap<String, String>(30);

    private static boolean inited = false;


    /**
     * Sets up the HTTP client and the fixed fields; the Context supplies the screen metrics and
     * the package name used as appChannel.
     */
    public static void init(Context context) {
        if (!inited) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            FIXEDPARAM.clear();
            FIXEDPARAM.put("dataType", "e");
            FIXEDPARAM.put("sdkType", "Android");
            FIXEDPARAM.put("epaySDKVersion", "android5.0.0");
            FIXEDPARAM.put("appKey", "YOUR_TRACK_APP_KEY");
            // A fresh random UUID is made only inside the guarded block, so every record uploaded
            // in this process shares one session id.
            FIXEDPARAM.put("sessionUuid", java.util.UUID.randomUUID().toString());
            FIXEDPARAM.put("appVersion", "android5.0.0");
            FIXEDPARAM.put("appChannel", context.getPackageName());
            FIXEDPARAM.put("devicePlatform", "Android");
            FIXEDPARAM.put("deviceOs", "Android");
            FIXEDPARAM.put("deviceOsVersion", Build.VERSION.RELEASE);
            FIXEDPARAM.put("deviceModel", Build.MODEL);
            FIXEDPARAM.put("deviceManufacturer", Build.MANUFACTURER);
            FIXEDPARAM.put("deviceResolution", "" + displayMetrics.density);
            FIXEDPARAM.put("screenWidth", "" + displayMetrics.widthPixels);
            FIXEDPARAM.put("screenHeight", "" + displayMetrics.heightPixels);
            FIXEDPARAM.put("deviceCarrier", NetworkUtils.getNetworkOperator(context));
            FIXEDPARAM.put("localeLanguage", Locale.getDefault().getLanguage());
            inited = true;
        }

    }

    public static void trackSuggestActionOccur(String eventId, String label, String errorDesc) {
        Map<String, String> prop = new HashMap<>();
        prop.put(DATrackUtil.Attribute.ERRORDESC, errorDesc);
        DATrackUtil.trackEvent(eventId,
                DATrackUtil.Category.SUGGESTION_ACTION,
                label, prop);
    }

    /**
     * Adds category and label to the map, creating one when prop is null, then hands over to the
     * two-argument trackEvent; the caller's map is modified in place.
     */
    public static void trackEvent(String eventId, String category, String label, Map<String, String> prop) {
        if (prop == null) {
            prop = new HashMap<>();
        }
        prop.put("category", category);
        prop.put("label", label);
        DATrackUtil.trackEvent(eventId, prop);
    }

    /**
     * Tags the event with the request business type from JsonBuilder; when that value is null, the
     * bizType attribute is left out.
     */
    public static void trackEventWithBizType(String eventId, String category, String label, boolean isForgetPay) {
        HashMap<String, String> prop = new HashMap<String, String>();
        String strBizType = JsonBuilder.getRequestBizTypeJsonValue(isForgetPay);
        if (strBizType != null)
            prop.put(Attribute.BIZ_TYPE, strBizType);
        trackEvent(eventId, category, label, prop);

    }

    /**
     * Stamps the map with the event id, the current step sequence from ControllerRouter, the
     * business type name and, when known, the user id, then queues the upload. A null map sends
     * nothing, but the overloads above always pass a map.
     */
    public static void trackEvent(String eventid, Map<String, String> prop) {
        if (prop != null) {
            prop.put(EVENTID, eventid);
            prop.put(DATrackUtil.Attribute.BUSINESS_SEQUENCE, ControllerRouter.getSteps());
            prop.put("businessType", BizType.getBizTypeString(CoreData.bizType));
            // userId is added only when credentials exist and carry a non-empty id; wrapData later
            // lifts it to the top level.
            if (!(BaseData.userCredentials == null) && !TextUtils.isEmpty(BaseData.userCredentials.userId)) {
                prop.put("userId", BaseData.userCredentials.userId);
            }

            print(prop);
            // The runnable copies the map when it is constructed on this thread, so later changes
            // by the caller do not reach the upload.
            sBoundExecutor.submit(new DAUploadRunnable(prop));
        }
    }

    /**
     * Queues an already built payload; the runnable skips wrapData for it and only URL-encodes the
     * string before sending.
     */
    public static void batchSendEvent(String data) {
        sBoundExecutor.submit(new DAUploadRunnable(data));
    }

    /**
     * One upload task: it holds either a property map to be wrapped or a ready payload string, and
     * makes a blocking HTTP call on a pool thread.
     */
    private static class DAUploadRunnable implements Runnable {

        private Map<String, String> prop = new HashMap<>();
        private String data;


        public DAUploadRunnable(String data) {
            this.data = data;
        }

        public DAUploadRunnable(Map<String, String> param) {
            // A copy, so the removal of lifted keys by wrapData in run never touches the caller's
            // map.
            this.prop.putAll(param);
        }


        @Override
        public void run() {
            String url = null;
            // A non-empty map replaces data with the wrapped record; an empty map, as left by the
            // string constructor, keeps the given string.
            if (prop != null && !prop.isEmpty()) {
                data = DATrackUtil.wrapData(prop);
            }
            // An empty payload, for example when wrapData hit a JSONException and returned an
            // empty string, is not sent at all.
            if (!TextUtils.isEmpty(data)) {
                Request.Builder builder = new Request.Builder().addHeader("X-SHA1-APPKEY", DigestUtil.getSHA("YOUR_TRACK_APP_KEY"));
                String ip = "127.0.0.1";
                builder.addHeader("X-CLIENT-IP", ip);
                try {
                    // Base64 text can contain plus, slash and equals signs, which must be
                    // percent-encoded to survive as a query value.
                    String encode = URLEncoder.encode(data, "utf-8");
                    url = HOST + "?data=" + encode;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtil.e("DATrackUtil : url encode error", e);
                    // If UTF-8 encoding is reported as unsupported, the raw payload is appended
                    // instead of dropping the event.
                    url = HOST + "?data=" + data;
                }
                builder.url(url);

                Response resp = null;

                try {
                    // execute blocks this pool thread until a response or a timeout arrives; the
                    // code and message are only logged, and an IOException is swallowed, so the
                    // event is lost without retry.
                    resp = sOkHttpClient.newCall(builder.build()).execute();
                    String responseCode = resp.code() + "";
                    String responseMsg = resp.message();
                    LogUtil.d("DATrackUtil_wrapData:" + "code" + responseCode + "msg" + responseMsg);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the response releases its connection; resp stays null when the call
                    // threw.
                    if (resp != null)
                        resp.close();
                }
            }
        }
    }

    /**
     * 拼装数据
     */
    public static String wrapData(Map<String, String> param) {

        // Returned as is when building the JSON fails, which makes DAUploadRunnable skip the
        // upload.
        String dataParam = "";
        JSONObject jsonParam;
        try {
            // Starts from a copy of the fixed device fields, so the top level of the record holds
            // them plus the lifted keys below.
            jsonParam = new JSONObject(FIXEDPARAM);

            // Each lifted key is removed from param so that it does not also appear inside
            // attributes; this changes the map passed in.
            if (param.containsKey(EVENTID)) {
                jsonParam.put(EVENTID, param.get(EVENTID));
                param.remove(EVENTID);
            } else {
                // Maps without an event id, such as one built outside trackEvent, get the generic
                // android-sdk id.
                jsonParam.put(EVENTID, "android-sdk");
            }

            if (param.containsKey("category")) {
                jsonParam.put("category", param.get("category"));
                param.remove("category");
            }

            if (param.containsKey("label")) {
                jsonParam.put("label", param.get("label"));
                param.remove("label");
            }

            if (param.containsKey("userId")) {
                jsonParam.put("userId", param.get("userId"));
                param.remove("userId");
            }

            // Timestamp in milliseconds since the epoch, taken at wrap time on the worker thread
            // rather than when the event was tracked.
            jsonParam.put("occurTime", System.currentTimeMillis());


            // Whatever remains in param, such as the step sequence, business type and caller
            // attributes, becomes the attributes object.
            JSONObject attribute = new JSONObject(param);
            attribute.put("channel", "SDK");
            // The account id is sent only as its SHA-256 digest, and only when it is non-empty.
            if (!TextUtils.isEmpty(BaseData.accountId)) {
                attribute.put("accid", DigestUtil.getSHA256(BaseData.accountId));
            }
            // put removes the key when the value is null, so a missing platform or order id is
            // simply absent from attributes.
            attribute.put("pfid", BaseData.orderPlatformId);
            attribute.put("ordid", BaseData.orderId);
            jsonParam.put("attributes", attribute);
            LogUtil.d("DATrackUtil_wrapData:" + jsonParam.toString());
            // The JSON text is turned into bytes with the platform default charset and then
            // Base64-encoded; this string becomes the data query parameter.
            dataParam = SdkBase64.encode(jsonParam.toString().getBytes());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataParam;
    }

    /**
     * Called with each stamped map before upload; its body is empty, so it has no effect.
     */
    private static void print(Map<String, String> prop) {
    }


}
