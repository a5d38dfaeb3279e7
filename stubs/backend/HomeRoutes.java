// Stand-in for the app's backend server: the start and home screens (config, banners,
// announcement, version check, location, push-remind state) and coupon activities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes {

    static void register() {
        Backend.object("GET", "config", req -> Backend.store.seed.get("config"));

        // banner images and links are paths on this server
        Backend.list("GET", "home/banners", req -> {
            JsonArray banners = new JsonArray();
            for (JsonElement e : Backend.store.list("banners")) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("image", req.base + banner.get("image").getAsString());
                banner.addProperty("url", req.base + banner.get("url").getAsString());
                banners.add(banner);
            }
            return banners;
        });

        // the first announcement of the type that this device has not read; none: empty data
        Backend.object("GET", "announcement", req -> {
            String type = req.get("type");
            for (JsonElement e : Backend.store.list("announcements")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("type").getAsString().equals(type)
                        && !Backend.store.readAnnouncements(req.get("device_id")).contains(a.get("id").getAsInt())) {
                    return a;
                }
            }
            return new JsonObject();
        });

        Backend.object("POST", "announcement/read/{id}", req -> {
            int id = Integer.parseInt(req.params.get("id"));
            if (Backend.store.find("announcements", id) == null) {
                throw new Backend.Failure(1000001, "公告不存在");
            }
            Backend.store.readAnnouncements(req.get("device_id")).add(id);
            return null;
        });

        // type 0: up to date; 1: the seed's version is newer and forced; 2: newer, optional
        Backend.object("GET", "check_version", req -> {
            JsonObject latest = Backend.store.seed.getAsJsonObject("app_version").getAsJsonObject(req.get("type"));
            if (latest == null) {
                throw new Backend.Failure(2000071, "类型不正确");
            }
            JsonObject data = new JsonObject();
            data.addProperty("latest_version", latest.get("latest_version").getAsString());
            data.addProperty("download_url", req.base + latest.get("download_path").getAsString());
            data.addProperty("download_size", latest.get("download_size").getAsString());
            data.addProperty("changelog", latest.get("changelog").getAsString());
            boolean newer = compare(latest.get("latest_version").getAsString(), req.get("version")) > 0;
            data.addProperty("type", !newer ? 0 : latest.get("force").getAsInt() == 1 ? 1 : 2);
            return data;
        });

        Backend.object("POST", "location", req -> {
            double lng = req.getDouble("lng", 2000040);
            double lat = req.getDouble("lat", 2000041);
            if (Math.abs(lng) > 180) throw new Backend.Failure(2000040, "经度不正确");
            if (Math.abs(lat) > 90) throw new Backend.Failure(2000041, "纬度不正确");
            Backend.store.locations.put(req.get("device_id"), new double[]{lng, lat});
            return null;
        });

        // getActivityData: a coupon activity and the coupons it gives (as they would be issued now)
        Backend.object("GET", "coupon-activity/{activity_id}", req -> {
            JsonObject activity = couponActivity(req);
            JsonObject data = new JsonObject();
            data.add("id", activity.get("id"));
            data.add("name", activity.get("name"));
            JsonArray coupons = new JsonArray();
            for (JsonElement template : activity.getAsJsonArray("coupons")) {
                coupons.add(coupon(template.getAsJsonObject(), activity.get("id").getAsInt()));
            }
            data.add("coupons", coupons);
            return data;
        });

        // getCoupon: the user collects the activity's coupons, once per activity
        Backend.object("POST", "coupon-activity/{activity_id}/collect", req -> {
            Store.User user = req.user();
            JsonObject activity = couponActivity(req);
            for (JsonObject held : user.coupons) {
                if (held.has("activity_id") && held.get("activity_id").equals(activity.get("id"))) {
                    throw new Backend.Failure(2000082, "您已领取过该券");
                }
            }
            for (JsonElement template : activity.getAsJsonArray("coupons")) {
                user.coupons.add(coupon(template.getAsJsonObject(), activity.get("id").getAsInt()));
            }
            return null;
        });

        Backend.object("GET", "push/remind", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("remind", Backend.store.reminds.getOrDefault(remindKey(req), 1));
            return data;
        });

        // "不再提醒": stop reminding this user (or, logged out, this device)
        Backend.object("POST", "push/remind", req -> {
            Backend.store.reminds.put(remindKey(req), 0);
            return null;
        });
    }

    static JsonObject couponActivity(Request req) throws Backend.Failure {
        JsonObject activity = Backend.store.seed.has("coupon_activities")
                ? Backend.store.find("coupon_activities", Integer.parseInt(req.params.get("activity_id"))) : null;
        if (activity == null) {
            throw new Backend.Failure(2000080, "优惠券领取失败");
        }
        return activity;
    }

    /** An activity's coupon as issued now, marked with the activity it came from. */
    static JsonObject coupon(JsonObject template, int activityId) {
        JsonObject coupon = CouponRoutes.issue(template);
        coupon.addProperty("activity_id", activityId);
        return coupon;
    }

    static String remindKey(Request req) {
        Store.User user = req.optionalUser();
        return user != null ? "user:" + user.id : "device:" + req.header("ZM-DEVICE-ID");
    }

    /** Compares dotted version numbers part by part as numbers ("1.10" > "1.9"); a missing part is 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
