package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's state: the data of app-data.json, and what the calls change (sessions,
 * SMS codes and sign-in tokens issued, orders, visits, group buys, analytics events, the reports
 * of attending and leaving a class).
 */
public class Store {

    /** Order states, as the app's OrderStatus numbers them. */
    static final int UNPAID = 0, PAYING = 1, PAID = 2, CANCELLED = 3;
    static final int GROUP_ORDER = 4;
    static final String SESSION = "SESSION";

    final JSONObject data;
    final JSONArray courses, users, orders, groupons, events = new JSONArray();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> signInTokens = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final JSONArray crashLogs = new JSONArray();
    final JSONArray classReports = new JSONArray();
    int patchChecks;
    private final Random random = new SecureRandom();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("app-data.json")) {
            data = JSON.parseObject(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        courses = data.getJSONArray("courses");
        users = data.getJSONArray("users");
        orders = data.getJSONArray("orders");
        groupons = data.getJSONArray("groupons");
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (int i = 0; i < courses.size(); i++) {
            JSONArray lessons = courses.getJSONObject(i).getJSONArray("lessons");
            for (int j = 0; j < lessons.size(); j++) {
                JSONObject lesson = lessons.getJSONObject(j);
                lesson.put("startAt", format(now + offset(lesson.getString("startIn"))));
            }
        }
        for (int i = 0; i < groupons.size(); i++) {
            JSONObject g = groupons.getJSONObject(i);
            g.put("createdAt", now + offset(g.getString("createdIn")));
            JSONArray members = g.getJSONArray("members");
            for (int j = 0; j < members.size(); j++) {
                members.getJSONObject(j).put("joinTime", now + offset(members.getJSONObject(j).getString("joinedIn")));
            }
        }
    }

    /** The data file gives times relative to the start, e.g. "-14d", "+2h", "-10m". */
    static long offset(String text) {
        long n = Long.parseLong(text.substring(0, text.length() - 1).replace("+", ""));
        char unit = text.charAt(text.length() - 1);
        return n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }

    /** Sends an SMS code to a phone: here it is printed, and kept for registerOrLogin. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": " + code);
        return code;
    }

    /** The last SMS code the phone received (what its owner reads on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A sign-in token for a phone, as the sign-in service hands it out after its own check. */
    public synchronized String issueSignInToken(String phone) {
        String token = newId("tk");
        signInTokens.put(token, phone);
        return token;
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value != null && value.toString().equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    JSONObject course(String hashId) {
        return find(courses, "hashId", hashId);
    }

    JSONObject user(String hashId) {
        return find(users, "hashId", hashId);
    }

    JSONObject teacher(JSONObject course) {
        return find(data.getJSONArray("teachers"), "hashId", course.getString("teacher"));
    }

    JSONObject place(JSONObject course) {
        return find(data.getJSONArray("places"), "id", course.get("place"));
    }

    /** The user of the call's session cookie, or null. */
    synchronized JSONObject sessionUser(StandInServer.Call call) {
        String id = sessions.get(call.cookie(SESSION));
        return id == null ? null : user(id);
    }

    synchronized void openSession(StandInServer.Call call, JSONObject user) {
        String session = newId("s");
        sessions.put(session, user.getString("hashId"));
        call.setCookie = SESSION + "=" + session + "; Path=/; HttpOnly";
    }

    // ---- derived state ----

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /** 1 before the lesson, 2 while it runs, 3 after it. */
    static int lessonStatus(JSONObject lesson, long now) {
        long start = time(lesson.getString("startAt"));
        if (now < start) {
            return 1;
        }
        return now < start + lesson.getIntValue("duration") * 60000L ? 2 : 3;
    }

    /** The classType as the app reads it: the course's own where the data gives one, else 1 online (a stream), 0 in the room. */
    static int classType(JSONObject course) {
        return course.containsKey("classType") ? course.getIntValue("classType") : course.getBooleanValue("online") ? 1 : 0;
    }

    /** 1 before the first lesson, 3 after the last, 2 between. */
    static int courseStatus(JSONObject course, long now) {
        JSONArray lessons = course.getJSONArray("lessons");
        int first = lessonStatus(lessons.getJSONObject(0), now);
        int last = lessonStatus(lessons.getJSONObject(lessons.size() - 1), now);
        return first == 1 ? 1 : last == 3 ? 3 : 2;
    }

    List<JSONObject> ordersOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            if (user.getString("hashId").equals(o.getString("user"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The user's latest order of the course that is not cancelled, or null. */
    JSONObject liveOrder(JSONObject user, String course) {
        for (JSONObject o : ordersOf(user)) {
            if (course.equals(o.getString("schedule")) && o.getIntValue("orderStatus") != CANCELLED) {
                return o;
            }
        }
        return null;
    }

    boolean applied(JSONObject user, String course) {
        JSONObject order = user == null ? null : liveOrder(user, course);
        return order != null && order.getIntValue("orderStatus") == PAID;
    }

    int enrolled(JSONObject course) {
        int n = course.getIntValue("enrolled");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (course.getString("hashId").equals(o.getString("schedule")) && o.getIntValue("orderStatus") == PAID) {
                n++;
            }
        }
        return n;
    }

    int left(JSONObject course) {
        return Math.max(0, course.getIntValue("maxStudent") - enrolled(course));
    }

    JSONObject newOrder(JSONObject user, JSONObject course, int status, int type, double price) {
        JSONObject o = new JSONObject(true);
        o.put("hashId", newId("o"));
        o.put("serialNumber", "SN" + System.currentTimeMillis() + orders.size());
        o.put("user", user.getString("hashId"));
        o.put("schedule", course.getString("hashId"));
        o.put("orderStatus", status);
        o.put("orderType", type);
        o.put("price", price);
        o.put("orderTime", format(System.currentTimeMillis()));
        orders.add(o);
        return o;
    }

    /** Distance in km between a course's place and [lon, lat]; 0 for an online course. */
    double distance(JSONObject course, JSONArray loc) {
        JSONObject place = place(course);
        if (place == null || loc == null || loc.size() < 2) {
            return 0;
        }
        double lat1 = Math.toRadians(loc.getDoubleValue(1)), lat2 = Math.toRadians(place.getDoubleValue("lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(place.getDoubleValue("lon") - loc.getDoubleValue(0));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The courses a query selects: grade (0 = any), subjectId (0 or less = any), online (null = both), the
     * filter forms (for each tag one of its chosen sub labels), and, for an offline course with a
     * location given, the distance limit of the data file; nearest first.
     */
    List<JSONObject> select(JSONObject q, Boolean online) {
        int grade = q.getIntValue("grade");
        int subject = q.getIntValue("subjectId");
        JSONArray loc = q.getJSONArray("loc");
        Map<Integer, List<Integer>> forms = new HashMap<>();
        JSONArray filters = q.getJSONArray("studentFilterForms");
        for (int i = 0; filters != null && i < filters.size(); i++) {
            JSONObject f = filters.getJSONObject(i);
            if (!forms.containsKey(f.getInteger("tagId"))) {
                forms.put(f.getInteger("tagId"), new ArrayList<Integer>());
            }
            forms.get(f.getInteger("tagId")).add(f.getInteger("subId"));
        }
        double limit = data.getDoubleValue("maxDistanceKm");
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            JSONObject c = courses.getJSONObject(i);
            boolean ok = (grade == 0 || c.getJSONArray("grades").contains(grade))
                    && (subject <= 0 || c.getIntValue("subjectId") == subject)
                    && (online == null || c.getBooleanValue("online") == online)
                    && (c.getBooleanValue("online") || loc == null || distance(c, loc) <= limit)
                    && !c.getBooleanValue("openClass");
            for (List<Integer> subs : forms.values()) {
                boolean any = false;
                for (Integer sub : subs) {
                    any |= c.getJSONArray("subIds").contains(sub);
                }
                ok &= any;
            }
            if (ok) {
                result.add(c);
            }
        }
        final JSONArray where = loc;
        result.sort((a, b) -> Double.compare(distance(a, where), distance(b, where)));
        return result;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The paging fields of a Spring-like page: number, size, first, last, totals. */
    static JSONObject pageInfo(int total, int page, int size, int count) {
        JSONObject p = new JSONObject(true);
        int pages = (total + size - 1) / size;
        p.put("number", page);
        p.put("size", size);
        p.put("first", page <= 1);
        p.put("last", page >= pages);
        p.put("hasNext", page < pages);
        p.put("totalPages", pages);
        p.put("totalElements", total);
        p.put("numberOfElements", count);
        return p;
    }
}
