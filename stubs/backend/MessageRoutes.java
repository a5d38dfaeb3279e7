// Stand-in for the app's backend server: messages, their categories and read state, the weather
// message, and meal-order reminders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the message routes over an in-memory store. A user's inbox comes from
 * Backend.store.messages and is filled once from the seed's messages on the first inbox call. Read
 * state, muted categories and meal-order reminders are kept on Store.User and the stored message
 * objects. The weather message and its page take their text from the seed's weather table, keyed
 * by city code. The nearest service point is picked by the squared difference of longitude and
 * latitude.
 */
final class MessageRoutes {

    static void register() {
        // status 0: unread
        Backend.object("GET", "message/unread", req -> {
            Store.User user = req.user();
            int unread = 0;
            for (JsonObject message : inbox(user)) {
                if (message.get("status").getAsInt() == 0) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("all_number", unread);
            return data;
        });

        // each category with its switch, unread count and newest message (absent when none)
        Backend.list("GET", "message-categories", req -> {
            Store.User user = req.user();
            JsonArray categories = new JsonArray();
            for (JsonElement e : Backend.store.list("message_categories")) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                int id = category.get("id").getAsInt();
                category.addProperty("icon", req.base + category.get("icon").getAsString());
                category.addProperty("is_remind", user.mutedCategories.contains(id) ? 0 : 1);
                List<JsonObject> messages = messages(user, id);
                int unread = 0;
                for (JsonObject m : messages) {
                    if (m.get("status").getAsInt() == 0) unread++;
                }
                category.addProperty("unread_number", unread);
                if (!messages.isEmpty()) category.add("latest_message", shown(messages.get(0)));
                categories.add(category);
            }
            return categories;
        });

        // is_remind "1" or "0"; a category that must remind can't be switched off
        Backend.object("POST", "message-categories/{category_id}/remind", req -> {
            Store.User user = req.user();
            JsonObject category = category(req.params.get("category_id"));
            int id = category.get("id").getAsInt();
            if (req.getInt("is_remind", 1000001) == 1) {
                user.mutedCategories.remove(id);
            } else if (category.get("must_remind").getAsInt() == 1) {
                throw new Backend.Failure(1000001, "该消息不能关闭提醒");
            } else {
                user.mutedCategories.add(id);
            }
            return null;
        });

        // newest first, page from 1
        Backend.object("GET", "message-categories/{category_id}/messages", req -> {
            Store.User user = req.user();
            int id = category(req.params.get("category_id")).get("id").getAsInt();
            int page = Math.max(1, req.getInt("page", 1000001));
            int size = Math.max(1, req.getInt("size", 1000001));
            List<JsonObject> messages = messages(user, id);
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(messages.size(), page * size); i++) {
                shown.add(shown(messages.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", messages.size());
            data.add("messages", shown);
            return data;
        });

        Backend.object("DELETE", "message/{id}", req -> {
            Backend.store.messages.remove(own(req.user(), req.params.get("id")));
            return null;
        });

        // body {"ids":[...]}: the messages the user has seen (ids no longer in the inbox are passed over)
        Backend.object("POST", "message/batch-read", req -> {
            Store.User user = req.user();
            if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("ids")) {
                throw new Backend.Failure(1000001, "ids 不正确");
            }
            JsonArray ids = req.json.getAsJsonObject().getAsJsonArray("ids");
            for (JsonObject m : inbox(user)) {
                if (ids.contains(m.get("id"))) m.addProperty("status", 1);
            }
            return null;
        });

        // category_id empty: every category
        Backend.object("POST", "message/read-all", req -> {
            Store.User user = req.user();
            String categoryId = req.get("category_id");
            Integer only = categoryId == null || categoryId.isEmpty() ? null : category(categoryId).get("id").getAsInt();
            for (JsonObject m : inbox(user)) {
                if (only == null || m.get("category_id").getAsInt() == only) m.addProperty("status", 1);
            }
            return null;
        });

        // the weather of the city of the service point nearest to the position, as a new message
        Backend.object("GET", "message/get-current-weather", req -> {
            Store.User user = req.user();
            double lng = req.getDouble("lng", 2000040);
            double lat = req.getDouble("lat", 2000041);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : Backend.store.list("distributions")) {
                JsonObject location = e.getAsJsonObject().getAsJsonObject("location");
                double d = Math.pow(location.get("lng").getAsDouble() - lng, 2) + Math.pow(location.get("lat").getAsDouble() - lat, 2);
                if (d < best) {
                    best = d;
                    nearest = e.getAsJsonObject();
                }
            }
            String cityCode = nearest.get("city_code").getAsString();
            JsonObject weather = weather(cityCode);
            JsonObject params = new JsonObject();
            params.addProperty("url", req.base + "/pages/weather/" + cityCode + ".html");
            JsonObject message = message(user, "weather", "天气提醒",
                    weather.get("city").getAsString() + "：" + weather.get("text").getAsString());
            message.addProperty("action", "remind_weather");
            message.add("params", params);
            Backend.store.messages.add(message);
            return null;
        });

        Backend.page("GET", "/pages/weather/{city_code}.html", req -> {
            JsonObject weather = weather(req.params.get("city_code"));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>天气提醒</title></head><body><h1>"
                    + weather.get("city").getAsString() + "</h1><p>" + weather.get("text").getAsString() + "</p></body></html>";
        });

        Backend.object("GET", "order-reminders", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : req.user().orderReminders) list.add(r);
            JsonObject data = new JsonObject();
            data.add("data", list);
            return data;
        });

        // body: OrderRemindData {detail, notice_type, time, type}; a new reminder is on
        Backend.object("POST", "order-reminders", req -> {
            Store.User user = req.user();
            JsonObject reminder = new JsonObject();
            reminder.addProperty("id", Backend.store.nextId());
            reminder.addProperty("status", 1);
            fill(reminder, req);
            user.orderReminders.add(reminder);
            return null;
        });

        Backend.object("PUT", "order-reminders/{id}", req -> {
            fill(reminder(req), req);
            return null;
        });

        Backend.object("PUT", "order-reminders/{id}/status", req -> {
            int status = req.getInt("status", 2000071);
            if (status != 0 && status != 1) throw new Backend.Failure(2000071, "类型不正确");
            reminder(req).addProperty("status", status);
            return null;
        });

        Backend.object("DELETE", "order-reminders/{id}", req -> {
            req.user().orderReminders.remove(reminder(req));
            return null;
        });
    }

    /** The user's messages, newest first; a new user's inbox starts with the seed's messages. */
    static List<JsonObject> inbox(Store.User user) {
        if (!user.messagesDelivered) {
            user.messagesDelivered = true;
            for (JsonElement e : Backend.store.list("messages")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject m = message(user, seed.get("category").getAsString(), seed.get("title").getAsString(),
                        seed.get("content").getAsString());
                m.addProperty("add_time", m.get("add_time").getAsInt() - seed.get("minutes_ago").getAsInt() * 60);
                m.addProperty("action", seed.get("action").getAsString());
                m.add("params", seed.get("params"));
                Backend.store.messages.add(m);
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : Backend.store.messages) {
            if (m.get("user_id").getAsInt() == user.id) mine.add(m);
        }
        mine.sort(Comparator.comparingInt((JsonObject m) -> m.get("add_time").getAsInt())
                .thenComparingInt(m -> m.get("id").getAsInt()).reversed());
        return mine;
    }

    static List<JsonObject> messages(Store.User user, int categoryId) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject m : inbox(user)) {
            if (m.get("category_id").getAsInt() == categoryId) in.add(m);
        }
        return in;
    }

    /** A new unread message of the category with this key, sent now; no action or banner yet. */
    static JsonObject message(Store.User user, String key, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", Backend.store.nextId());
        m.addProperty("user_id", user.id);
        for (JsonElement e : Backend.store.list("message_categories")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                m.addProperty("category_id", e.getAsJsonObject().get("id").getAsInt());
            }
        }
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("banner", "");
        m.addProperty("add_time", (int) (Backend.store.now() / 1000));
        m.addProperty("status", 0);
        m.addProperty("is_expired", 0);
        m.addProperty("action", "");
        m.add("params", new JsonObject());
        return m;
    }

    /** A message as the app gets it (LatestMessageData), without the store's own fields. */
    static JsonObject shown(JsonObject m) {
        JsonObject copy = m.deepCopy();
        copy.remove("user_id");
        copy.remove("category_id");
        return copy;
    }

    static JsonObject category(String id) throws Backend.Failure {
        try {
            JsonObject category = Backend.store.find("message_categories", Integer.parseInt(id));
            if (category != null) return category;
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.Failure(1000001, "消息分类不存在");
    }

    /** The user's message of this id; someone else's or a deleted one is refused. */
    static JsonObject own(Store.User user, String id) throws Backend.Failure {
        for (JsonObject m : Backend.store.messages) {
            if (m.get("id").getAsString().equals(id) && m.get("user_id").getAsInt() == user.id) return m;
        }
        throw new Backend.Failure(1000001, "消息不存在");
    }

    /** The seed's weather of a city, with the city's name. */
    static JsonObject weather(String cityCode) throws Backend.Failure {
        for (JsonElement e : Backend.store.list("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (city.get("city_code").getAsString().equals(cityCode) && Backend.store.seed.getAsJsonObject("weather").has(cityCode)) {
                JsonObject weather = new JsonObject();
                weather.addProperty("city", city.get("name").getAsString());
                weather.addProperty("text", Backend.store.seed.getAsJsonObject("weather").get(cityCode).getAsString());
                return weather;
            }
        }
        throw new Backend.Failure(2000042, "城市码不正确");
    }

    /** The caller's reminder of the path's id. */
    static JsonObject reminder(Request req) throws Backend.Failure {
        for (JsonObject r : req.user().orderReminders) {
            if (r.get("id").getAsString().equals(req.params.get("id"))) return r;
        }
        throw new Backend.Failure(1000001, "提醒不存在");
    }

    /** Copies time "H:MM", type (2 workdays, 3 the days in detail, 0 = Sunday) and notice_type (1 push, 2 SMS). */
    static void fill(JsonObject reminder, Request req) throws Backend.Failure {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        String time = body.has("time") ? body.get("time").getAsString() : "";
        String[] hm = time.split(":");
        if (!time.matches("\\d{1,2}:\\d{2}") || Integer.parseInt(hm[0]) > 23 || Integer.parseInt(hm[1]) > 59) {
            throw new Backend.Failure(1000005, "提醒时间不正确");
        }
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        int noticeType = body.has("notice_type") ? body.get("notice_type").getAsInt() : 0;
        if ((type != 2 && type != 3) || (noticeType != 1 && noticeType != 2)) {
            throw new Backend.Failure(2000071, "类型不正确");
        }
        JsonArray detail = body.has("detail") ? body.getAsJsonArray("detail") : new JsonArray();
        if (type == 3 && detail.size() == 0) throw new Backend.Failure(1000005, "请选择提醒日期");
        for (JsonElement day : detail) {
            if (day.getAsInt() < 0 || day.getAsInt() > 6) throw new Backend.Failure(1000005, "请选择提醒日期");
        }
        reminder.addProperty("time", time);
        reminder.addProperty("type", type);
        reminder.addProperty("notice_type", noticeType);
        reminder.add("detail", detail);
    }
}
