package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.refuse;

/**
 * The app server's public paths, /pub/...: course lists and counts by grade, subject, place and
 * filter tags, the home header, open classes, course detail, group-buy members, public comments,
 * the adverts shown before a class.
 */
class CourseHandler extends StandInServer.JsonHandler {

    private static final Pattern DETAIL = Pattern.compile("/pub/api/v2/student/schedule/([^/]+)");
    private static final Pattern MEMBERS = Pattern.compile("/pub/api/v2/student/schedule/grouponRecord/detail/([^/]+)");
    private static final Pattern COMMENT = Pattern.compile("/pub/api/v1/student/public/comment/schedule/([^/]+)");
    private static final Pattern ADVERT = Pattern.compile("/pub/api/v1/student/beforeClassAd/([^/]*)");
    static final int PAGE_SIZE = 10;

    private final Store store;

    CourseHandler(Store store) {
        this.store = store;
    }

    @Override
    protected Object answer(StandInServer.Call call) throws Exception {
        synchronized (store) {
            Matcher m;
            if ((m = MEMBERS.matcher(call.path)).matches()) {
                return members(m.group(1));
            } else if ((m = DETAIL.matcher(call.path)).matches()) {
                return detail(m.group(1), store.sessionUser(call));
            } else if ((m = COMMENT.matcher(call.path)).matches()) {
                return comment(m.group(1));
            } else if ((m = ADVERT.matcher(call.path)).matches()) {
                return adverts(m.group(1));
            }
            switch (call.path) {
                case "/pub/api/v1/student/filter/tag/":
                    return tags(call.intParam("subjectId", 0));
                case "/pub/api/v1/student/filter/course/count":
                    return ok(store.select(call.json(), null).size());
                case "/pub/api/v1/student/schedules":
                    return courses(call.json());
                case "/pub/api/v1/student/dynamic/home":
                    return home(call.json(), store.sessionUser(call));
                case "/pub/api/v1/student/openClass/list":
                    return openClasses(call, store.sessionUser(call));
                case "/pub/configs/version/device/1/client/0":
                    return ok(store.data.getJSONObject("version"));
                case "/pub/api/v1/student/crash_log":
                    store.crashLogs.add(call.body);
                    return ok(null);
                default:
                    return null;
            }
        }
    }

    /** The adverts of the course of a class (or of a course), by its hash id. */
    private JSONObject adverts(String id) {
        JSONObject course = store.course(id);
        for (int i = 0; course == null && i < store.courses.size(); i++) {
            if (Store.find(store.courses.getJSONObject(i).getJSONArray("lessons"), "hashId", id) != null) {
                course = store.courses.getJSONObject(i);
            }
        }
        JSONArray result = new JSONArray();
        JSONArray all = store.data.getJSONArray("adverts");
        for (int i = 0; course != null && i < all.size(); i++) {
            if (all.getJSONObject(i).getString("schedule").equals(course.getString("hashId"))) {
                JSONObject advert = new JSONObject(true);
                advert.put("imageUrl", all.getJSONObject(i).getString("imageUrl"));
                advert.put("url", all.getJSONObject(i).getString("url"));
                result.add(advert);
            }
        }
        return ok(result);
    }

    /** The filter tags of a subject; with no subject (0 or less) those of all. */
    private JSONObject tags(int subjectId) {
        JSONArray result = new JSONArray();
        JSONArray all = store.data.getJSONArray("filterTags");
        for (int i = 0; i < all.size(); i++) {
            if (subjectId <= 0 || all.getJSONObject(i).getIntValue("subjectId") == subjectId) {
                result.add(all.getJSONObject(i));
            }
        }
        return ok(result);
    }

