package com.selrador.zaome.orders;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import backend.Store;

/** TEMPORARY until checkout's POST orders lands: one order object in the stand-in. */
final class Fixture {
    static String order(Store.User user, int type) {
        long now = System.currentTimeMillis() / 1000;
        String no = "T" + Backend.store.nextId();
        JsonObject o = JsonParser.parseString("{\"status\":0,\"pay_status\":0,\"price\":12.0,\"packing_price\":1.0,"
                + "\"delivery_price\":0.0,\"total_price\":13.0,\"delivery_type\":1,\"mobile\":\"13800000000\",\"user_note\":\"\","
                + "\"delivery_time_reward_points\":5,"
                + "\"distribution\":{\"id\":101,\"type\":" + type + ",\"name\":\"陆家嘴自提点\",\"delivery_type\":1},"
                + "\"hotel_room\":{\"building_name\":\"A\",\"room_name\":\"101\"},\"coupon\":{},"
                + "\"delivery\":{\"delivery_start_time\":\"07:00\",\"delivery_end_time\":\"09:00\",\"delivery_ready_time\":10,"
                + "\"delivery_interval_time\":30,\"user_delivery_start_time\":\"\",\"user_delivery_end_time\":\"\",\"delivery_date\":\"明天\"},"
                + "\"detail\":[{\"goods_type\":1,\"goods_id\":1,\"goods_name\":\"包子\",\"goods_number\":2,\"goods_picture\":\"\","
                + "\"goods_price\":6.0,\"goods_total_price\":12.0,\"goods_spec_detail\":[],\"goods_detail\":[]}],"
                + "\"goods_data\":[{\"goods_id\":1,\"combo_id\":0,\"number\":2}],\"payment\":\"\"}").getAsJsonObject();
        o.addProperty("id", Backend.store.nextId());
        o.addProperty("order_no", no);
        o.addProperty("user_id", user.id);
        o.addProperty("add_time", now);
        o.addProperty("pay_deadline", now + 900);
        o.addProperty("predict_delivery_time", now + 86400);
        o.addProperty("delivery_end_time", now + 86400 + 3600);
        synchronized (Backend.class) {
            Backend.store.orders.add(o);
        }
        return no;
    }
}
