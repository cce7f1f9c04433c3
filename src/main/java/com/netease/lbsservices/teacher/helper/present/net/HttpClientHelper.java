/*
 * Builds and sends the student app's HTTP calls to its backend. Each static method turns its
 * arguments into a URL and, where needed, request parameters, a JSON body or a form body, then
 * hands it to OkHttpClientUtils.getAsync or postAsync together with the caller's
 * TextResponseCallback, or with null for the statistics and device uploads. Most base URLs are
 * static fields built from EnvConfig.getHostHttp() when the class loads, while later methods build
 * their URLs inline on each call. There is no instance state and no required call order; the
 * location-based calls need a loc array holding at least two numbers.
 */
package com.netease.lbsservices.teacher.helper.present.net;

import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.base.http.okhttp.RequestParams;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterForm;
import com.netease.lbsservices.teacher.helper.util.NosUploadTools;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import user.common.log.DebugLog;

/**
 * Every member is static and nothing is kept between calls, so callers never need an instance.
 */
public class HttpClientHelper {

    /**
     * These URL fields are evaluated once, when the class is first loaded, so the host is fixed at
     * that moment; a later host change reaches only the methods that call getHostHttp() inline.
     * The same path serves the GET in requestUserInfo and, through UPDATE_INFO, the POST in
     * updateUserInfo.
     */
    public static String USER_PROFILE_ACTION = EnvConfig.getHostHttp() + "/api/v1/student/info";      //个人信息

    public static String UPDATE_INFO = EnvConfig.getHostHttp() + "/api/v1/student/info";      //修改个人信息

    /**
     * There is no trailing slash, so requestApply inserts "/" itself; SCHEDULE_AUDIT_APPLY and
     * SCHEDULE_AUDIT_DETAIL hold the identical string and are used the same way.
     */
    public static String SCHEDULE_APPLY = EnvConfig.getHostHttp() + "/api/v1/student/schedule";      //申请排课

    /**
     * The booking and booked lists are fetched page by page, and their request methods append a
     * fixed page size of 20.
     */
    public static String BOOKING_LIST = EnvConfig.getHostHttp() + "/api/v1/student/class/open";      //预约中课程列表

    public static String BOOKED_LIST = EnvConfig.getHostHttp() + "/api/v1/student/class/closed";      //已约课程列表

    public static String STUDENT_SUBJECTS = EnvConfig.getHostHttp() + "/api/v1/student/subjects";      //获取全部科目

    public static String STUDENT_BANNER = EnvConfig.getHostHttp() + "/pub/api/v1/student/banner/home";      //获取banner

    /**
     * The prefix ends with a slash because the class id is appended directly, e.g. classId "abc"
     * and type "x" give .../class/abc/x. SERVER_ANALYSIS and CLASS_STATUS share this exact prefix.
     */
    public static String USER_CLICK = EnvConfig.getHostHttp() + "/api/v1/student/class/";      //统计点击上报

    public static String USER_LOGIN_ACTION = EnvConfig.getHostHttp() + "/api/v1/auth/registerOrLogin";      //登录

    /**
     * This content type is attached to every JSON request body built here, so those bodies go out
     * as UTF-8 JSON.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * requestSmsCode completes this as .../phone/{phone}/smscode.
     */
    public static String USER_SMS_SEND = EnvConfig.getHostHttp() + "/api/v1/auth/phone/";      //发送验证码

    public static String USER_EXISTS = EnvConfig.getHostHttp() + "/api/v1/auth/user/exists";      //检测用户是否存在

    /**
     * Unlike the other endpoints, this one is not under /api or /pub, and requestPreLogin posts a
     * form body to it rather than JSON.
     */
    public static String USER_PRE_LOGIN_ACTION = EnvConfig.getHostHttp() + "/login-reserved";      //登录

    public static String USER_CRASH_UP_ACTION = EnvConfig.getHostHttp() + "/pub/api/v1/student/crash_log";      //crash存储

