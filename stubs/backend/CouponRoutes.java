// Stand-in for the app's backend server: coupons, coupon activities and the coupon centre.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class CouponRoutes {

    // at or below this many left, the centre shows "少量库存"
    static final int LOW_STOCK = 10;

    static void register() {
        // the user's coupons; status 0 usable, 2 expired, 3 used
        Backend.list("GET", "user/coupons", req -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : req.user().coupons) {
                JsonObject c = coupon.deepCopy();
                c.addProperty("status", status(coupon));
                coupons.add(c);
            }
            return coupons;
        });

        // hiding takes an expired or used coupon out of the user's list
        Backend.object("POST", "user/coupons/hide-expired/{coupon_no}", req -> {
            Iterator<JsonObject> it = req.user().coupons.iterator();
            while (it.hasNext()) {
                JsonObject coupon = it.next();
                if (coupon.get("coupon_no").getAsString().equals(req.params.get("coupon_no"))) {
                    if (status(coupon) == 0) throw new Backend.Failure(1000001, "优惠券未过期");
                    it.remove();
                    return null;
                }
            }
            throw new Backend.Failure(1000001, "优惠券不存在");
        });

        Backend.list("GET", "coupon-activity-center", req -> {
            Store.User user = req.user();
            long now = Backend.store.now() / 1000;
            JsonArray list = new JsonArray();
            for (JsonElement e : Backend.store.list("coupon_center")) {
                JsonObject item = e.getAsJsonObject();
                int inventory = item.get("inventory").getAsInt();
                JsonObject data = new JsonObject();
                data.add("id", item.get("id"));
                data.add("name", item.get("name"));
                data.add("price", item.get("price"));
                data.add("desc", item.get("desc"));
                data.add("start_time", item.get("start_time"));
                data.add("end_time", item.get("end_time"));
                data.addProperty("interval_time", Math.max(0, item.get("start_time").getAsLong() - now));
                data.addProperty("inventory", inventory);
                data.addProperty("inventory_status", inventory <= 0 ? 0 : inventory <= LOW_STOCK ? 1 : 2);
                data.addProperty("is_collect", collected(user, item.get("id").getAsInt()) ? 1 : 0);
                list.add(data);
            }
            return list;
        });

        // one coupon of the centre's item into the user's coupons
        Backend.object("POST", "coupon-activity-center/{id}/collect", req -> {
            Store.User user = req.user();
            JsonObject item = Backend.store.find("coupon_center", Integer.parseInt(req.params.get("id")));
            long now = Backend.store.now() / 1000;
            if (item == null) throw new Backend.Failure(2000080, "优惠券领取失败");
            if (now < item.get("start_time").getAsLong()) throw new Backend.Failure(2000084, "优惠券活动未开始");
            if (now > item.get("end_time").getAsLong()) throw new Backend.Failure(2000081, "优惠券活动已过期");
            if (collected(user, item.get("id").getAsInt())) throw new Backend.Failure(2000082, "您已领取过该券");
            if (item.get("inventory").getAsInt() <= 0) throw new Backend.Failure(2000083, "优惠券已被领完");
            item.addProperty("inventory", item.get("inventory").getAsInt() - 1);
            JsonObject coupon = issue(item.getAsJsonObject("coupon"));
            coupon.add("center_id", item.get("id"));
            user.coupons.add(coupon);
            return coupon;
        });

        Backend.object("GET", "coupon-activity-center/share", req -> {
            req.user();
            JsonObject share = Backend.store.seed.getAsJsonObject("coupon_center_share").deepCopy();
            share.addProperty("url", req.base + share.remove("path").getAsString());
            return share;
        });
    }

    /** A coupon (CouponData fields) from a seed template: usable (status 0) from now for valid_days. */
    static JsonObject issue(JsonObject template) {
        JsonObject coupon = template.deepCopy();
        long now = Backend.store.now() / 1000;
        int days = coupon.remove("valid_days").getAsInt();
        coupon.addProperty("coupon_no", String.valueOf(Backend.store.nextId()));
        coupon.addProperty("start_time", now);
        coupon.addProperty("end_time", now + days * 86400L);
        coupon.addProperty("used_time", 0);
        coupon.addProperty("status", 0);
        return coupon;
    }

    static int status(JsonObject coupon) {
        if (coupon.has("used_time") && coupon.get("used_time").getAsLong() > 0) return 3;
        return coupon.get("end_time").getAsLong() < Backend.store.now() / 1000 ? 2 : 0;
    }

    static boolean collected(Store.User user, int centerId) {
        for (JsonObject coupon : user.coupons) {
            if (coupon.has("center_id") && coupon.get("center_id").getAsInt() == centerId) return true;
        }
        return false;
    }
}
