/*
 * Serves a signed-in student's calls by reading and changing the shared Store. answer holds the
 * Store's lock for the whole call, finds the user from the session cookie (refusing with status -1
 * when there is none), then tries the path patterns in turn and finally the fixed paths. The
 * class-status pattern is tried only in the default branch, after the fixed paths, so that
 * /api/v1/student/class/open reaches the class list rather than being read as a class id. apply,
 * pay and sponsor add orders (sponsor also adds a group-buy member), while cancel and pay_cancel
 * mark an unpaid or paying order cancelled and drop the user from its group buy. The listing calls
 * (orders, classes, own courses, passed classes, status) derive each lesson's and course's state
 * from the current time.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.refuse;

/**
 * The app server's paths for a signed-in student, /api/v1/student/... and /api/v2/student/...:
 * each needs the session cookie of registerOrLogin and answers status -1 without one. The profile
 * and its changes, orders and an order's detail, apply, visit, pay, cancel, group buys, the student's classes and courses, class status,
 * recommendations, and the attend/leave reports.
 */
class StudentHandler extends StandInServer.JsonHandler {

    private static final Pattern ORDER_CANCEL = Pattern.compile("/api/v1/student/order/([^/]+)/cancel");
    private static final Pattern ORDER_DETAIL = Pattern.compile("/api/v1/student/order/by_serial_number/([^/]+)");
    private static final Pattern APPLY = Pattern.compile("/api/v1/student/schedule/([^/]+)/apply");
    private static final Pattern VISIT = Pattern.compile("/api/v1/student/schedule/([^/]+)/class/([^/]+)/visitor_apply");
    private static final Pattern PAY = Pattern.compile("/api/v1/student/schedule/([^/]+)/pay_apply/(\\d+)");
    private static final Pattern STATUS = Pattern.compile("/api/v1/student/schedule/([^/]+)/apply_status");
    private static final Pattern CLASS = Pattern.compile("/api/v1/student/class/([^/]+)");
    private static final Pattern CLASS_REPORT = Pattern.compile("/api/v1/student/class/([^/]+)/(attend|leave)");
    private static final Pattern RECOMMEND = Pattern.compile("/api/v1/student/recommend/type/(\\d+)/typeId/([^/]+)");
    private static final Pattern SPONSOR = Pattern.compile("/api/v2/student/groupPurchase/sponsor/([^/]+)");
    private static final Pattern PAY_STEP = Pattern.compile("/api/v1/student/schedule/([^/]+)/(pay_cancel|front_pay_confirm)");
    private static final Pattern GROUPON = Pattern.compile("/api/v2/student/groupPurchase/after/sponsor/([^/]+)");

    private final Store store;
    private final CourseHandler courses;

    StudentHandler(Store store) {
        this.store = store;
        this.courses = new CourseHandler(store);
    }