    /**
     * requestUpToken chooses between this endpoint and USER_LOG_TOKEN_ACTION according to its type
     * argument.
     */
    public static String USER_FILE_TOKEN_ACTION = EnvConfig.getHostHttp() + "/uptoken/public";      //公开文件token请求

    public static String USER_LOG_TOKEN_ACTION = EnvConfig.getHostHttp() + "/uptoken/log";      //日志文件token请求

    public static String SCHEDULE_AUDIT_APPLY = EnvConfig.getHostHttp() + "/api/v1/student/schedule";      //申请旁听

    public static String SCHEDULE_AUDIT_DETAIL = EnvConfig.getHostHttp() + "/api/v1/student/schedule";      //申请详情

    public static String ORDER_LIST = EnvConfig.getHostHttp() + "/api/v1/student/order";      //获取订单列表

    /**
     * With the trailing slash, requestCancelOrder only appends the order id and "/cancel".
     */
    public static String CANCEL_ORDER = EnvConfig.getHostHttp() + "/api/v1/student/order/";      //取消订单

    public static String SERVER_ANALYSIS = EnvConfig.getHostHttp() + "/api/v1/student/class/";      //服务端统计点击上报

    /**
     * PAY_APPLY_URL, PAY_CANCEL and PAY_CONFIRM are the same prefix; each pay method appends the
     * schedule id and then its own action segment.
     */
    public static String PAY_APPLY_URL = EnvConfig.getHostHttp() + "/api/v1/student/schedule/";      //调起支付接口

    public static String ORDER_DETAIL = EnvConfig.getHostHttp() + "/api/v1/student/order/by_serial_number/";      //获取订单详情

    public static String PAY_CANCEL = EnvConfig.getHostHttp() + "/api/v1/student/schedule/";      //取消支付中订单

    public static String PAY_CONFIRM = EnvConfig.getHostHttp() + "/api/v1/student/schedule/";      //确认支付

    public static String FORCE_UPDATE = EnvConfig.getHostHttp() + "/pub/configs/version/device/1/client/0";      //更新

    public static String DYNAMIC_HOME = EnvConfig.getHostHttp() + "/pub/api/v1/student/dynamic/home";      //首页动态列表

    public static String OPEN_CLASS_LIST = EnvConfig.getHostHttp() + "/pub/api/v1/student/openClass/list";      //开课列表

    public static String CLASS_STATUS = EnvConfig.getHostHttp() + "/api/v1/student/class/";      //查询课程状态

    public static String SHARE_INFO = EnvConfig.getHostHttp() + "/pub/api/v1/student/share_info/";      //获取分享信息

    public static String FILTER_TAG = EnvConfig.getHostHttp() + "/pub/api/v1/student/filter/tag";      //获取筛选TAG

    public static String COURSE_COUNT = EnvConfig.getHostHttp() + "/pub/api/v1/student/filter/course/count";      //获取课程数量

    public static String COURSE_LIST = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedules";      //获取课程列表

    public static String MODIFY_NICK_NAME = EnvConfig.getHostHttp() + "/api/v1/student/info/nick_name";      //修改昵称

    public static void requestUserInfo(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(USER_PROFILE_ACTION, null, callback);
    }

    public static void updateUserInfo(JSONObject obj, TextResponseCallback callback) {
        // The whole JSONObject is serialized as given, so the caller decides which profile fields
        // are sent. obj must be non-null because toString is called on it.
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(UPDATE_INFO, body, callback);
    }