    /** A page (pageNo) of online or offline courses for the query, with the subject labels on page 1. */
    private JSONObject courses(JSONObject q) {
        List<JSONObject> all = store.select(q, q.getBoolean("online"));
        int page = Math.max(1, q.getIntValue("pageNo"));
        JSONArray items = new JSONArray();
        for (JSONObject c : Store.page(all, page, PAGE_SIZE)) {
            JSONObject item = new JSONObject(true);
            item.put("templateId", "schedule");
            item.put("scheduleInfo", itemInfo(c, q.getJSONArray("loc")));
            items.add(item);
        }
        JSONObject info = Store.pageInfo(all.size(), page, PAGE_SIZE, items.size());
        JSONObject d = new JSONObject(true);
        d.put("classInfoList", items);
        if (page == 1) {
            JSONArray labels = new JSONArray();
            JSONArray subjects = store.data.getJSONArray("subjects");
            for (int i = 0; i < subjects.size(); i++) {
                JSONObject label = new JSONObject(true);
                label.put("subjectId", subjects.getJSONObject(i).getIntValue("id"));
                label.put("name", subjects.getJSONObject(i).getString("name"));
                labels.add(label);
            }
            d.put("labels", labels);
        }
        d.put("hasNext", info.get("hasNext"));
        d.put("currentPage", page);
        d.put("currentSize", PAGE_SIZE);
        d.put("totalPage", info.get("totalPages"));
        d.put("totalSize", all.size());
        return ok(d);
    }