    @Override
    protected Object answer(StandInServer.Call call) {
        synchronized (store) {
            JSONObject user = store.sessionUser(call);
            if (user == null) {
                return refuse("请先登录");
            }
            long now = System.currentTimeMillis();
            Matcher m;
            if ((m = ORDER_CANCEL.matcher(call.path)).matches()) {
                return cancel(user, m.group(1));
            } else if ((m = ORDER_DETAIL.matcher(call.path)).matches()) {
                return orderDetail(user, m.group(1));
            } else if ((m = APPLY.matcher(call.path)).matches()) {
                return apply(user, m.group(1));
            } else if ((m = VISIT.matcher(call.path)).matches()) {
                return visit(user, m.group(1), m.group(2), now);
            } else if ((m = PAY.matcher(call.path)).matches()) {
                return pay(user, m.group(1));
            } else if ((m = STATUS.matcher(call.path)).matches()) {
                return status(user, m.group(1), now);
            } else if ((m = CLASS_REPORT.matcher(call.path)).matches()) {
                JSONObject event = new JSONObject(true);
                event.put("user", user.getString("hashId"));
                event.put("class", m.group(1));
                event.put("type", m.group(2));
                event.put("time", now);
                store.classReports.add(event);
                return ok(null);
            } else if ((m = RECOMMEND.matcher(call.path)).matches()) {
                return recommend(m.group(2));
            } else if ((m = SPONSOR.matcher(call.path)).matches()) {
                return sponsor(user, m.group(1), call.intParam("joinOrSponsor", 0), call.query.get("grouponInfoId"), now);
            } else if ((m = PAY_STEP.matcher(call.path)).matches()) {
                return payStep(user, m.group(1), m.group(2));
            } else if ((m = GROUPON.matcher(call.path)).matches()) {
                return groupon(user, m.group(1), now);
            }
            switch (call.path) {
                case "/api/v1/student/info":
                    if (call.method.equals("POST")) {
                        JSONObject change = call.json();
                        for (String key : new String[]{"avatarUrl", "nickName", "gender", "grade"}) {
                            if (change.containsKey(key)) {
                                user.put(key, change.get(key));
                            }
                        }
                    }
                    return ok(AuthHandler.userData(user));
                case "/api/v1/student/info/nick_name":
                    user.put("nickName", call.json().getString("content"));
                    return ok(null);
                case "/api/v1/student/order":
                    return orders(user, call.intParam("page", 1), call.intParam("size", 20), now);
                case "/api/v1/student/class/open":
                    return classes(user, call.intParam("page", 1), call.intParam("size", 20), now);
                case "/api/v2/student/schedule/owner/list":
                    return ownCourses(user, Boolean.parseBoolean(call.query.get("isOpen")), call.intParam("pageNum", 1), now);
                case "/api/v2/student/teachClass/list":
                    return passedClasses(user, call.query.get("scheduleId"), call.intParam("pageNum", 1), now);
                case "/api/v2/student/groupPurchase/groupon/count":
                    int n = 0;
                    for (int i = 0; i < store.courses.size(); i++) {
                        JSONObject c = store.courses.getJSONObject(i);
                        JSONObject g = c.containsKey("groupon") ? courses.openGroupon(c.getString("hashId"), user, now) : null;
                        n += g != null && member(g, user) ? 1 : 0;
                    }
                    return ok(n);
                default:
                    if ((m = CLASS.matcher(call.path)).matches()) {
                        return classStatus(m.group(1), now);
                    }
                    return null;
            }
        }
    }

    private static boolean member(JSONObject groupon, JSONObject user) {
        return Store.find(groupon.getJSONArray("members"), "user", user.getString("hashId")) != null;
    }

    private JSONObject orders(JSONObject user, int page, int size, long now) {
        List<JSONObject> all = store.ordersOf(user);
        JSONArray content = new JSONArray();
        for (JSONObject o : Store.page(all, page, size)) {
            JSONObject c = store.course(o.getString("schedule"));
            JSONObject item = new JSONObject(true);
            item.put("hashId", o.getString("hashId"));
            item.put("serialNumber", o.getString("serialNumber"));
            item.put("orderStatus", o.getIntValue("orderStatus"));
            item.put("orderType", o.getIntValue("orderType"));
            item.put("orderTime", o.getString("orderTime"));
            item.put("currentPrice", o.getDoubleValue("price"));
            item.put("name", c.getString("courseName") + c.getString("name"));
            item.put("imageUrl", c.getString("imageUrl"));
            item.put("classInfo", "共" + c.getJSONArray("lessons").size() + "课次 · " + c.getString("time"));
            JSONObject g = Store.find(store.groupons, "hashId", o.getString("grouponInfoHashId"));
            if (g != null) {
                JSONObject rule = c.getJSONObject("groupon");
                int left = rule.getIntValue("count") - g.getJSONArray("members").size();
                item.put("grouponInfoHashId", g.getString("hashId"));
                item.put("grouponCount", rule.getIntValue("count"));
                item.put("grouponPrice", rule.getDoubleValue("price"));
                item.put("remainCount", left);
                item.put("remainTime", Math.max(0, g.getLongValue("createdAt") + rule.getLongValue("hours") * 3600000L - now));
                item.put("joinTime", Store.find(g.getJSONArray("members"), "user", user.getString("hashId")).getLongValue("joinTime"));
                item.put("shareTitle", c.getString("name"));
                item.put("shareDesc", c.getString("description"));
                item.put("shareImg", c.getString("imageUrl"));
                item.put("buttonType", o.getIntValue("orderStatus") == Store.PAID ? 3 : left > 0 ? 1 : 2);
            }
            content.add(item);
        }
        JSONObject d = Store.pageInfo(all.size(), page, size, content.size());
        d.put("content", content);
        return ok(d);
    }

