// Stand-in for the app's backend server: the points shop and tasks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class PointsRoutes {

    static void register() {
        // the seed's tasks in groups; task_status 2: to be taken first, 1: all steps done, 0: to do
        Backend.list("GET", "task", req -> {
            Store.User user = req.optionalUser();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : Backend.store.list("tasks")) {
                JsonObject task = e.getAsJsonObject();
                String key = task.get("key").getAsString();
                int step = task.get("step").getAsInt();
                int done = user == null ? 0 : user.taskSteps.getOrDefault(key, 0);
                int pending = 0;
                if (user != null) {
                    for (JsonObject entry : user.taskPoints) {
                        if (key.equals(taskKey(entry))) pending++;
                    }
                }
                JsonObject data = new JsonObject();
                for (String field : new String[]{"id", "key", "name", "description", "points", "step"}) {
                    data.add(field, task.get(field));
                }
                data.addProperty("icon", req.base + task.get("icon").getAsString());
                boolean toTake = task.has("take") && (user == null || !user.takenTasks.contains(task.get("id").getAsInt()));
                data.addProperty("task_status", toTake ? 2 : step > 0 && done >= step ? 1 : 0);
                JsonObject userTask = new JsonObject();
                userTask.addProperty("current_step", done);
                userTask.addProperty("process_step", pending);
                data.add("user_task", userTask);
                groups.computeIfAbsent(task.get("group").getAsString(), k -> new JsonArray()).add(data);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("title", group.getKey());
                g.add("data", group.getValue());
                list.add(g);
            }
            return list;
        });

        // takes a task that has to be taken before it counts
        Backend.object("POST", "task/{id}/collect", req -> {
            Store.User user = req.user();
            JsonObject task = Backend.store.find("tasks", Integer.parseInt(req.params.get("id")));
            if (task == null) throw new Backend.Failure(1000001, "任务不存在");
            user.takenTasks.add(task.get("id").getAsInt());
            return null;
        });

        Backend.object("GET", "point/goods", req -> {
            int page = req.getInt("page", 1000001), size = req.getInt("size", 1000001);
            JsonArray all = Backend.store.list("point_goods");
            JsonArray goods = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                JsonObject item = all.get(i).getAsJsonObject();
                JsonObject g = new JsonObject();
                for (String field : new String[]{"id", "name", "note", "worth", "cover_type", "inventory", "inventory_type", "points"}) {
                    g.add(field, item.get(field));
                }
                g.addProperty("cover", req.base + item.get("cover").getAsString());
                goods.add(g);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.add("goods", goods);
            return data;
        });

        Backend.object("GET", "point/goods/{id}", req -> {
            JsonObject item = Backend.store.find("point_goods", Integer.parseInt(req.params.get("id")));
            if (item == null) throw new Backend.Failure(2000050, "商品id不正确");
            JsonObject data = item.deepCopy();
            data.addProperty("cover", req.base + item.get("cover").getAsString());
            data.add("banners", PointRoutes.urls(req, item.getAsJsonArray("banners")));
            data.add("detail_images", PointRoutes.urls(req, item.getAsJsonArray("detail_images")));
            JsonObject video = data.getAsJsonObject("video");
            for (String field : new String[]{"cover", "url"}) {
                String path = video.get(field).getAsString();
                video.addProperty(field, path.isEmpty() ? "" : req.base + path);
            }
            return data;
        });

        // takes the item's points off the balance, and puts a coupon item's coupon into the user's
        // coupons; refused when too few points or none left
        Backend.object("POST", "point/goods/exchange", req -> {
            Store.User user = req.user();
            JsonObject item = Backend.store.find("point_goods", req.getInt("goods_id", 2000050));
            if (item == null) throw new Backend.Failure(2000050, "商品id不正确");
            boolean unlimited = item.get("inventory_type").getAsInt() == 1;
            if (!unlimited && item.get("inventory").getAsInt() <= 0) {
                throw new Backend.Failure(2000102, "M豆商品库存不足");
            }
            int points = item.get("points").getAsInt();
            if (user.points < points) throw new Backend.Failure(2000101, "您的M豆不足");
            Backend.store.addPoints(user, -points, "兑换" + item.get("name").getAsString());
            if (!unlimited) item.addProperty("inventory", item.get("inventory").getAsInt() - 1);
            item.addProperty("sales_count", item.get("sales_count").getAsInt() + 1);
            if (item.has("coupon")) user.coupons.add(CouponRoutes.issue(item.getAsJsonObject("coupon")));
            return null;
        });

        // the history, newest first, one page of it
        Backend.object("GET", "user/points", req -> {
            Store.User user = req.user();
            int page = req.getInt("page", 1000001), size = req.getInt("size", 1000001);
            JsonArray points = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < user.pointRecords.size() && i < page * size; i++) {
                points.add(user.pointRecords.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("total", user.pointRecords.size());
            data.add("points", points);
            return data;
        });

        // points do not expire in the stand-in
        Backend.object("GET", "user/point_detail", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("points", req.user().points);
            data.addProperty("expiring_points", 0);
            data.addProperty("expiring_date", "");
            return data;
        });

        // task points waiting to be collected, the expired ones left out
        Backend.list("GET", "user-task-points", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject entry : req.user().taskPoints) {
                if (!expired(entry)) list.add(entry);
            }
            return list;
        });

        Backend.object("POST", "user-task-points/{id}/collect", req -> {
            Store.User user = req.user();
            for (JsonObject entry : user.taskPoints) {
                if (entry.get("id").getAsString().equals(req.params.get("id"))) {
                    if (expired(entry)) throw new Backend.Failure(1000001, "M豆已过期");
                    collect(user, entry);
                    return null;
                }
            }
            throw new Backend.Failure(1000001, "没有可领取的M豆");
        });

        Backend.object("POST", "user-task-points/collect-all", req -> {
            Store.User user = req.user();
            for (JsonObject entry : new ArrayList<>(user.taskPoints)) {
                if (!expired(entry)) collect(user, entry);
            }
            return null;
        });
    }

    static void collect(Store.User user, JsonObject entry) {
        user.taskPoints.remove(entry);
        Backend.store.addPoints(user, entry.get("points").getAsInt(), entry.getAsJsonObject("task").get("name").getAsString());
        String key = taskKey(entry);
        if (key != null) user.taskSteps.merge(key, 1, Integer::sum);
    }

    static boolean expired(JsonObject entry) {
        return entry.get("expired_time").getAsLong() < Backend.store.now() / 1000;
    }

    /** The key of the task an entry is for: its task's key, or the seed task of its task's name. */
    static String taskKey(JsonObject entry) {
        JsonObject task = entry.getAsJsonObject("task");
        if (task.has("key")) return task.get("key").getAsString();
        for (JsonElement e : Backend.store.list("tasks")) {
            if (e.getAsJsonObject().get("name").equals(task.get("name"))) return e.getAsJsonObject().get("key").getAsString();
        }
        return null;
    }
}