    /** A home list item (ItemExtInfo). */
    JSONObject itemInfo(JSONObject c, JSONArray loc) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("hashId"));
        o.put("scheduleHashId", c.getString("hashId"));
        o.put("name", c.getString("name"));
        o.put("scheduleName", c.getString("name"));
        o.put("courseName", c.getString("courseName"));
        o.put("subjectId", c.getIntValue("subjectId"));
        o.put("imageUrl", c.getString("imageUrl"));
        o.put("currentPrice", c.getDoubleValue("currentPrice"));
        o.put("originalPrice", c.getDoubleValue("originalPrice"));
        o.put("distance", store.distance(c, loc));
        o.put("allOnline", c.getBooleanValue("online"));
        // as the app's CourseType numbers them: 1 online, 2 offline
        o.put("onlineOfflineType", c.getBooleanValue("online") ? 1 : 2);
        o.put("classCount", c.getJSONArray("lessons").size());
        o.put("currentApplied", store.enrolled(c));
        o.put("availableCount", store.left(c));
        o.put("startTime", c.getJSONArray("lessons").getJSONObject(0).getString("startAt"));
        o.put("time", c.getString("time"));
        o.put("tags", c.getJSONArray("tags"));
        o.put("supportActivity", c.containsKey("groupon") ? 1 : 0);
        if (c.containsKey("organization")) {
            o.put("jumpFlag", "publiccomment");
        }
        return o;
    }

    /**
     * The home header: the title, banners, the first open class of the grade, a row of courses, and
     * the tab icons when their md5 changed.
     */
    private JSONObject home(JSONObject q, JSONObject user) throws Exception {
        JSONObject texts = store.data.getJSONObject("homeHeader");
        JSONArray items = new JSONArray();
        JSONObject title = new JSONObject();
        title.put("text", texts.getString("title"));
        items.add(entry("commonHeader", title));
        JSONObject banner = new JSONObject();
        banner.put("contextList", store.data.getJSONArray("banners"));
        items.add(entry("banner", banner));
        JSONArray open = openClassList(q.getIntValue("grade"), user);
        if (!open.isEmpty()) {
            open.getJSONObject(0).put("labelWrap", texts.getJSONObject("openClass").toJSONString());
            items.add(entry("openClass", open.getJSONObject(0)));
        }
        JSONArray row = new JSONArray();
        for (JSONObject c : store.select(q, null)) {
            JSONObject b = new JSONObject(true);
            b.put("objectId", c.getString("hashId"));
            b.put("text", c.getString("name"));
            b.put("imgUrl", c.getString("imageUrl"));
            b.put("jumpUrl", "haokeapp://schedule/" + c.getString("hashId"));
            row.add(b);
        }
        JSONObject horizontal = new JSONObject(true);
        horizontal.put("labelWrap", texts.getJSONObject("horizontal").toJSONString());
        horizontal.put("contextList", row);
        items.add(entry("horizontalView", horizontal));
        JSONObject header = new JSONObject(true);
        header.put("items", items);
        JSONArray icons = store.data.getJSONArray("tabIcons");
        byte[] digest = MessageDigest.getInstance("MD5").digest(icons.toJSONString().getBytes(StandardCharsets.UTF_8));
        StringBuilder md5 = new StringBuilder();
        for (byte b : digest) {
            md5.append(String.format("%02x", b));
        }
        if (!md5.toString().equals(q.getString("md5Str"))) {
            JSONObject tabIcon = new JSONObject(true);
            tabIcon.put("md5Str", md5.toString());
            tabIcon.put("contextList", icons);
            header.put("tabIcon", tabIcon);
        }
        return ok(header);
    }

    private static JSONObject entry(String itemId, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("itemId", itemId);
        o.put("data", data);
        return o;
    }

    private static final String[] OPEN_CLASS_SECTIONS = {"正在直播", "即将开始", "往期回顾"};

    private JSONArray openClassList(int grade, JSONObject user) {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.courses.size(); i++) {
            JSONObject c = store.courses.getJSONObject(i);
            if (!c.getBooleanValue("openClass") || (grade != 0 && !c.getJSONArray("grades").contains(grade))
                    || Store.courseStatus(c, now) == 3) {
                continue;
            }
            JSONArray lessons = c.getJSONArray("lessons");
            int index = 0;
            while (index < lessons.size() - 1 && Store.lessonStatus(lessons.getJSONObject(index), now) == 3) {
                index++;
            }
            JSONObject lesson = lessons.getJSONObject(index);
            JSONObject o = new JSONObject(true);
            o.put("scheduleHashId", c.getString("hashId"));
            o.put("objectId", c.getString("hashId"));
            o.put("title", c.getString("courseName"));
            o.put("openClassName", c.getString("name"));
            o.put("imgUrl", c.getString("imageUrl"));
            o.put("startDay", lesson.getString("startAt"));
            o.put("currentPrice", c.getDoubleValue("currentPrice"));
            o.put("maxStudent", c.getIntValue("maxStudent"));
            o.put("count", store.enrolled(c));
            o.put("applied", store.applied(user, c.getString("hashId")));
            o.put("totalLessonCount", lessons.size());
            o.put("currentLessonIndex", index);
            o.put("extName", lesson.getString("name"));
            int status = Store.lessonStatus(lesson, now);
            // the app's open class states: 1 live, 2 coming, 3 over
            o.put("openClassStatus", status == 1 ? 2 : status == 2 ? 1 : 3);
            o.put("isStart", String.valueOf(status == 2));
            o.put("chartRoomId", lesson.getString("chartRoomId"));
            o.put("pullUrl", lesson.getString("rtmpPullUrl"));
            o.put("jumpUrl", "haokeapp://schedule/" + c.getString("hashId"));
            list.add(o);
        }
        return list;
    }

    private JSONObject openClasses(StandInServer.Call call, JSONObject user) {
        JSONArray all = openClassList(call.json().getIntValue("grade"), user);
        // by state, the first of each state with its section's label (isStart)
        all.sort((a, b) -> ((JSONObject) a).getIntValue("openClassStatus") - ((JSONObject) b).getIntValue("openClassStatus"));
        for (int i = 0; i < all.size(); i++) {
            int status = all.getJSONObject(i).getIntValue("openClassStatus");
            boolean first = i == 0 || all.getJSONObject(i - 1).getIntValue("openClassStatus") != status;
            all.getJSONObject(i).put("isStart", first ? OPEN_CLASS_SECTIONS[status - 1] : "");
        }
        int page = call.intParam("page", 1), size = call.intParam("size", 20);
        List<Object> part = Store.page(all, page, size);
        JSONObject d = Store.pageInfo(all.size(), page, size, part.size());
        d.put("openClassList", part);
        return ok(d);
    }

    /** The course detail (DetailV2Data), with the buttons and group buy that fit the caller. */
    private JSONObject detail(String id, JSONObject user) {
        JSONObject c = store.course(id);
        if (c == null) {
            return refuse("课程不存在");
        }
        long now = System.currentTimeMillis();
        JSONObject t = store.teacher(c);
        JSONObject teacherInfo = new JSONObject(true);
        teacherInfo.put("teacherHashId", t.getString("hashId"));
        teacherInfo.put("teacherAccid", t.getString("accid"));
        for (String k : new String[]{"seniority", "honors", "successCase", "teachingExperience", "learningExp"}) {
            teacherInfo.put(k, t.getString(k));
        }
        JSONArray videos = new JSONArray();
        for (Object o : store.data.getJSONArray("teacherVideos")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("teacher").equals(t.getString("hashId"))) {
                videos.add(new JSONObject().fluentPut("videoUrl", v.getString("videoUrl"))
                        .fluentPut("coverUrl", v.getString("coverUrl")));
            }
        }
        teacherInfo.put("teacherVideoList", videos);
        JSONObject courseInfo = new JSONObject(true);
        for (String k : new String[]{"description", "suitableFor", "teachingGoal", "teachingMethod"}) {
            courseInfo.put(k, c.getString(k));
        }
        JSONObject s = new JSONObject(true);
        s.put("scheduleHashId", id);
        s.put("name", c.getString("name"));
        s.put("courseName", c.getString("courseName"));
        s.put("shareText", c.getString("name"));
        s.put("currentPrice", c.getDoubleValue("currentPrice"));
        s.put("originalPrice", c.getDoubleValue("originalPrice"));
        s.put("teacherNickName", t.getString("nickName"));
        s.put("teacherImageUrl", t.getString("imageUrl"));
        s.put("imageUrl", c.getString("imageUrl"));
        JSONObject video = c.getJSONObject("video");
        s.put("videoUrl", video == null ? null : video.getString("videoUrl"));
        s.put("tags", c.getJSONArray("tags"));
        s.put("timeRange", c.getString("time"));
        s.put("enrollCount", store.enrolled(c));
        s.put("minStudent", c.getIntValue("minStudent"));
        s.put("leftCount", store.left(c));
        s.put("lessonCount", c.getJSONArray("lessons").size());
        s.put("status", Store.courseStatus(c, now));
        s.put("enableVisitor", c.getBooleanValue("enableVisitor"));
        s.put("onlineOfflineType", c.getBooleanValue("online") ? 1 : 2);
        JSONObject groupon = c.getJSONObject("groupon");
        if (groupon != null) {
            s.put("grouponCount", groupon.getIntValue("count"));
            s.put("grouponPrice", groupon.getDoubleValue("price"));
        }
        JSONArray classes = new JSONArray();
        JSONArray lessons = c.getJSONArray("lessons");
        for (int i = 0; i < lessons.size(); i++) {
            classes.add(classItem(c, lessons.getJSONObject(i), now));
        }
        JSONObject d = new JSONObject(true);
        d.put("teacherInfo", teacherInfo);
        d.put("courseInfo", courseInfo);
        d.put("scheduleInfo", s);
        d.put("classList", classes);
        JSONObject order = user == null ? null : store.liveOrder(user, id);
        // an unpaid group order shows its own group, also once it is full
        boolean toPay = order != null && order.getIntValue("orderStatus") != Store.PAID && order.containsKey("grouponInfoHashId");
        JSONObject open = groupon == null ? null : toPay
                ? Store.find(store.groupons, "hashId", order.getString("grouponInfoHashId")) : openGroupon(id, user, now);
        d.put("buttonList", buttons(c, order, open, now));
        if (open != null) {
            JSONObject sponsor = store.user(open.getString("sponsor"));
            JSONObject g = new JSONObject(true);
            g.put("grouponInfoHashId", open.getString("hashId"));
            g.put("remainCount", groupon.getIntValue("count") - open.getJSONArray("members").size());
            g.put("remainTime", Math.max(0, open.getLongValue("createdAt") + groupon.getLongValue("hours") * 3600000L - now));
            g.put("tzName", sponsor.getString("nickName"));
            g.put("tzImg", sponsor.getString("avatarUrl"));
            g.put("shareTitle", c.getString("name"));
            g.put("shareDesc", c.getString("description"));
            g.put("shareImg", c.getString("imageUrl"));
            g.put("grouponTags", new JSONArray().fluentAdd(groupon.getIntValue("count") + "人成团").fluentAdd(groupon.getIntValue("hours") + "小时内有效"));
            boolean member = user != null && Store.find(open.getJSONArray("members"), "user", user.getString("hashId")) != null;
            g.put("rightText", member ? "已参团" : "去参团");
            d.put("grouponActivity", g);
        }
        return ok(d);
    }

    static JSONObject classItem(JSONObject c, JSONObject lesson, long now) {
        JSONObject o = new JSONObject(true);
        o.put("hashid", lesson.getString("hashId"));
        o.put("lessonName", lesson.getString("name"));
        o.put("startAt", lesson.getString("startAt"));
        o.put("duration", lesson.getIntValue("duration"));
        o.put("isOnline", c.getBooleanValue("online"));
        o.put("chartRoomId", lesson.getString("chartRoomId"));
        o.put("rtmpPullUrl", lesson.getString("rtmpPullUrl"));
        o.put("classType", Store.classType(c));
        o.put("status", Store.lessonStatus(lesson, now));
        return o;
    }

    /** The open group buy of the course to show: the caller's own, else one the caller may join. */
    JSONObject openGroupon(String course, JSONObject user, long now) {
        JSONObject other = null;
        for (int i = 0; i < store.groupons.size(); i++) {
            JSONObject g = store.groupons.getJSONObject(i);
            if (!course.equals(g.getString("schedule")) || !isOpen(g, now)) {
                continue;
            }
            if (user != null && Store.find(g.getJSONArray("members"), "user", user.getString("hashId")) != null) {
                return g;
            }
            other = other == null ? g : other;
        }
        return other;
    }

    /** A group buy still takes members: not full, and its hours not over. */
    boolean isOpen(JSONObject groupon, long now) {
        JSONObject rule = store.course(groupon.getString("schedule")).getJSONObject("groupon");
        return groupon.getJSONArray("members").size() < rule.getIntValue("count")
                && now < groupon.getLongValue("createdAt") + rule.getLongValue("hours") * 3600000L;
    }

    /** The bar's buttons; an unpaid group order invites to its group while it takes members, then pays. */
    private JSONArray buttons(JSONObject c, JSONObject order, JSONObject groupon, long now) {
        JSONArray list = new JSONArray();
        if (order != null && order.getIntValue("orderStatus") == Store.PAID) {
            list.add(button(2, "已报名"));
        } else if (order != null && order.containsKey("grouponInfoHashId")) {
            list.add(isOpen(groupon, now) ? button(4, "去邀请") : button(6, "去支付"));
        } else if (order != null) {
            list.add(button(1, "去支付"));
        } else if (c.containsKey("groupon")) {
            list.add(button(5, groupon != null ? "参团" : "发起拼团"));
            list.add(button(1, "单独购买"));
        } else {
            list.add(button(1, "去报名"));
        }
        return list;
    }

    private static JSONObject button(int type, String text) {
        JSONObject b = new JSONObject(true);
        b.put("buttonType", type);
        b.put("text", text);
        return b;
    }

    JSONObject members(String grouponId) {
        JSONObject g = Store.find(store.groupons, "hashId", grouponId);
        if (g == null) {
            return refuse("拼团不存在");
        }
        JSONArray list = new JSONArray();
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.size(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject u = store.user(member.getString("user"));
            JSONObject o = new JSONObject(true);
            o.put("userName", u.getString("nickName"));
            o.put("avatarUrl", u.getString("avatarUrl"));
            o.put("joinTime", member.getLongValue("joinTime"));
            o.put("joinType", i == 0 ? 1 : 2);
            list.add(o);
        }
        return ok(list);
    }

    /** The public-comment page of a course that another organisation runs (DpData). */
    private JSONObject comment(String id) {
        JSONObject c = store.course(id);
        if (c == null || !c.containsKey("organization")) {
            return refuse("课程不存在");
        }
        JSONObject org = c.getJSONObject("organization");
        JSONObject d = new JSONObject(true);
        d.put("scheduleName", c.getString("name"));
        d.put("scheduleImg", c.getString("imageUrl"));
        d.put("currentPrice", c.getDoubleValue("currentPrice"));
        d.put("originalPrice", c.getDoubleValue("originalPrice"));
        d.put("lessonCount", c.getJSONArray("lessons").size());
        d.put("startAt", c.getJSONArray("lessons").getJSONObject(0).getString("startAt"));
        d.put("tags", c.getJSONArray("tags"));
        d.put("teacherIcon", store.teacher(c).getString("imageUrl"));
        d.put("organizationName", org.getString("name"));
        d.put("phone", org.getJSONArray("phone"));
        d.put("appendScheduleImg", org.getJSONArray("images"));
        return ok(d);
    }
}
