// Stand-in for the app's backend server: goods, combos and merchants of a service point, favourites.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class GoodsRoutes {

    static void register() {
        // the point's goods and combos by category, as GoodsAllData; empty categories left out
        Backend.list("GET", "all-goods", req -> {
            int point = point(req);
            JsonArray categories = new JsonArray();
            for (JsonElement e : Backend.store.list("goods_categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonArray goods = new JsonArray();
                for (JsonElement id : category.getAsJsonArray("goods")) {
                    JsonObject item = sold(Backend.store.find("goods", id.getAsInt()), point);
                    if (item != null) goods.add(goods(req, item));
                }
                for (JsonElement id : category.getAsJsonArray("combos")) {
                    JsonObject combo = sold(Backend.store.find("combos", id.getAsInt()), point);
                    if (combo != null) goods.add(combo(req, combo));
                }
                if (goods.size() == 0) continue;
                JsonObject data = new JsonObject();
                data.addProperty("title", category.get("title").getAsString());
                data.addProperty("icon", req.base + category.get("icon").getAsString());
                data.add("goods", goods);
                categories.add(data);
            }
            return categories;
        });

        // one goods of the point, with the caller's favourite flag (GoodsFoodData and GoodPageData)
        Backend.object("GET", "goods/{id}", req -> goods(req, goodsAt(req, point(req))));

        Backend.list("GET", "goods/{id}/spec-details", req -> goodsAt(req, 0).get("spec_details"));

        Backend.list("GET", "goods/{id}/merchants", req -> urls(req, goodsAt(req, 0).get("goods_merchants")));

        // a page of the point's goods, in seed order
        Backend.object("GET", "goods", req -> page(req, "goods", "goods"));

        // a page of the point's combos, in seed order (MealData)
        Backend.object("GET", "combos", req -> page(req, "combos", "combos"));

        // one combo of the point with the goods of each of its categories (MealPageData)
        Backend.object("GET", "combo/{id}", req -> {
            JsonObject combo = sold(Backend.store.find("combos", id(req, 2000027)), point(req));
            if (combo == null) throw new Backend.Failure(2000027, "套餐ID不正确");
            JsonObject data = combo(req, combo);
            JsonArray categories = new JsonArray();
            for (JsonElement e : combo.getAsJsonArray("combo_goods")) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                JsonArray goods = new JsonArray();
                for (JsonElement g : category.remove("goods").getAsJsonArray()) {
                    // the goods as sold alone, with what it adds to the combo's price and how many go in one combo
                    JsonObject item = goods(req, Backend.store.find("goods", g.getAsJsonObject().get("goods_id").getAsInt()));
                    for (String key : g.getAsJsonObject().keySet()) item.add(key, g.getAsJsonObject().get(key));
                    goods.add(item);
                }
                category.add("category_goods", goods);
                categories.add(category);
            }
            data.add("combo_goods", categories);
            return data;
        });

        // the merchant that runs an alliance point (DistributionMerchantData)
        Backend.object("GET", "distribution/{goods_id}/merchant", req -> {
            int point = Integer.parseInt(req.params.get("goods_id"));
            for (JsonElement e : Backend.store.list("distribution_merchants")) {
                if (e.getAsJsonObject().get("distribution_id").getAsInt() == point) return urls(req, e);
            }
            throw new Backend.Failure(2000026, "无数据");
        });

        Backend.object("GET", "distribution/order-tips", req -> {
            int point = point(req);
            for (JsonElement e : Backend.store.list("order_tips")) {
                if (e.getAsJsonObject().get("distribution_id").getAsInt() == point) return e;
            }
            JsonObject none = new JsonObject();
            none.addProperty("content", "");
            none.addProperty("color", "");
            return none;
        });

        // favourite / unfavourite a goods or combo; the answer is its new favourite count
        Backend.object("POST", "{type}/{id}/favor", req -> favor(req, true));
        Backend.object("DELETE", "{type}/{id}/favor", req -> favor(req, false));
    }

    static JsonObject favor(Request req, boolean on) throws Backend.Failure {
        Store.User user = req.user();
        JsonObject item = favorable(req);
        String key = req.params.get("type") + ":" + req.params.get("id");
        if (on) user.favors.add(key);
        else user.favors.remove(key);
        JsonObject data = new JsonObject();
        data.addProperty("favor_count", favorCount(item, key));
        return data;
    }

    static JsonObject favorable(Request req) throws Backend.Failure {
        String type = req.params.get("type");
        JsonObject item = null;
        if (type.equals("goods")) item = Backend.store.find("goods", id(req, 2000050));
        else if (type.equals("combo")) item = Backend.store.find("combos", id(req, 2000050));
        if (item == null) throw new Backend.Failure(2000050, "商品id不正确");
        return item;
    }

    /** The seed's count plus every user who has it as a favourite now. */
    static int favorCount(JsonObject item, String key) {
        int count = item.has("goods_favorite") ? item.get("goods_favorite").getAsInt() : item.get("combo_favorite").getAsInt();
        for (Store.User u : Backend.store.users.values()) {
            if (u.favors.contains(key)) count++;
        }
        return count;
    }

    /** A goods of the seed as the app reads it: image paths as URLs, favourite count and flag. */
    static JsonObject goods(Request req, JsonObject item) {
        return shown(req, item, "goods");
    }

    static JsonObject combo(Request req, JsonObject combo) {
        JsonObject data = shown(req, combo, "combo");
        data.remove("combo_goods");
        return data;
    }

    /** A goods or combo (type) with its id, favourite count and this user's flag under the names of its type. */
    static JsonObject shown(Request req, JsonObject item, String type) {
        JsonObject data = urls(req, item).getAsJsonObject();
        data.add(type + "_id", data.remove("id"));
        String key = type + ":" + item.get("id").getAsInt();
        Store.User user = req.optionalUser();
        data.addProperty(type + "_favorite", favorCount(item, key));
        data.addProperty("is_favor", user != null && user.favors.contains(key) ? 1 : 0);
        return data;
    }

    /** The goods of the path's id, sold at this point (0: at any point). */
    static JsonObject goodsAt(Request req, int point) throws Backend.Failure {
        JsonObject item = Backend.store.find("goods", id(req, 2000030));
        if (item == null || point != 0 && sold(item, point) == null) throw new Backend.Failure(2000030, "单品ID不正确");
        return item;
    }

    static JsonObject page(Request req, String list, String key) throws Backend.Failure {
        int point = point(req);
        int page = Math.max(1, req.getInt("page", 1000001));
        int size = Math.max(1, req.getInt("size", 1000001));
        JsonArray all = new JsonArray();
        for (JsonElement e : Backend.store.list(list)) {
            JsonObject item = sold(e.getAsJsonObject(), point);
            if (item != null) all.add(list.equals("goods") ? goods(req, item) : combo(req, item));
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pageSize", size);
        data.addProperty("total", all.size());
        data.add(key, items);
        return data;
    }

    /** The item if this point sells it, else null. */
    static JsonObject sold(JsonObject item, int point) {
        if (item == null) return null;
        for (JsonElement p : item.getAsJsonArray("distributions")) {
            if (p.getAsInt() == point) return item;
        }
        return null;
    }

    /** The distribution_id of the query, a point of the seed. */
    static int point(Request req) throws Backend.Failure {
        int point = req.getInt("distribution_id", 2000022);
        if (Backend.store.find("distributions", point) == null) throw new Backend.Failure(2000022, "服务点ID无效");
        return point;
    }

    static int id(Request req, int failCode) throws Backend.Failure {
        try {
            return Integer.parseInt(req.params.get("id"));
        } catch (NumberFormatException e) {
            throw new Backend.Failure(failCode, "id 不正确");
        }
    }

    /** A copy in which every path on this server ("/pages/...") is a URL. */
    static JsonElement urls(Request req, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/pages/")) {
            return new JsonPrimitive(req.base + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) copy.add(urls(req, x));
            return copy;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (String key : e.getAsJsonObject().keySet()) copy.add(key, urls(req, e.getAsJsonObject().get(key)));
            return copy;
        }
        return e;
    }
}
