// Stand-in for the app's backend server: pricing a cart at check-out and placing the order; the
// communities of a point and the user's delivery address in one.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CheckoutRoutes {

    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    static void register() {
        // getCheckout: the cart priced at its point; a new token ties the order to this answer
        Backend.object("POST", "checkout", req -> {
            Store.User user = req.user();
            JsonObject page = price(req.base, user, req.json.getAsJsonObject());
            user.checkoutToken = UUID.randomUUID().toString().replace("-", "");
            page.addProperty("checkout_token", user.checkoutToken);
            page.remove("lines");
            return page;
        });

        // placeOrders: the cart priced again and kept as an unpaid order
        Backend.object("POST", "orders", req -> {
            Store.User user = req.user();
            JsonObject cart = req.json.getAsJsonObject();
            JsonObject page = price(req.base, user, cart);
            JsonObject point = page.getAsJsonObject("distribution");
            if (!point.has("name")) throw new Backend.Failure(2000022, "服务点ID无效");
            if (user.checkoutToken == null || !user.checkoutToken.equals(text(cart, "check_token"))) {
                throw new Backend.Failure(1000001, "订单已失效，请重新结算");
            }
            if (page.get("checkout").getAsInt() == 0) throw new Backend.Failure(2000056, "部分商品库存不足，请重新选择");
            user.checkoutToken = null;
            // answered with the order's payment page, as pay_detail answers it
            return OrderRoutes.payPage(OrderRoutes.byNo(place(user, cart, page).get("order_no").getAsString()), req.base);
        });

        Backend.object("GET", "community", req -> {
            JsonObject community = community(req.getInt("distribution_id", 2000022));
            if (community == null) throw new Backend.Failure(2000026, "无数据");
            JsonObject data = community.deepCopy();
            data.remove("distribution_id");
            return data;
        });

        // the delivery address at a community point: a building (and unit) of the community, or
        // free text (building 0); one address a point, replaced on each save
        Backend.object("POST", "user/community-address", req -> {
            Store.User user = req.user();
            int pointId = req.getInt("distribution_id", 2000022);
            JsonObject community = community(pointId);
            if (community == null || community.get("id").getAsInt() != req.getInt("community_id", 1000001)) {
                throw new Backend.Failure(1000001, "小区不正确");
            }
            JsonObject building = byId(community.getAsJsonArray("buildings"), req.getInt("building_id", 1000001));
            int buildingId = building == null ? 0 : building.get("id").getAsInt();
            JsonObject unit = building == null ? null : byId(building.getAsJsonArray("units"), req.getInt("unit_id", 1000001));
            String address = req.get("address"), mobile = req.get("mobile");
            if (req.getInt("building_id", 1000001) != buildingId
                    || (building != null && building.getAsJsonArray("units").size() > 0 && unit == null)
                    || address == null || address.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) {
                throw new Backend.Failure(1000001, "完善信息");
            }
            JsonObject saved = user.communityAddresses.get(pointId);
            user.communityAddresses.put(pointId, address(saved != null ? saved.get("id").getAsInt() : Backend.store.nextId(),
                    req.get("receiver") == null ? "" : req.get("receiver"), mobile, address, community.get("id").getAsInt(),
                    community, building, unit));
            return null;
        });
    }

    /** CommunityAddressData; missing building or unit: id 0 and an empty name. */
    static JsonObject address(int id, String receiver, String mobile, String text, int communityId,
                              JsonObject community, JsonObject building, JsonObject unit) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("receiver", receiver);
        a.addProperty("mobile", mobile);
        a.addProperty("address", text);
        a.addProperty("community_id", communityId);
        a.addProperty("building_id", building == null ? 0 : building.get("id").getAsInt());
        a.addProperty("unit_id", unit == null ? 0 : unit.get("id").getAsInt());
        a.add("community", named(community));
        a.add("building", named(building));
        a.add("unit", named(unit));
        return a;
    }

    /** CheckOutPageData for the cart (a CheckoutData), plus "lines": the goods that can be bought. */
    static JsonObject price(String base, Store.User user, JsonObject cart) {
        JsonObject conf = Backend.store.seed.getAsJsonObject("checkout");
        JsonObject cartPoint = cart.has("distribution") && cart.get("distribution").isJsonObject()
                ? cart.getAsJsonObject("distribution") : new JsonObject();
        // a request without a point (the screens send 0 once the page showed no point or address)
        // is priced at the point the user has chosen
        int pointId = number(cartPoint, "distribution_id");
        if (pointId == 0 && !user.distributions.isEmpty()) pointId = user.distributions.values().iterator().next();
        JsonObject point = Backend.store.find("distributions", pointId);
        int type = point == null ? 1 : point.get("type").getAsInt();
        JsonObject page = new JsonObject();

        // goods: each cart line at the seed's price; unknown goods or too few in stock are left out
        JsonArray goods = new JsonArray(), lines = new JsonArray();
        double goodsPrice = 0;
        int count = 0;
        for (JsonElement e : cart.has("goods") ? cart.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject line = goodsLine(base, e.getAsJsonObject(), point == null ? 0 : point.get("id").getAsInt());
            goods.add(line);
            if (line.get("checkout").getAsInt() == 1) {
                lines.add(e);
                goodsPrice += line.get("price").getAsDouble() * line.get("number").getAsInt();
                count += line.get("number").getAsInt();
            }
        }
        page.add("goods", goods);
        page.add("lines", lines);
        page.addProperty("checkout", lines.size() > 0 ? 1 : 0);
        page.addProperty("checkout_tips", lines.size() > 0 ? "" : "购物车商品已失效，请重新选择");

        // packing: the required ones for every piece, the optional ones as chosen (none chosen:
        // the type 2 one, "no cutlery")
        JsonObject packingSeed = conf.getAsJsonObject("packing");
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement id : cart.has("packing_ids") ? cart.getAsJsonArray("packing_ids") : new JsonArray()) {
            chosen.add(id.getAsInt());
        }
        double packingPrice = 0;
        JsonArray required = new JsonArray(), optional = new JsonArray();
        for (JsonElement e : packingSeed.getAsJsonArray("required")) {
            JsonObject p = packing(base, e, count, 1);
            packingPrice += p.get("price").getAsDouble() * count;
            required.add(p);
        }
        for (JsonElement e : packingSeed.getAsJsonArray("optional")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            boolean selected = chosen.isEmpty() ? e.getAsJsonObject().get("type").getAsInt() == 2 : chosen.contains(id);
            JsonObject p = packing(base, e, 1, selected ? 1 : 0);
            if (selected) packingPrice += p.get("price").getAsDouble();
            optional.add(p);
        }
        JsonObject packingConfig = new JsonObject();
        packingConfig.addProperty("banner", base + packingSeed.get("banner").getAsString());
        packingConfig.addProperty("desc", packingSeed.get("desc").getAsString());
        packingConfig.add("required", required);
        packingConfig.add("optional", optional);
        page.add("packing_config", packingConfig);

        // delivery fee by point type; free from a goods price on
        JsonObject fee = conf.getAsJsonObject("delivery_fee").getAsJsonObject(String.valueOf(type));
        double originalDelivery = fee.get("price").getAsDouble();
        double delivery = goodsPrice >= fee.get("free_over").getAsDouble() ? 0 : originalDelivery;

        // coupons: the user's, usable (0) unless below their minimum (1), expired (2) or used (3)
        String couponNo = text(cart, "coupon_no");
        JsonArray coupons = new JsonArray();
        JsonObject applied = new JsonObject();
        double discount = 0;
        long now = Backend.store.now() / 1000;
        for (JsonObject c : user.coupons) {
            JsonObject coupon = c.deepCopy();
            JsonObject detail = coupon.getAsJsonObject("detail");
            int status = c.get("status").getAsInt() == 3 ? 3
                    : c.get("end_time").getAsLong() < now ? 2
                    : goodsPrice < detail.get("min_price").getAsDouble() ? 1 : 0;
            coupon.addProperty("status", status);
            coupon.addProperty("selcet", 0);
            coupons.add(coupon);
            if (status == 0 && coupon.get("coupon_no").getAsString().equals(couponNo)) {
                applied = coupon;
                discount = Math.min(detail.get("preferential_price").getAsDouble(), goodsPrice);
            }
        }
        page.add("coupons", coupons);
        page.add("coupon", applied);

        double total = round(goodsPrice + packingPrice + delivery - discount);
        JsonObject price = new JsonObject();
        price.addProperty("price", round(goodsPrice));
        price.addProperty("original_packing_price", round(packingPrice));
        price.addProperty("packing_price", round(packingPrice));
        price.addProperty("original_delivery_price", originalDelivery);
        price.addProperty("delivery_price", delivery);
        price.addProperty("total_price", total);
        price.addProperty("show_price_tips", applied.has("detail")
                && applied.getAsJsonObject("detail").get("preferential_price").getAsDouble() > goodsPrice ? 1 : 0);
        page.add("price", price);
        page.addProperty("points", (int) total);
        page.addProperty("delivery_time_reward_points", conf.get("delivery_time_reward_points").getAsInt());
        page.addProperty("compensation_ratio", conf.get("compensation_ratio").getAsString());

        // the point, and where at it: a room of the hotel, the saved community address
        JsonObject distribution = new JsonObject();
        if (point != null) {
            distribution.add("id", point.get("id"));
            distribution.add("name", point.get("name"));
            distribution.add("location", point.get("location"));
        }
        page.add("distribution", distribution);
        page.addProperty("distribution_type", type);
        page.addProperty("distribution_delivery_type", point == null ? 1 : point.get("delivery_type").getAsInt());
        JsonArray buildings = new JsonArray();
        if (point != null && conf.getAsJsonObject("hotel_buildings").has(point.get("id").getAsString())) {
            buildings = conf.getAsJsonObject("hotel_buildings").getAsJsonArray(point.get("id").getAsString());
        }
        page.add("hotel_buildings", buildings);
        // at a community point: the saved address, else an empty one (id and community_id 0)
        if (point != null && community(point.get("id").getAsInt()) != null) {
            JsonObject saved = user.communityAddresses.get(point.get("id").getAsInt());
            page.add("community_address", saved != null ? saved : address(0, "", "", "", 0, null, null, null));
        }

        delivery(page, conf.getAsJsonObject("delivery"), text(cart, "user_delivery_start_time"), text(cart, "user_delivery_end_time"));
        page.addProperty("has_waiting_pay_flag", unpaid(user) ? 1 : 0);
        return page;
    }

    /**
     * The day's window: today while a slot is still open (start at least the ready time from
     * now), else tomorrow. The chosen time is kept when it is a slot of the window; time_tips ends
     * in a 3-character word the screens drop once a time is chosen.
     */
    static void delivery(JsonObject page, JsonObject window, String chosenStart, String chosenEnd) {
        LocalTime start = LocalTime.parse(window.get("start").getAsString(), HM);
        LocalTime end = LocalTime.parse(window.get("end").getAsString(), HM);
        int ready = window.get("ready_time").getAsInt(), interval = window.get("interval_time").getAsInt();
        LocalDateTime now = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Backend.store.now()), ZoneId.systemDefault());
        LocalDateTime earliest = now.plusMinutes(ready);
        boolean today = earliest.toLocalTime().isBefore(end.minusMinutes(interval).plusSeconds(1))
                && earliest.toLocalDate().equals(now.toLocalDate());
        LocalDate date = today ? now.toLocalDate() : now.toLocalDate().plusDays(1);
        JsonArray slots = new JsonArray();
        boolean chosen = false;
        for (LocalTime t = start; !t.plusMinutes(interval).isAfter(end); t = t.plusMinutes(interval)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("start_time", t.format(HM));
            slot.addProperty("end_time", t.plusMinutes(interval).format(HM));
            boolean open = !today || !LocalDateTime.of(date, t).isBefore(earliest);
            slot.addProperty("status", open ? 1 : 0);
            slots.add(slot);
            chosen |= open && t.format(HM).equals(chosenStart) && t.plusMinutes(interval).format(HM).equals(chosenEnd);
        }
        // a pickup time may be any part of the window (the pickup-time dialog's own steps)
        if (!chosen && chosenStart != null && chosenEnd != null && chosenStart.matches("\\d{1,2}:\\d{2}")
                && chosenEnd.matches("\\d{1,2}:\\d{2}") && page.get("distribution_delivery_type").getAsInt() == 1) {
            LocalTime s = LocalTime.parse(pad(chosenStart), HM), e = LocalTime.parse(pad(chosenEnd), HM);
            chosen = !s.isBefore(start) && !e.isAfter(end) && s.isBefore(e)
                    && (!today || !LocalDateTime.of(date, s).isBefore(now));
        }
        String from = chosen ? pad(chosenStart) : start.format(HM), to = chosen ? pad(chosenEnd) : end.format(HM);
        JsonObject d = new JsonObject();
        d.addProperty("delivery_date", date.format(DateTimeFormatter.ofPattern("MM月dd日")));
        d.addProperty("delivery_start_time", start.format(HM));
        d.addProperty("delivery_end_time", end.format(HM));
        d.addProperty("delivery_ready_time", ready);
        d.addProperty("delivery_interval_time", interval);
        d.addProperty("is_today", today ? 1 : 0);
        d.addProperty("time", from + "-" + to);
        d.addProperty("time_tips", (today ? "今天" : "明天") + " " + from + "-" + to
                + (page.get("distribution_delivery_type").getAsInt() == 1 && page.get("distribution_type").getAsInt() == 1 ? " 取餐" : " 送达"));
        d.addProperty("user_delivery_start_time", chosen ? from : "");
        d.addProperty("user_delivery_end_time", chosen ? to : "");
        d.add("delivery_tips", window.get("tips"));
        d.addProperty("checkout_tips", "");
        page.add("delivery", d);
        page.add("delivery_times", slots);
    }

    /** One priced cart line (CheckOutPageData.GoodsBean); checkout 0 with its reason when it can't be bought. */
    static JsonObject goodsLine(String base, JsonObject item, int pointId) {
        JsonObject line = new JsonObject();
        int goodsId = number(item, "goods_id"), comboId = number(item, "combo_id"), n = number(item, "number");
        String kind = goodsId != 0 ? "goods" : "combo";
        line.addProperty("goods_id", goodsId);
        line.addProperty("combo_id", comboId);
        line.addProperty("number", n);
        line.addProperty("goods_name", "");
        line.addProperty("combo_name", "");
        line.addProperty("specification_str", "");
        line.add("spec_category", new JsonArray());
        line.add("combo_goods", new JsonArray());
        JsonObject seed = Backend.store.find(goodsId != 0 ? "goods" : "combos", goodsId != 0 ? goodsId : comboId);
        if (seed == null || !seed.getAsJsonArray("distributions").contains(new JsonPrimitive(pointId))) {
            line.addProperty("price", 0);
            line.addProperty("checkout", 0);
            line.addProperty("checkout_tips", "商品已下架");
            return line;
        }
        double unit = seed.get(kind + "_price").getAsDouble();
        line.add(kind + "_name", seed.get(kind + "_name"));
        line.addProperty("picture", base + seed.get(kind + "_picture").getAsString());
        if (seed.has("goods_specification_text")) line.add("specification_str", seed.get("goods_specification_text"));
        // the options chosen in each spec category add their prices
        for (JsonElement c : item.has("goods_spec_categories") ? item.getAsJsonArray("goods_spec_categories") : new JsonArray()) {
            JsonObject category = byId(seed.getAsJsonArray("goods_spec_categories"), number(c.getAsJsonObject(), "category_id"));
            if (category == null) continue;
            JsonObject chosen = new JsonObject();
            chosen.add("id", category.get("id"));
            chosen.add("name", category.get("name"));
            JsonArray options = new JsonArray();
            for (JsonElement o : c.getAsJsonObject().getAsJsonArray("option_ids")) {
                JsonObject option = byId(category.getAsJsonArray("options"), o.getAsInt());
                if (option == null) continue;
                unit += option.get("price").getAsDouble();
                options.add(option);
            }
            chosen.add("options", options);
            line.getAsJsonArray("spec_category").add(chosen);
        }
        // a combo's goods, one chosen in each of its categories, add their extra prices
        for (JsonElement g : item.has("combo_goods") && comboId != 0 ? item.getAsJsonArray("combo_goods") : new JsonArray()) {
            JsonObject category = null;
            for (JsonElement c : seed.getAsJsonArray("combo_goods")) {
                if (c.getAsJsonObject().get("category_id").getAsInt() == number(g.getAsJsonObject(), "category_id")) category = c.getAsJsonObject();
            }
            for (JsonElement e : category == null ? new JsonArray() : category.getAsJsonArray("goods")) {
                JsonObject in = e.getAsJsonObject();
                if (in.get("goods_id").getAsInt() != number(g.getAsJsonObject(), "goods_id")) continue;
                JsonObject goods = Backend.store.find("goods", in.get("goods_id").getAsInt());
                JsonObject chosen = new JsonObject();
                chosen.add("goods_id", in.get("goods_id"));
                chosen.add("goods_name", goods.get("goods_name"));
                chosen.add("goods_specification", in.get("goods_specification"));
                chosen.add("goods_price", goods.get("goods_price"));
                chosen.addProperty("goods_picture", base + goods.get("goods_picture").getAsString());
                unit += in.get("extra_price").getAsDouble();
                line.getAsJsonArray("combo_goods").add(chosen);
            }
        }
        line.addProperty("price", round(unit));
        boolean inStock = n > 0 && n <= seed.get(kind + "_inventory").getAsInt();
        line.addProperty("checkout", inStock ? 1 : 0);
        line.addProperty("checkout_tips", inStock ? "" : "库存不足");
        return line;
    }

    /** The order (OrderDetailsData + user_id) in Store.orders; answers PaymenPageData's data. */
    static JsonObject place(Store.User user, JsonObject cart, JsonObject page) {
        long now = Backend.store.now() / 1000;
        int id = Backend.store.nextId();
        JsonObject delivery = page.getAsJsonObject("delivery"), price = page.getAsJsonObject("price");
        JsonObject point = Backend.store.find("distributions", page.getAsJsonObject("distribution").get("id").getAsInt());
        LocalDate date = LocalDate.now(ZoneId.systemDefault());
        if (delivery.get("is_today").getAsInt() == 0) date = date.plusDays(1);
        String[] time = delivery.get("time").getAsString().split("-");

        JsonObject order = new JsonObject();
        order.addProperty("user_id", user.id);
        order.addProperty("id", id);
        order.addProperty("order_no", String.format("%tY%<tm%<td%06d", new java.util.Date(now * 1000), id));
        order.addProperty("order_type", 1);
        order.addProperty("delivery_type", page.get("distribution_delivery_type").getAsInt());
        order.addProperty("status", 0);
        order.addProperty("pay_status", 0);
        order.addProperty("price", price.get("price").getAsDouble());
        order.addProperty("packing_price", price.get("packing_price").getAsDouble());
        order.addProperty("delivery_price", price.get("delivery_price").getAsDouble());
        order.addProperty("total_price", price.get("total_price").getAsDouble());
        order.addProperty("collect_time", 0);
        order.addProperty("add_time", now);
        order.addProperty("mobile", user.phone);
        order.addProperty("user_note", text(cart, "user_note") == null ? "" : text(cart, "user_note"));
        order.addProperty("delivery_time_reward_points", page.get("delivery_time_reward_points").getAsInt());
        order.addProperty("user_delivery_start_time", delivery.get("user_delivery_start_time").getAsString().isEmpty() ? 0 : epoch(date, time[0]));
        order.addProperty("user_delivery_end_time", delivery.get("user_delivery_end_time").getAsString().isEmpty() ? 0 : epoch(date, time[1]));
        order.addProperty("predict_delivery_time", epoch(date, time[0]));
        order.addProperty("delivery_end_time", epoch(date, time[1]));
        order.addProperty("pay_deadline", now + Backend.store.seed.getAsJsonObject("checkout").get("pay_minutes").getAsInt() * 60);
        order.addProperty("pay_deadline_difference", Backend.store.seed.getAsJsonObject("checkout").get("pay_minutes").getAsInt() * 60);
        order.addProperty("payment", "");
        JsonArray detail = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("checkout").getAsInt() == 0) continue;
            JsonObject d = new JsonObject();
            d.addProperty("goods_type", line.get("combo_id").getAsInt() != 0 ? 2 : 1);
            d.add("goods_id", line.get(line.get("combo_id").getAsInt() != 0 ? "combo_id" : "goods_id"));
            d.addProperty("goods_name", line.get("goods_name").getAsString() + line.get("combo_name").getAsString());
            d.add("goods_number", line.get("number"));
            d.add("goods_picture", line.get("picture"));
            d.add("goods_price", line.get("price"));
            d.addProperty("goods_total_price", round(line.get("price").getAsDouble() * line.get("number").getAsInt()));
            d.addProperty("add_time", now);
            JsonArray spec = new JsonArray();
            for (JsonElement c : line.getAsJsonArray("spec_category")) {
                JsonObject s = new JsonObject();
                s.add("options", c.getAsJsonObject().get("options"));
                spec.add(s);
            }
            d.add("goods_spec_detail", spec);
            d.add("goods_detail", new JsonArray());
            detail.add(d);
        }
        order.add("detail", detail);
        JsonObject distribution = new JsonObject();
        for (String k : new String[]{"id", "type", "name", "delivery_type", "images", "location"}) {
            distribution.add(k, point.get(k));
        }
        order.add("distribution", distribution);
        order.add("community_address", page.get("community_address"));
        order.add("hotel_room", room(page.getAsJsonArray("hotel_buildings"), number(cart, "hotel_room_id")));
        order.add("delivery", delivery);
        order.add("coupon", page.get("coupon"));
        order.add("goods_data", page.get("lines"));
        Backend.store.orders.add(order);
        // the coupon is spent with the order
        if (page.getAsJsonObject("coupon").has("coupon_no")) {
            for (JsonObject c : user.coupons) {
                if (c.get("coupon_no").getAsString().equals(page.getAsJsonObject("coupon").get("coupon_no").getAsString())) {
                    c.addProperty("status", 3);
                    c.addProperty("used_time", now);
                }
            }
        }

        JsonObject data = new JsonObject();
        for (String k : new String[]{"total_price", "add_time", "predict_delivery_time", "delivery_end_time",
                "pay_deadline_difference", "order_no", "community_address", "hotel_room"}) {
            data.add(k, order.get(k));
        }
        data.addProperty("order_id", id);
        JsonObject pointName = new JsonObject();
        pointName.add("name", point.get("name"));
        pointName.add("type", point.get("type"));
        data.add("distribution", pointName);
        return data;
    }

    /** The user has an order still waiting for payment within its time. */
    static boolean unpaid(Store.User user) {
        long now = Backend.store.now() / 1000;
        for (JsonObject order : Backend.store.orders) {
            if (order.get("user_id").getAsInt() == user.id && order.get("status").getAsInt() == 0
                    && order.get("pay_status").getAsInt() == 0 && order.get("pay_deadline").getAsLong() > now) {
                return true;
            }
        }
        return false;
    }

    /** HotelRoomBean of a room id among the buildings; null when it is none of theirs. */
    static JsonObject room(JsonArray buildings, int roomId) {
        for (int i = 0; i < buildings.size(); i++) {
            JsonObject building = buildings.get(i).getAsJsonObject();
            JsonObject room = byId(building.getAsJsonArray("building_rooms"), roomId);
            if (room != null) {
                JsonObject r = new JsonObject();
                r.addProperty("building_id", i + 1);
                r.add("building_name", building.get("name"));
                r.add("id", room.get("id"));
                r.add("room_name", room.get("name"));
                return r;
            }
        }
        return null;
    }

    static JsonObject community(int pointId) {
        for (JsonElement e : Backend.store.seed.getAsJsonObject("checkout").getAsJsonArray("communities")) {
            if (e.getAsJsonObject().get("distribution_id").getAsInt() == pointId) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject packing(String base, JsonElement seed, int number, int selected) {
        JsonObject p = seed.getAsJsonObject().deepCopy();
        p.addProperty("image", base + p.get("image").getAsString());
        p.addProperty("number", number);
        p.addProperty("is_selected", selected);
        return p;
    }

    static JsonObject named(JsonObject o) {
        JsonObject n = new JsonObject();
        n.addProperty("id", o == null ? 0 : o.get("id").getAsInt());
        n.addProperty("name", o == null ? "" : o.get("name").getAsString());
        return n;
    }

    static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static long epoch(LocalDate date, String hm) {
        return LocalDateTime.of(date, LocalTime.parse(pad(hm), HM)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String pad(String hm) {
        return hm.length() == 4 ? "0" + hm : hm;
    }

    static int number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