    /** One order of the user by its serial number (OrderDetailBean). */
    private JSONObject orderDetail(JSONObject user, String serialNumber) {
        JSONObject o = Store.find(store.orders, "serialNumber", serialNumber);
        if (o == null || !user.getString("hashId").equals(o.getString("user"))) {
            return refuse("订单不存在");
        }
        JSONObject c = store.course(o.getString("schedule"));
        JSONArray lessons = c.getJSONArray("lessons");
        JSONObject d = new JSONObject(true);
        d.put("hashId", o.getString("hashId"));
        d.put("serialNumber", serialNumber);
        d.put("name", c.getString("name"));
        d.put("courseName", c.getString("courseName"));
        d.put("imageUrl", c.getString("imageUrl"));
        d.put("teacherName", store.teacher(c).getString("nickName"));
        d.put("teacherHashId", c.getString("teacher"));
        d.put("scheduleHashId", c.getString("hashId"));
        d.put("originalPrice", c.getDoubleValue("originalPrice"));
        d.put("currentPrice", o.getDoubleValue("price"));
        d.put("classCount", lessons.size());
        d.put("classInfo", "共" + lessons.size() + "课次 · " + c.getString("time"));
        d.put("startAt", lessons.getJSONObject(0).getString("startAt"));
        d.put("endAt", lessons.getJSONObject(lessons.size() - 1).getString("startAt"));
        d.put("orderTime", o.getString("orderTime"));
        d.put("orderStatus", o.getIntValue("orderStatus"));
        d.put("orderType", o.getIntValue("orderType"));
        return ok(d);
    }

    private JSONObject cancel(JSONObject user, String orderId) {
        JSONObject o = Store.find(store.orders, "hashId", orderId);
        if (o == null || !user.getString("hashId").equals(o.getString("user"))) {
            return refuse("订单不存在");
        }
        int status = o.getIntValue("orderStatus");
        if (status != Store.UNPAID && status != Store.PAYING) {
            return refuse("该订单无法取消");
        }
        o.put("orderStatus", Store.CANCELLED);
        JSONObject g = Store.find(store.groupons, "hashId", o.getString("grouponInfoHashId"));
        if (g != null) {
            g.getJSONArray("members").remove(Store.find(g.getJSONArray("members"), "user", user.getString("hashId")));
        }
        return StandInServer.reply(200, "订单已取消", null);
    }

    /** Why the user can't order the course now, or null. */
    private String refusal(JSONObject user, JSONObject c) {
        if (c == null) {
            return "课程不存在";
        }
        JSONObject order = store.liveOrder(user, c.getString("hashId"));
        if (order != null && order.getIntValue("orderStatus") == Store.PAID) {
            return "已报名该课程";
        }
        if (store.left(c) == 0) {
            return "名额已满";
        }
        return Store.courseStatus(c, System.currentTimeMillis()) == 3 ? "课程已结束" : null;
    }

    private JSONObject apply(JSONObject user, String courseId) {
        JSONObject c = store.course(courseId);
        String no = refusal(user, c);
        if (no != null) {
            return refuse(no);
        }
        if (store.liveOrder(user, courseId) == null) {
            double price = c.getDoubleValue("currentPrice");
            store.newOrder(user, c, price == 0 ? Store.PAID : Store.UNPAID, 0, price);
        }
        return ok(null);
    }

    /** data "1": a free course, now the user's; else the serial number of the order to pay. */
    private JSONObject pay(JSONObject user, String courseId) {
        JSONObject c = store.course(courseId);
        String no = refusal(user, c);
        if (no != null) {
            return refuse(no);
        }
        double price = c.getDoubleValue("currentPrice");
        JSONObject order = store.liveOrder(user, courseId);
        if (order == null) {
            order = store.newOrder(user, c, Store.UNPAID, 0, price);
        }
        order.put("orderStatus", price == 0 ? Store.PAID : Store.PAYING);
        return ok(price == 0 ? "1" : order.getString("serialNumber"));
    }

