// Stand-in for the app's backend server: its whole state, in memory. Built afresh from seed.json
// by Backend.reset(); routes read and change it while holding the Backend lock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    public static final long ACCESS_TTL = 2 * 3600 * 1000L;
    public static final long REFRESH_TTL = 30 * 24 * 3600 * 1000L;

    /** The seed as read; its lists (distributions, routes, cities, banners ...) may be changed. */
    public final JsonObject seed;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Orders: objects with the fields of OrderDetailsData, plus user_id. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** Messages: objects with the fields of LatestMessageData, plus user_id. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Announcement ids read, by device id. */
    public final Map<String, Set<Integer>> readAnnouncements = new HashMap<>();
    /** Last reported position {lng, lat}, by device id. */
    public final Map<String, double[]> locations = new HashMap<>();
    /** Push-remind state (1 remind, 0 not), by user ("user:id") or device ("device:id"); absent = 1. */
    public final Map<String, Integer> reminds = new HashMap<>();

    int lastId = 1000;

    public static final class User {
        public int id;
        public String phone;
        public String avatar = "";
        public String deviceId;
        public String deviceType;
        /** The service point chosen, by home mode type (AppConfig.modeType). */
        public final Map<Integer, Integer> distributions = new HashMap<>();
        /** Coupons held: objects with the fields of CouponData (collected in the centre or from an activity). */
        public final List<JsonObject> coupons = new ArrayList<>();
        /** Points balance and its history (objects {add_time, key_string, points}, newest first). */
        public int points;
        public final List<JsonObject> pointRecords = new ArrayList<>();
        /** Task points waiting to be collected: objects with the fields of UserTaskPointsData. */
        public final List<JsonObject> taskPoints = new ArrayList<>();
        /** Whether the seed's messages were put in this user's inbox (on the first message request). */
        public boolean messagesDelivered;
        /** Ids of the message categories this user switched off. */
        public final Set<Integer> mutedCategories = new HashSet<>();
        /** Meal-order reminders: objects with the fields of OrderRemindListData.DataBean. */
        public final List<JsonObject> orderReminders = new ArrayList<>();
        /** Profile (gender 0 unset, 1 female, 2 male; birthday yyyy-MM-dd), receiving addresses (UserAddressData
         *  fields), licence plates ({id, plate_number}) and home/work positions ({position_name, type, lng, lat}). */
        public String nickname;
        public int gender;
        public String birthday = "";
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> cars = new ArrayList<>();
        public final List<JsonObject> positions = new ArrayList<>();
        /** Tasks taken (POST task/{id}/collect) by id, and task points collected so far by task key. */
        public final Set<Integer> takenTasks = new HashSet<>();
        public final Map<String, Integer> taskSteps = new HashMap<>();
        /** Favourites, as "goods:id" or "combo:id". */
        public final Set<String> favors = new HashSet<>();
        /** The token of the last check-out page (placing an order needs it), and the community address by point. */
        public String checkoutToken;
        public final Map<Integer, JsonObject> communityAddresses = new HashMap<>();
    }

    public static final class Session {
        public User user;
        public String accessToken;
        public String refreshToken;
        public long accessExpires;
        public long refreshExpires;
    }

    Store(JsonObject seed) {
        this.seed = seed;
    }

    public int nextId() {
        return ++lastId;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** The user with this phone, created on first sight. */
    public User user(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        users.put(u.id, u);
        return u;
    }

    public Session issue(User user) {
        Session s = new Session();
        s.user = user;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.accessExpires = now() + ACCESS_TTL;
        s.refreshExpires = now() + REFRESH_TTL;
        sessions.put(s.accessToken, s);
        return s;
    }

    /** The session of a live access token, or null. */
    public Session byAccess(String accessToken) {
        Session s = accessToken == null ? null : sessions.get(accessToken);
        return s == null || s.accessExpires < now() ? null : s;
    }

    /** Trades a live refresh token for a new session; the old one ends. Null if unknown or expired. */
    public Session refresh(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(refreshToken) && s.refreshExpires >= now()) {
                sessions.remove(s.accessToken);
                return issue(s.user);
            }
        }
        return null;
    }

    /** A list of the seed, e.g. "distributions". */
    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The object with this id in a list of the seed, or null. */
    public JsonObject find(String list, int id) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds (or, negative, takes) points and records why. */
    public void addPoints(User user, int points, String keyString) {
        user.points += points;
        JsonObject record = new JsonObject();
        record.addProperty("add_time", (int) (now() / 1000));
        record.addProperty("key_string", keyString);
        record.addProperty("points", points);
        user.pointRecords.add(0, record);
    }

    /** The task of this key in the seed's "tasks", or null. */
    public JsonObject task(String key) {
        if (!seed.has("tasks")) return null;
        for (JsonElement e : list("tasks")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    public Set<Integer> readAnnouncements(String deviceId) {
        return readAnnouncements.computeIfAbsent(deviceId, k -> new HashSet<>());
    }

    /** SMS codes sent and not yet used, by phone, and when each phone was last sent one. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> smsSent = new HashMap<>();

    /** Feedback and account-deletion requests as sent, plus id, user_id and add_time; uploaded images by URL path. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
}