    public static void requestScheduleInfo(String currentScheduleId, TextResponseCallback callback) {
        // The URL is built inline, so it reads the host at call time. The schedule id goes both
        // into the path and into a scheduleId parameter.
        String url = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/" + currentScheduleId;
        RequestParams params = new RequestParams();
        params.put("scheduleId", currentScheduleId);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    public static void requestApply(String mCurrentScheduleId, TextResponseCallback callback) {
        // For example, id "s1" gives .../student/schedule/s1/apply, and the id is also added as a
        // request parameter.
        String url = SCHEDULE_APPLY + "/" + mCurrentScheduleId + "/apply";
        RequestParams params = new RequestParams();
        params.put("scheduleId", mCurrentScheduleId);
        OkHttpClientUtils.postAsync(url, params, callback);
    }

    public static void requestBookingList(int page, TextResponseCallback callback) {
        // Pages are requested 20 at a time, and the page number is passed through unchanged, so
        // its base is whatever the server expects.
        OkHttpClientUtils.getAsync(BOOKING_LIST + "?page=" + page + "&size=20", null, callback);
    }

    public static void requestBookedList(int page, TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(BOOKED_LIST + "?page=" + page + "&size=20", null, callback);
    }

    public static void requestAllSubjects(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(STUDENT_SUBJECTS, null, callback);
    }

    /**
     * When isQuiet is true this uses the offline list, otherwise the online list. loc must have at
     * least two entries; loc[0] and then loc[1] become the two-element "loc" array.
     */
    public static void requestScheduleList(int grade, double[] loc, boolean isQuiet, TextResponseCallback callback) {
        String pubOnline = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/online/list";
        String pubOffLine = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/offline/list";
        String url = isQuiet ? pubOffLine : pubOnline;
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // If a coordinate is NaN or infinite, JSONArray.put throws. The catch only prints the
            // error, and the request still goes out as "{}" because grade and loc were never
            // added.
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", grade);
            obj.put("loc", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logging depends on DebugLog.DEBUG, so the URL and body are printed only when that flag
        // is set.
        if (DebugLog.DEBUG) {
            DebugLog.i(OkHttpClientUtils.TAG, "url =" + url);
            DebugLog.i(OkHttpClientUtils.TAG, "param =" + obj.toString());
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, callback);
    }

    /**
     * This is the same request as requestScheduleList, plus paging in the query string with size
     * fixed at 20 and dpId sent in the body as "subjectId".
     */
    public static void requestScheduleListNext(int grade, double[] loc, int pageIndex, int dpId, boolean isQuiet, TextResponseCallback callback) {
        String pubOnline = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/online/list?page=" + pageIndex + "&size=" + 20;
        String pubOffLine = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/offline/list?page=" + pageIndex + "&size=" + 20;
        String url = isQuiet ? pubOffLine : pubOnline;
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", grade);
            obj.put("subjectId", dpId);
            obj.put("loc", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.DEBUG) {
            DebugLog.i(OkHttpClientUtils.TAG, "url =" + url);
            DebugLog.i(OkHttpClientUtils.TAG, "param =" + obj.toString());
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, callback);
    }

    public static void requestBanner(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(STUDENT_BANNER, null, callback);
    }

    /**
     * It builds .../class/{classId}/{type} and posts classId as "classHashId". With no callback
     * supplied, the caller cannot see the outcome.
     */
    public static void uploadUserBehavior(String type, String classId) {
        String url = USER_CLICK + classId + "/" + type;
        RequestParams params = new RequestParams();
        params.put("classHashId", classId);
        OkHttpClientUtils.postAsync(url, params, null);
    }

    /**
     * The caller's JSONObject is posted unchanged, so the caller assembles the login fields.
     */
    public static void requestLogin(JSONObject obj, TextResponseCallback callback) {
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(USER_LOGIN_ACTION, body, callback);
    }

    /**
     * The phone number appears both in the path and as a "phone" parameter.
     */
    public static void requestSmsCode(String phone, TextResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        OkHttpClientUtils.getAsync(USER_SMS_SEND + phone + "/smscode", params, callback);
    }

    public static void requestExists(String phone, TextResponseCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            // userType is put as the string "1", so it is serialized as a JSON string, not a
            // number.
            obj.put("userType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(USER_EXISTS, body, callback);
    }

    /**
     * The body is form-encoded rather than JSON. OkHttp's FormBody.Builder rejects null names and
     * values, so userName and password must be non-null, while phone is optional and added only
     * when present.
     */
    public static void requestPreLogin(String userName, String password, String phone, TextResponseCallback callback) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", userName)
                .add("password", password);
        if(phone != null){
            builder.add("phone",phone);
        }
         FormBody formBody = builder.build();
        OkHttpClientUtils.postAsync(USER_PRE_LOGIN_ACTION, formBody, callback);
    }

    public static void requestCrashSave(String message, TextResponseCallback callback) {
        // The try covers body creation and the send, so any exception from them, such as one from
        // a null message, is only printed. The debug log runs after postAsync and is skipped if
        // the send throws.
        try {
            RequestBody body = RequestBody.create(JSON, message);
            OkHttpClientUtils.postAsync(USER_CRASH_UP_ACTION, body, callback);
            if (DebugLog.DEBUG) {
                DebugLog.i(OkHttpClientUtils.TAG, "url =" + USER_CRASH_UP_ACTION);
                DebugLog.i(OkHttpClientUtils.TAG, "param =" + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestUpToken(int type, String filename, TextResponseCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fileName", filename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        // Only an exact match with NosUploadTools.FILE_TYPE goes to the public-file token
        // endpoint; any other type value falls through to the log-file token endpoint.
        if (type == NosUploadTools.FILE_TYPE) {
            OkHttpClientUtils.postAsync(USER_FILE_TOKEN_ACTION, body, callback);
        } else {
            OkHttpClientUtils.postAsync(USER_LOG_TOKEN_ACTION, body, callback);
        }
    }

    public static void requestAuditApply(String currentScheduleId, String currentAuditId, TextResponseCallback callback) {
        // For example, schedule "s1" and audit id "c2" give
        // .../schedule/s1/class/c2/visitor_apply, and both ids are repeated as the scheduleId and
        // classId parameters.
        String url = SCHEDULE_AUDIT_APPLY + "/" + currentScheduleId + "/class/" + currentAuditId + "/visitor_apply";
        RequestParams params = new RequestParams();
        params.put("scheduleId", currentScheduleId);
        params.put("classId", currentAuditId);
        OkHttpClientUtils.postAsync(url, params, callback);
    }

    public static void requestAuditDetail(String currentScheduleId, TextResponseCallback callback) {
        // For example, "s1" gives .../schedule/s1/apply_status, fetched with GET rather than
        // posted.
        String url = SCHEDULE_AUDIT_DETAIL + "/" + currentScheduleId + "/apply_status";
        RequestParams params = new RequestParams();
        params.put("scheduleId", currentScheduleId);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    public static void requestOrderList(int pageIndex, TextResponseCallback callback) {
        // Orders are paged 20 at a time, in the same way as the booking lists.
        OkHttpClientUtils.getAsync(ORDER_LIST + "?page=" + pageIndex + "&size=20", null, callback);
    }

    public static void requestCancelOrder(String orderHasId, TextResponseCallback callback) {
        // orderHasId is used both as the path segment and as the "orderHashId" parameter.
        String url = CANCEL_ORDER + orderHasId + "/cancel";
        RequestParams params = new RequestParams();
        params.put("orderHashId", orderHasId);
        OkHttpClientUtils.postAsync(url, params, callback);
    }

    public static void uploadServerAnalysis(String type, String classId) {
        // The URL has the same shape as in uploadUserBehavior, because SERVER_ANALYSIS equals
        // USER_CLICK, and it is likewise sent without a callback.
        String url = SERVER_ANALYSIS + classId + "/" + type;
        RequestParams params = new RequestParams();
        params.put("classHashId", classId);
        OkHttpClientUtils.postAsync(url, params, null);
    }

    public static void requestPayApply(int type, String classId, TextResponseCallback textResponseCallback) {
        // The gateway type is both the last path segment and the "gateway" parameter, e.g. type 2
        // and classId "s1" give .../schedule/s1/pay_apply/2.
        String url = PAY_APPLY_URL + classId + "/pay_apply/" + type;
        RequestParams params = new RequestParams();
        params.put("scheduleId", classId);
        params.put("gateway", type);
        OkHttpClientUtils.postAsync(url, params, textResponseCallback);
    }

    public static void requestOrderDetail(String serial_number, TextResponseCallback textResponseCallback) {
        // The serial number goes directly after the by_serial_number/ prefix and is repeated as a
        // parameter.
        String url = ORDER_DETAIL + serial_number;
        RequestParams params = new RequestParams();
        params.put("serial_number", serial_number);
        OkHttpClientUtils.getAsync(url, params, textResponseCallback);
    }

    public static void requestPayCancel(String classId, TextResponseCallback textResponseCallback) {
        // This posts to .../schedule/{classId}/pay_cancel. requestPayConfirm differs only in its
        // final segment, front_pay_confirm.
        String url = PAY_CANCEL + classId + "/pay_cancel";
        RequestParams params = new RequestParams();
        params.put("scheduleId", classId);
        OkHttpClientUtils.postAsync(url, params, textResponseCallback);
    }

    public static void requestPayConfirm(String classId, TextResponseCallback textResponseCallback) {
        String url = PAY_CONFIRM + classId + "/front_pay_confirm";
        RequestParams params = new RequestParams();
        params.put("scheduleId", classId);
        OkHttpClientUtils.postAsync(url, params, textResponseCallback);
    }

    public static void requestUpdateInfo(TextResponseCallback textResponseCallback) {
        String url = FORCE_UPDATE;
        OkHttpClientUtils.getAsync(url, null, textResponseCallback);
    }

    /**
     * md5 is sent as "md5Str". With org.json, putting a null value removes the key, so a null md5
     * leaves that field out entirely.
     */
    public static void requestDynamicHome(int grade, double[] loc, int dpId, String md5, TextResponseCallback callback) {
        String url = DYNAMIC_HOME;
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", grade);
            obj.put("subjectId", dpId);
            obj.put("loc", array);
            obj.put("md5Str", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.DEBUG) {
            DebugLog.i(OkHttpClientUtils.TAG, "url =" + url);
            DebugLog.i(OkHttpClientUtils.TAG, "param =" + obj.toString());
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        // This posts to DYNAMIC_HOME directly; it is the same string as the logged url.
        OkHttpClientUtils.postAsync(DYNAMIC_HOME, body, callback);
    }

    /**
     * In this URL-paged variant, page and size 20 go in the query string and the online or offline
     * choice is made by the path (onlineList or offlineList). The overload that takes a
     * CourseFilterBean instead posts to COURSE_LIST and carries both the page and the choice in
     * the body.
     */
    public static void requestDynamicList(int grade, double[] loc, int pageIndex, int dpId, boolean isQuiet, TextResponseCallback callback) {

        String pubOnline = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/onlineList?page=" + pageIndex + "&size=" + 20;
        String pubOffLine = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/offlineList?page=" + pageIndex + "&size=" + 20;
        String url = isQuiet ? pubOffLine : pubOnline;
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", grade);
            obj.put("subjectId", dpId);
            obj.put("loc", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, callback);
    }

    public static void requestOpenClassList(int pageIndex, int grade, TextResponseCallback callback) {
        // It asks for up to 1000 items per page, against the 20 used by the other paged calls, and
        // sends grade alone in the JSON body.
        String url = OPEN_CLASS_LIST + "?page=" + pageIndex + "&size=" + 1000;
        JSONObject obj = new JSONObject();
        try {
            obj.put("grade", grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, callback);
    }

    public static void requestClassStatus(String shareClassId, TextResponseCallback callback) {
        // shareClassId is appended straight after the .../class/ prefix that the statistics calls
        // also use, with no action segment after it.
        OkHttpClientUtils.getAsync(CLASS_STATUS + shareClassId, null, callback);
    }

    public static void requestSharedInfo(String classId, TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(SHARE_INFO + classId, null, callback);
    }

    public static void requestFilterTags(int grade, TextResponseCallback callback) {
        // This produces .../filter/tag/?subjectId=N, where N is the value passed as grade, e.g.
        // grade 3 gives ?subjectId=3.
        OkHttpClientUtils.getAsync(FILTER_TAG + "/?subjectId=" + grade, null, callback);
    }

    /**
     * The mapping shifts names: type is sent as "grade" and grade as "subjectId". For example,
     * type 2, grade 5 and loc {30.1, 120.2} give a body with grade 2, subjectId 5 and loc
     * [30.1,120.2] before any filters.
     */
    public static void requestCourseCount(int type, int grade, double[] loc, CourseFilterBean filterBean, TextResponseCallback callback) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", type);
            obj.put("loc", array);
            obj.put("subjectId", grade);
            // studentFilterForms is added only when there is at least one filter. A null bean, a
            // null list or an empty list all leave the key out rather than sending an empty array.
            if (filterBean != null && filterBean.studentFilterForms != null && !filterBean.studentFilterForms.isEmpty()) {
                JSONArray filters = new JSONArray();
                // Each FilterForm becomes one object with subId, subName and tagId, kept in list
                // order.
                for (FilterForm filterForm : filterBean.studentFilterForms) {
                    JSONObject object = new JSONObject();
                    object.put("subId", filterForm.subId);
                    object.put("subName", filterForm.subName);
                    object.put("tagId", filterForm.tagId);
                    filters.put(object);
                }
                obj.put("studentFilterForms", filters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(COURSE_COUNT, body, callback);
    }

    /**
     * For the filtered course list, paging travels in the body as "pageNo" and the online flag is
     * the inverse of isQuiet. So isQuiet true sends online false, which matches the offline choice
     * in the URL-based variants.
     */
    public static void requestDynamicList(int grade, double[] loc, int pageIndex, int dpId, boolean isQuiet, CourseFilterBean filterBean, TextResponseCallback callback) {

        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(loc[0]);
            array.put(loc[1]);
            obj.put("grade", grade);
            obj.put("subjectId", dpId);
            obj.put("loc", array);
            obj.put("pageNo", pageIndex);
            obj.put("online", !isQuiet);
            if (filterBean != null && filterBean.studentFilterForms != null && !filterBean.studentFilterForms.isEmpty()) {
                JSONArray filters = new JSONArray();
                for (FilterForm filterForm : filterBean.studentFilterForms) {
                    JSONObject object = new JSONObject();
                    object.put("subId", filterForm.subId);
                    object.put("subName", filterForm.subName);
                    object.put("tagId", filterForm.tagId);
                    filters.put(object);
                }
                obj.put("studentFilterForms", filters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(COURSE_LIST, body, callback);
    }

    /**
     * The new nickname is wrapped as the single field "content".
     */
    public static void requestModifyNickName(String nickName, TextResponseCallback textResponseCallback) {
        String url = MODIFY_NICK_NAME;
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, textResponseCallback);
    }

    /**
     * 获取推荐
     */
    public static void requestCourseRecommend(int type, String typeId, TextResponseCallback callback) {
        // type and typeId become path segments, e.g. type 1 and typeId "a" give
        // .../recommend/type/1/typeId/a.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v1/student/recommend/type/" + type + "/typeId/" + typeId, null, callback);
    }

    /**
     * 获取D/P信息
     */
    public static void requestDPScheduleInfo(String scheduleIdEnc, TextResponseCallback callback) {
        // This follows the same pattern as requestScheduleInfo, with the encoded id in the path
        // and again as a scheduleId parameter.
        String url = EnvConfig.getHostHttp() + "/pub/api/v1/student/public/comment/schedule/" + scheduleIdEnc;
        RequestParams params = new RequestParams();
        params.put("scheduleId", scheduleIdEnc);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    /**
     * 上传设备信息
     */
    public static void uploadDeviceInfo(JSONObject jn) {
        // jn is posted verbatim as JSON with no callback, and it must be non-null because toString
        // is called on it.
        String url = EnvConfig.getHostHttp() + "/pub/system/equipmentInfo";
        RequestBody body = RequestBody.create(JSON, jn.toString());
        OkHttpClientUtils.postAsync(url, body, null);
    }

    public static void checkOauthUser(String openId, TextResponseCallback callback) {
        // openId is concatenated raw into the query, so it must already be URL-safe.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v1/auth/check?thirdId=" + openId, null, callback);
    }

    public static void requestWeChatInfo(String accessToken, String openId, TextResponseCallback callback) {
        // This is the only request to a host other than EnvConfig.getHostHttp(). Both the token
        // and the id are placed raw in the query string of an external user-info endpoint.
        OkHttpClientUtils.getAsync("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId, null, callback);
    }

    public static void requestAdvertBefore(String scheduleIdHasId, TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/pub/api/v1/student/beforeClassAd/" + scheduleIdHasId,null, callback);
    }

    public static void requestScheduleList(int pageNum, boolean isOpen, TextResponseCallback callback) {
        // isOpen is written into the query by string concatenation as true or false, and no page
        // size is sent.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v2/student/schedule/owner/list?pageNum=" + pageNum + "&isOpen=" +  isOpen,null, callback);
    }

    public static void requestTeachClassList(String scheduleId, int pageNum, TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v2/student/teachClass/list?scheduleId=" + scheduleId + "&pageNum=" +  pageNum,null, callback);
    }

    public static void requestJoinOrLaunchGroup(String scheduleId, int joinOrSponsor, String grouponInfoId, TextResponseCallback callback) {
        // All four values appear twice, in the query string and in the JSON body, with device
        // fixed to Android. For example, schedule "s1", joinOrSponsor 1 and group "g1" give
        // .../sponsor/s1?joinOrSponsor=1&grouponInfoId=g1&device=Android.
        String url = EnvConfig.getHostHttp() + "/api/v2/student/groupPurchase/sponsor/" + scheduleId +
                "?joinOrSponsor=" + joinOrSponsor + "&grouponInfoId=" + grouponInfoId + "&device=Android";
        JSONObject obj = new JSONObject();
        try {
            obj.put("scheduleId", scheduleId);
            obj.put("joinOrSponsor", joinOrSponsor);
            obj.put("grouponInfoId", grouponInfoId);
            obj.put("device", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, obj.toString());
        OkHttpClientUtils.postAsync(url, body, callback);
    }

    public static void requestGroupOrderDetail(String hashid, TextResponseCallback callback) {
        // The same hash id fills both the path segment and the grouponInfoHashId query value.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v2/student/groupPurchase/after/sponsor/" +
                hashid + "?grouponInfoHashId=" + hashid, null, callback);
    }

    public static void requestGroupOnCount(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v2/student/groupPurchase/groupon/count", null, callback);
    }

    public static void requestGroupOnMember(String grouponInfoId, TextResponseCallback callback) {
        // As in requestGroupOrderDetail, the one id fills both the path and the grouponInfoHashId
        // query value, here on the public /pub path.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/pub/api/v2/student/schedule/grouponRecord/detail/" +
                grouponInfoId + "?grouponInfoHashId=" + grouponInfoId, null, callback);
    }

    public static void requestScheduleInfoV2(String scheduleId, TextResponseCallback callback) {
        // isInvite and grouponInfoHashId are always sent as 0 here, and scheduleId goes into the
        // path and into a parameter.
        String url = EnvConfig.getHostHttp() + "/pub/api/v2/student/schedule/" + scheduleId + "?isInvite=" + 0 + "&grouponInfoHashId=" + 0;
        RequestParams params = new RequestParams();
        params.put("scheduleId", scheduleId);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    public static void requestPayGroup(String grouponInfoId, TextResponseCallback callback) {
        // This is a plain GET with the group id as the final path segment.
        OkHttpClientUtils.getAsync(EnvConfig.getHostHttp() + "/api/v2/student/groupPurchase/grouponInfo/" + grouponInfoId, null, callback);
    }

}