    private JSONObject visit(JSONObject user, String courseId, String lessonId, long now) {
        JSONObject c = store.course(courseId);
        JSONObject lesson = c == null ? null : Store.find(c.getJSONArray("lessons"), "hashId", lessonId);
        if (lesson == null || !c.getBooleanValue("enableVisitor") || Store.lessonStatus(lesson, now) == 3) {
            return StandInServer.reply(400, "该课次不可旁听", null);
        }
        JSONArray visits = store.data.getJSONArray("visits");
        for (int i = 0; i < visits.size(); i++) {
            JSONObject v = visits.getJSONObject(i);
            if (v.getString("user").equals(user.getString("hashId")) && v.getString("schedule").equals(courseId)) {
                return refuse("该课程已参加过旁听");
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("user", user.getString("hashId"));
        v.put("schedule", courseId);
        v.put("lesson", lessonId);
        visits.add(v);
        return ok(null);
    }

    private JSONObject visitOf(JSONObject user, String courseId) {
        JSONArray visits = store.data.getJSONArray("visits");
        for (int i = 0; i < visits.size(); i++) {
            JSONObject v = visits.getJSONObject(i);
            if (v.getString("user").equals(user.getString("hashId")) && v.getString("schedule").equals(courseId)) {
                return v;
            }
        }
        return null;
    }

    /** What the user has of the course (AuditResult): order, visit, current and next class. */
    private JSONObject status(JSONObject user, String courseId, long now) {
        JSONObject c = store.course(courseId);
        if (c == null) {
            return refuse("课程不存在");
        }
        JSONObject order = store.liveOrder(user, courseId);
        JSONObject visit = visitOf(user, courseId);
        JSONObject d = new JSONObject(true);
        d.put("scheduleHashId", courseId);
        d.put("scheduleFullName", c.getString("courseName") + c.getString("name"));
        d.put("applied", order != null && order.getIntValue("orderStatus") == Store.PAID);
        d.put("orderStatus", order == null ? -1 : order.getIntValue("orderStatus"));
        d.put("frontPaySuccess", order != null && order.getBooleanValue("frontPaySuccess"));
        d.put("enabledPayment", c.getDoubleValue("currentPrice") == 0 ? new JSONArray() : store.data.getJSONArray("payments"));
        d.put("visitor", visit != null);
        d.put("appliedClassHashId", visit == null ? null : visit.getString("lesson"));
        d.put("maxStudent", c.getIntValue("maxStudent"));
        d.put("scheduleStatus", Store.courseStatus(c, now));
        JSONArray lessons = c.getJSONArray("lessons");
        d.put("totalLessonCount", lessons.size());
        for (int i = 0; i < lessons.size(); i++) {
            JSONObject lesson = lessons.getJSONObject(i);
            int s = Store.lessonStatus(lesson, now);
            if (s == 2 && !d.containsKey("currentOnlineOpen")) {
                d.put("currentOnlineOpen", lesson.getString("hashId"));
            } else if (s == 1 && !d.containsKey("nextOnlineClass")) {
                d.put("nextOnlineClass", lesson.getString("hashId"));
            } else {
                continue;
            }
            if (!d.containsKey("chartRoomId")) {
                d.put("currentLessonIndex", i);
                d.put("chartRoomId", lesson.getString("chartRoomId"));
                d.put("pullUrl", lesson.getString("rtmpPullUrl"));
                d.put("timetableMessage", lesson.getString("startAt") + " " + lesson.getString("name"));
            }
        }
        return ok(d);
    }

    /** The courses the user bought or visits, with the lesson of each that the user may attend. */
    private List<JSONObject[]> lessonsOf(JSONObject user) {
        List<JSONObject[]> list = new ArrayList<>();
        for (int i = 0; i < store.courses.size(); i++) {
            JSONObject c = store.courses.getJSONObject(i);
            boolean applied = store.applied(user, c.getString("hashId"));
            JSONObject visit = visitOf(user, c.getString("hashId"));
            JSONArray lessons = c.getJSONArray("lessons");
            for (int j = 0; j < lessons.size(); j++) {
                JSONObject l = lessons.getJSONObject(j);
                if (applied || (visit != null && visit.getString("lesson").equals(l.getString("hashId")))) {
                    list.add(new JSONObject[]{c, l, applied ? null : visit});
                }
            }
        }
        return list;
    }

    /** The user's classes that are not over yet, by start time (ScheduleBean). */
    private JSONObject classes(JSONObject user, int page, int size, long now) {
        List<JSONObject[]> all = new ArrayList<>();
        for (JSONObject[] cl : lessonsOf(user)) {
            if (Store.lessonStatus(cl[1], now) != 3) {
                all.add(cl);
            }
        }
        all.sort((a, b) -> a[1].getString("startAt").compareTo(b[1].getString("startAt")));
        JSONArray content = new JSONArray();
        for (JSONObject[] cl : Store.page(all, page, size)) {
            JSONObject o = lessonItem(user, cl, now);
            JSONObject place = store.place(cl[0]);
            o.put("id", cl[1].getIntValue("id"));
            o.put("name", cl[1].getString("name"));
            o.put("imageUrl", cl[0].getString("imageUrl"));
            o.put("online", cl[0].getBooleanValue("online"));
            o.put("locationDesc", place == null ? null : place.getString("name") + " " + place.getString("street"));
            o.put("maxStudent", cl[0].getIntValue("maxStudent"));
            o.put("scheduleName", cl[0].getString("name"));
            o.put("scheduleHashId", cl[0].getString("hashId"));
            o.put("courseName", cl[0].getString("courseName"));
            content.add(o);
        }
        JSONObject d = Store.pageInfo(all.size(), page, size, content.size());
        d.put("content", content);
        return ok(d);
    }

    /** The fields a class item of the student's lists shares (Content, PassedTeachClass). */
    private JSONObject lessonItem(JSONObject user, JSONObject[] cl, long now) {
        JSONObject c = cl[0], l = cl[1];
        JSONObject o = new JSONObject(true);
        o.put("hashid", l.getString("hashId"));
        o.put("hashId", l.getString("hashId"));
        o.put("lessonName", l.getString("name"));
        o.put("lessonIndex", c.getJSONArray("lessons").indexOf(l));
        o.put("totalClass", c.getJSONArray("lessons").size());
        o.put("startAt", l.getString("startAt"));
        o.put("duration", l.getIntValue("duration"));
        int status = Store.lessonStatus(l, now);
        o.put("status", status);
        o.put("actualStartedAt", status == 1 ? "" : l.getString("startAt"));
        o.put("currentTimestamp", now);
        o.put("visitor", cl[2] != null);
        o.put("isOnline", c.getBooleanValue("online"));
        o.put("classType", Store.classType(c));
        o.put("chartRoomId", l.getString("chartRoomId"));
        o.put("rtmpPullUrl", l.getString("rtmpPullUrl"));
        o.put("playBackInfo", status == 3 ? l.getString("playBack") : null);
        JSONArray comments = store.data.getJSONArray("evaluations");
        for (int i = 0; i < comments.size(); i++) {
            JSONObject e = comments.getJSONObject(i);
            if (e.getString("user").equals(user.getString("hashId")) && e.getString("lesson").equals(l.getString("hashId"))) {
                o.put("myEvaluation", e);
            }
        }
        return o;
    }

    private JSONObject passedSchedule(JSONObject user, JSONObject c, long now) {
        JSONObject o = new JSONObject(true);
        o.put("hashId", c.getString("hashId"));
        o.put("scheduleName", c.getString("name"));
        o.put("courseName", c.getString("courseName"));
        o.put("imageUrl", c.getString("imageUrl"));
        o.put("startAt", c.getJSONArray("lessons").getJSONObject(0).getString("startAt"));
        o.put("currentTimestamp", now);
        boolean visitor = !store.applied(user, c.getString("hashId"));
        o.put("isVisitor", visitor);
        o.put("isVisitorCanEnroll", visitor && store.left(c) > 0 && Store.courseStatus(c, now) != 3);
        JSONArray lessons = c.getJSONArray("lessons");
        for (int i = 0; i < lessons.size(); i++) {
            if (Store.lessonStatus(lessons.getJSONObject(i), now) == 3) {
                o.put("recentTeachClassName", lessons.getJSONObject(i).getString("name"));
            }
        }
        return o;
    }

    /** The courses the user bought or visits, still running (isOpen) or over (HttpList of PassedSchedule). */
    private JSONObject ownCourses(JSONObject user, boolean open, int page, long now) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject[] cl : lessonsOf(user)) {
            if (!all.contains(cl[0]) && (Store.courseStatus(cl[0], now) != 3) == open) {
                all.add(cl[0]);
            }
        }
        JSONArray results = new JSONArray();
        for (JSONObject c : Store.page(all, page, CourseHandler.PAGE_SIZE)) {
            results.add(passedSchedule(user, c, now));
        }
        return ok(httpList(all.size(), page, results));
    }

    private static JSONObject httpList(int total, int page, JSONArray results) {
        JSONObject d = new JSONObject(true);
        d.put("pageNum", page);
        d.put("pageSize", CourseHandler.PAGE_SIZE);
        d.put("totalNum", total);
        d.put("totalPage", (total + CourseHandler.PAGE_SIZE - 1) / CourseHandler.PAGE_SIZE);
        d.put("results", results);
        return d;
    }

    /** The classes of one course that the user had and that are over (TeachClassData). */
    private JSONObject passedClasses(JSONObject user, String courseId, int page, long now) {
        JSONObject c = store.course(courseId);
        if (c == null) {
            return refuse("课程不存在");
        }
        List<JSONObject[]> all = new ArrayList<>();
        for (JSONObject[] cl : lessonsOf(user)) {
            if (cl[0] == c && Store.lessonStatus(cl[1], now) == 3) {
                all.add(cl);
            }
        }
        JSONArray results = new JSONArray();
        for (JSONObject[] cl : Store.page(all, page, CourseHandler.PAGE_SIZE)) {
            JSONObject o = lessonItem(user, cl, now);
            o.put("id", cl[1].getIntValue("id"));
            results.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("schedule", passedSchedule(user, c, now));
        d.put("teachClasses", httpList(all.size(), page, results));
        return ok(d);
    }

    private JSONObject classStatus(String lessonId, long now) {
        for (int i = 0; i < store.courses.size(); i++) {
            JSONObject c = store.courses.getJSONObject(i);
            JSONArray lessons = c.getJSONArray("lessons");
            JSONObject l = Store.find(lessons, "hashId", lessonId);
            if (l != null) {
                int status = Store.lessonStatus(l, now);
                JSONObject d = new JSONObject(true);
                d.put("status", status);
                d.put("startTime", Store.time(l.getString("startAt")));
                d.put("actualStartAt", status == 1 ? 0 : Store.time(l.getString("startAt")));
                d.put("serverTime", now);
                d.put("classIndex", lessons.indexOf(l));
                d.put("totalClass", lessons.size());
                d.put("className", l.getString("name"));
                d.put("courseName", c.getString("courseName"));
                d.put("imageUrl", c.getString("imageUrl"));
                d.put("nickName", store.teacher(c).getString("nickName"));
                return ok(d);
            }
        }
        return refuse("课次不存在");
    }

    /** Other courses of the teacher of a class (by class or chat room id) or of a course. */
    private JSONObject recommend(String id) {
        JSONObject of = store.course(id);
        for (int i = 0; of == null && i < store.courses.size(); i++) {
            JSONArray lessons = store.courses.getJSONObject(i).getJSONArray("lessons");
            if (Store.find(lessons, "hashId", id) != null || Store.find(lessons, "chartRoomId", id) != null) {
                of = store.courses.getJSONObject(i);
            }
        }
        JSONArray infos = new JSONArray();
        JSONObject d = new JSONObject(true);
        if (of != null) {
            d.put("teacherName", store.teacher(of).getString("nickName"));
            for (int i = 0; i < store.courses.size(); i++) {
                JSONObject c = store.courses.getJSONObject(i);
                if (c != of && c.getString("teacher").equals(of.getString("teacher"))) {
                    JSONObject info = courses.itemInfo(c, null);
                    info.put("startDay", info.getString("startTime"));
                    JSONObject item = new JSONObject();
                    item.put("scheduleInfo", info);
                    infos.add(item);
                }
            }
        }
        d.put("classInfos", infos);
        return ok(d);
    }

    /** Launches (0) or joins (1) a group buy of the course; the order waits for payment. */
    private JSONObject sponsor(JSONObject user, String courseId, int join, String grouponId, long now) {
        JSONObject c = store.course(courseId);
        String no = refusal(user, c);
        if (no == null && !c.containsKey("groupon")) {
            no = "该课程没有拼团";
        }
        if (no == null && store.liveOrder(user, courseId) != null) {
            no = "已有该课程的订单";
        }
        if (no != null) {
            return refuse(no);
        }
        JSONObject g;
        if (join == 1) {
            g = Store.find(store.groupons, "hashId", grouponId);
            if (g == null || !courseId.equals(g.getString("schedule")) || !courses.isOpen(g, now)) {
                return refuse("该团已结束");
            }
        } else {
            g = new JSONObject(true);
            g.put("hashId", store.newId("g"));
            g.put("schedule", courseId);
            g.put("sponsor", user.getString("hashId"));
            g.put("createdAt", now);
            g.put("members", new JSONArray());
            store.groupons.add(g);
        }
        JSONObject member = new JSONObject(true);
        member.put("user", user.getString("hashId"));
        member.put("joinTime", now);
        g.getJSONArray("members").add(member);
        JSONObject order = store.newOrder(user, c, Store.UNPAID, Store.GROUP_ORDER, c.getJSONObject("groupon").getDoubleValue("price"));
        order.put("grouponInfoHashId", g.getString("hashId"));
        JSONObject d = new JSONObject(true);
        d.put("grouponInfoHashId", g.getString("hashId"));
        // the app (DetailPresent) takes jumpType 1 for a course now owned and opens the group for
        // any other: the order of a group buy waits for payment
        d.put("jumpType", 2);
        return ok(d);
    }

    /**
     * The app's steps around a payment of the user's order of the course: pay_cancel cancels it
     * while unpaid; front_pay_confirm notes that the app saw the payment (the order's state stays
     * what the billing service made it).
     */
    private JSONObject payStep(JSONObject user, String courseId, String step) {
        JSONObject order = store.liveOrder(user, courseId);
        if (order == null) {
            return refuse("订单不存在");
        }
        if (step.equals("front_pay_confirm")) {
            order.put("frontPaySuccess", true);
            return ok(null);
        }
        return cancel(user, order.getString("hashId"));
    }

    /** A group buy as its member sees it (GroupDetailData): the step to take is in buttonType. */
    private JSONObject groupon(JSONObject user, String grouponId, long now) {
        JSONObject g = Store.find(store.groupons, "hashId", grouponId);
        if (g == null) {
            return refuse("拼团不存在");
        }
        JSONObject c = store.course(g.getString("schedule"));
        JSONObject rule = c.getJSONObject("groupon");
        JSONArray members = g.getJSONArray("members");
        JSONObject order = store.liveOrder(user, c.getString("hashId"));
        int left = rule.getIntValue("count") - members.size();
        JSONObject a = new JSONObject(true);
        a.put("grouponInfoHashId", grouponId);
        a.put("remainCount", left);
        a.put("remainTime", Math.max(0, g.getLongValue("createdAt") + rule.getLongValue("hours") * 3600000L - now));
        a.put("shareTitle", c.getString("name"));
        a.put("shareDesc", c.getString("description"));
        a.put("shareImg", c.getString("imageUrl"));
        // DetailButtonType: 2 paid, 4 invite friends, 6 the group is full: pay; 3 others may join
        a.put("buttonType", !member(g, user) ? 3 : order != null && order.getIntValue("orderStatus") == Store.PAID ? 2 : left > 0 ? 4 : 6);
        a.put("joinPersonList", courses.members(grouponId).get("data"));
        JSONObject s = new JSONObject(true);
        s.put("scheduleHashId", c.getString("hashId"));
        s.put("name", c.getString("name"));
        s.put("courseName", c.getString("courseName"));
        s.put("imageUrl", c.getString("imageUrl"));
        s.put("timeRange", c.getString("time"));
        s.put("lessonCount", c.getJSONArray("lessons").size());
        s.put("currentPrice", c.getDoubleValue("currentPrice"));
        s.put("grouponPrice", rule.getDoubleValue("price"));
        s.put("grouponCount", rule.getIntValue("count"));
        s.put("economize", c.getDoubleValue("currentPrice") - rule.getDoubleValue("price"));
        JSONObject d = new JSONObject(true);
        d.put("grouponActivity", a);
        d.put("scheduleInfo", s);
        return ok(d);
    }
}
