// Stand-in for the app's backend server: orders (checkout, payment, details, cancel and refund,
// counts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Registers the order routes over the orders held in Backend.store. Each order is looked up by
 * order_no for the calling user. On its first read, ensure gives it a pickup secret and a share
 * link. The status and pay_status changes that a payment or a hand-over would bring come from the
 * test hooks markPaid and markCollected. Payment answers are built from the seed's pay keys
 * without contacting Alipay or WeChat Pay.
 */
public final class OrderRoutes {

    static void register() {
        // status 0 with pay_status 0 waits for payment; status 1 and 2 are in process (being
        // prepared, waiting to be fetched or delivered); pay_status 2 is a refund under way
        Backend.object("GET", "orders/statistics", req -> {
            Store.User user = req.user();
            int waiting = 0, process = 0, refund = 0;
            for (JsonObject order : Backend.store.orders) {
                if (order.get("user_id").getAsInt() != user.id) continue;
                int status = order.get("status").getAsInt(), payStatus = order.get("pay_status").getAsInt();
                if (status == 0 && payStatus == 0) waiting++;
                if (status == 1 || status == 2) process++;
                if (payStatus == 2) refund++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("waiting_number", waiting);
            data.addProperty("process_number", process);
            data.addProperty("refund_number", refund);
            return data;
        });

        // the latest of the user's orders in process, if any
        Backend.object("GET", "orders/check_process", req -> {
            Store.User user = req.user();
            JsonObject data = new JsonObject();
            data.addProperty("is_has", 0);
            for (JsonObject order : Backend.store.orders) {
                int status = order.get("status").getAsInt();
                if (order.get("user_id").getAsInt() == user.id && (status == 1 || status == 2)) {
                    data.addProperty("is_has", 1);
                    data.add("order_no", order.get("order_no"));
                }
            }
            return data;
        });

        // one page of the user's orders, newest first; order_type "" all, "waiting" unpaid,
        // "process" status 1 or 2, "refund" refunding or refunded
        Backend.object("GET", "orders", req -> {
            Store.User user = req.user();
            int page = Math.max(1, req.getInt("page", 1000001));
            int size = Math.max(1, req.getInt("size", 1000001));
            String type = req.get("order_type") == null ? "" : req.get("order_type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : Backend.store.orders) {
                if (order.get("user_id").getAsInt() != user.id) continue;
                int status = order.get("status").getAsInt(), payStatus = order.get("pay_status").getAsInt();
                boolean in = type.isEmpty()
                        || type.equals("waiting") && status == 0 && payStatus == 0
                        || type.equals("process") && (status == 1 || status == 2)
                        || type.equals("refund") && payStatus >= 2;
                if (in) found.add(0, ensure(order, req.base));
            }
            JsonArray orders = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                orders.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("total", found.size());
            data.add("orders", orders);
            return data;
        });

        Backend.object("GET", "order/{order_no}", req -> mine(req));

        Backend.object("GET", "order/{order_no}/pay_detail", req -> payPage(payable(mine(req)), req.base));

        Backend.list("GET", "cancel_order_reasons", req -> Backend.store.list("cancel_reasons"));

        // the app leaves the type blank: an unpaid order is closed, a paid one not yet collected
        // is cancelled with a refund of its total
        Backend.object("POST", "order/{order_no}/", req -> {
            JsonObject order = mine(req);
            JsonObject reason = Backend.store.find("cancel_reasons", req.getInt("cancel_reason_id", 2000051));
            if (reason == null) {
                throw new Backend.Failure(2000051, "取消原因不正确");
            }
            int status = order.get("status").getAsInt(), payStatus = order.get("pay_status").getAsInt();
            if (status == 0 && payStatus == 0) {
                order.addProperty("status", 5);
            } else if (status == 1 && payStatus == 1) {
                order.addProperty("status", 4);
                order.addProperty("pay_status", 2);
                JsonObject refund = new JsonObject();
                refund.add("refund_reason", reason.get("title"));
                refund.addProperty("refund_time", Backend.store.now() / 1000);
                refund.add("refund_price", order.get("total_price"));
                refund.add("refund_goods_detail", order.get("detail"));
                order.add("refund_detail", refund);
            } else {
                throw new Backend.Failure(2000051, "订单当前状态不能取消");
            }
            order.add("cancel_reason", reason.deepCopy());
            return null;
        });

        // order string for the Alipay SDK; is_pcredit 1 pays by Huabei
        Backend.object("POST", "order/{order_no}/alipay/prepay", req -> {
            JsonObject order = payable(mine(req));
            JsonObject data = new JsonObject();
            // The order string holds only the app id, order number, total and is_pcredit, and
            // carries no signature, whereas the Alipay SDK expects an order string signed with the
            // merchant's key.
            data.addProperty("params", "app_id=" + pay("alipay_app_id") + "&out_trade_no=" + order.get("order_no").getAsString()
                    + "&total_amount=" + order.get("total_price").getAsString()
                    + "&is_pcredit=" + req.getInt("is_pcredit", 1000001));
            return data;
        });

        // the fields of a WeChat PayReq, signed with the merchant key
        Backend.object("POST", "order/{order_no}/wechatpay/prepay", req -> {
            JsonObject order = payable(mine(req));
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", pay("wechat_app_id"));
            fields.put("partnerid", pay("wechat_partner_id"));
            // The prepay id is made up here from the order number and a store id, whereas WeChat
            // Pay issues prepayid from its own order call, which this stub never makes.
            fields.put("prepayid", "wx" + order.get("order_no").getAsString() + Backend.store.nextId());
            fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            fields.put("timestamp", String.valueOf(Backend.store.now() / 1000));
            fields.put("package", "Sign=WXPay");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            fields.put("sign", md5(text.append("key=").append(pay("wechat_key")).toString()));
            return Backend.gson.toJsonTree(fields);
        });

        // the app asks after Alipay answered paid; only a payment this server has seen counts
        Backend.object("POST", "order/{order_id}/alipay/pay", req -> {
            JsonObject order = find(req.user(), req.params.get("order_id"));
            if (order.get("pay_status").getAsInt() == 0) {
                throw new Backend.Failure(1000001, "订单未支付");
            }
            return null;
        });

        // the pickup time chosen within the day's window, for an order being prepared or waiting
        Backend.object("PUT", "order/{order_no}/user_delivery_time", req -> {
            JsonObject order = mine(req);
            JsonObject delivery = order.getAsJsonObject("delivery");
            int status = order.get("status").getAsInt();
            try {
                LocalTime start = LocalTime.parse(req.get("user_delivery_start_time"));
                LocalTime end = LocalTime.parse(req.get("user_delivery_end_time"));
                if ((status != 1 && status != 2) || !start.isBefore(end)
                        || start.isBefore(LocalTime.parse(delivery.get("delivery_start_time").getAsString()))
                        || end.isAfter(LocalTime.parse(delivery.get("delivery_end_time").getAsString()))) {
                    throw new Backend.Failure(2000051, "不在可设置时间范围内");
                }
                delivery.addProperty("user_delivery_start_time", req.get("user_delivery_start_time"));
                delivery.addProperty("user_delivery_end_time", req.get("user_delivery_end_time"));
                ZoneId zone = ZoneId.systemDefault();
                LocalDate day = Instant.ofEpochSecond(order.get("predict_delivery_time").getAsLong()).atZone(zone).toLocalDate();
                order.addProperty("predict_delivery_time", day.atTime(start).atZone(zone).toEpochSecond());
                order.addProperty("user_delivery_start_time", day.atTime(start).atZone(zone).toEpochSecond());
                order.addProperty("user_delivery_end_time", day.atTime(end).atZone(zone).toEpochSecond());
            } catch (DateTimeParseException | NullPointerException e) {
                throw new Backend.Failure(2000051, "时间不正确");
            }
            return order;
        });

        // the rating form of a collected order not yet rated: nothing chosen yet (status -1)
        Backend.object("GET", "order/{order_no}/comment-categories", req -> {
            rateable(mine(req));
            JsonObject comment = Backend.store.seed.getAsJsonObject("comment");
            JsonArray categories = comment.getAsJsonArray("categories").deepCopy();
            for (JsonElement c : categories) {
                c.getAsJsonObject().addProperty("status", -1);
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("types")) {
                    t.getAsJsonObject().addProperty("status", -1);
                    for (JsonElement o : t.getAsJsonObject().getAsJsonArray("options")) {
                        o.getAsJsonObject().addProperty("status", -1);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("points", comment.get("points"));
            data.add("comment_category", categories);
            return data;
        });

        // body {content, comments: [{category_id, type, option_ids}]}, one entry per category;
        // the rating is kept on the order and earns the seed's points
        Backend.object("POST", "order/{order_no}/comment", req -> {
            Store.User user = req.user();
            JsonObject order = rateable(mine(req));
            JsonObject form = Backend.store.seed.getAsJsonObject("comment");
            JsonArray given = req.json == null ? new JsonArray() : req.json.getAsJsonObject().getAsJsonArray("comments");
            JsonArray categories = new JsonArray();
            JsonArray options = new JsonArray();
            for (JsonElement e : form.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonObject choice = null;
                for (JsonElement g : given) {
                    if (g.getAsJsonObject().get("category_id").getAsInt() == category.get("id").getAsInt()) {
                        choice = g.getAsJsonObject();
                    }
                }
                JsonObject type = choice == null ? null : typeOf(category, choice.get("type").getAsInt());
                if (type == null) {
                    throw new Backend.Failure(1000001, "请评价" + category.get("title").getAsString());
                }
                for (JsonElement id : choice.getAsJsonArray("option_ids")) {
                    for (JsonElement o : type.getAsJsonArray("options")) {
                        if (o.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) options.add(o.deepCopy());
                    }
                }
                JsonObject rated = category.deepCopy();
                rated.add("type", choice.get("type"));
                categories.add(rated);
            }
            JsonObject comment = new JsonObject();
            comment.add("points", form.get("points"));
            comment.addProperty("content", req.json.getAsJsonObject().get("content").getAsString());
            comment.add("categories", categories);
            comment.add("options", options);
            JsonObject replay = new JsonObject();
            replay.addProperty("add_time", 0);
            replay.addProperty("content", "");
            comment.add("replay", replay);
            order.add("comment", comment);
            order.addProperty("comments_status", 1);
            order.addProperty("is_comments", 1);
            Backend.store.addPoints(user, form.get("points").getAsInt(), "订单评价");
            return null;
        });

        Backend.object("GET", "order/{order_no}/comment", req -> {
            JsonObject comment = mine(req).getAsJsonObject("comment");
            if (comment == null) {
                throw new Backend.Failure(1000001, "订单未评价");
            }
            return comment;
        });
    }

    /** For tests only: the payment an outside party (WeChat, Alipay) reports for this order. */
    public static void markPaid(String orderNo, String payment) {
        synchronized (Backend.class) {
            JsonObject order = byNo(orderNo);
            order.addProperty("pay_status", 1);
            order.addProperty("status", 1);
            order.addProperty("payment", payment);
        }
    }

    /** For tests only: the point's staff hand the order over (it is collected). */
    public static void markCollected(String orderNo) {
        synchronized (Backend.class) {
            JsonObject order = byNo(orderNo);
            order.addProperty("status", 3);
            order.addProperty("collect_time", Backend.store.now() / 1000);
        }
    }

    /**
     * The payment page of an order (PaymenPageData's data); also the answer to placing one. Its
     * share is the one the paid result offers: a pickup order's, once paid.
     */
    static JsonObject payPage(JsonObject order, String base) {
        ensure(order, base);
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("id"));
        for (String key : new String[]{"order_no", "total_price", "add_time", "predict_delivery_time",
                "delivery_end_time", "hotel_room", "community_address", "secret"}) {
            if (order.has(key)) data.add(key, order.get(key));
        }
        JsonObject share = order.getAsJsonObject("share").deepCopy();
        share.addProperty("status", order.getAsJsonObject("distribution").get("type").getAsInt() == 1 ? 1 : 0);
        data.add("share", share);
        data.addProperty("pay_deadline_difference",
                Math.max(0, order.get("pay_deadline").getAsLong() - Backend.store.now() / 1000));
        JsonObject distribution = new JsonObject();
        distribution.add("name", order.getAsJsonObject("distribution").get("name"));
        distribution.add("type", order.getAsJsonObject("distribution").get("type"));
        data.add("distribution", distribution);
        return data;
    }

    /**
     * The fields an order gets from this side once placed: at a pickup point (type 1) a pickup
     * secret from the seed's and a link to share the pickup with a friend, offered (share status
     * 1) only while the order is paid and waits to be collected; no rating yet, no after-sales
     * steps.
     */
    static JsonObject ensure(JsonObject order, String base) {
        JsonObject point = order.getAsJsonObject("distribution");
        boolean pickup = point.get("type").getAsInt() == 1;
        if (!order.has("secret")) {
            JsonObject secret = new JsonObject();
            secret.addProperty("id", 0);
            JsonObject template = Backend.store.seed.getAsJsonObject("order_share");
            JsonObject share = new JsonObject();
            share.add("title", template.get("title"));
            share.addProperty("description", point.get("name").getAsString() + template.get("description").getAsString());
            share.addProperty("url", base + template.get("path").getAsString() + "?order_no=" + order.get("order_no").getAsString());
            if (pickup) {
                JsonArray secrets = Backend.store.list("secrets");
                secret = secrets.get(order.get("id").getAsInt() % secrets.size()).getAsJsonObject().deepCopy();
                secret.addProperty("image", base + secret.get("image").getAsString());
            }
            order.add("secret_id", secret.get("id"));
            order.add("secret", secret);
            order.add("share", share);
            order.addProperty("comments_status", 0);
            if (!order.has("exchange_detail")) order.add("exchange_detail", new JsonArray());
        }
        int status = order.get("status").getAsInt();
        boolean waiting = order.get("pay_status").getAsInt() == 1 && (status == 1 || status == 2);
        order.getAsJsonObject("share").addProperty("status", pickup && waiting ? 1 : 0);
        return order;
    }

    static JsonObject byNo(String orderNo) {
        for (JsonObject order : Backend.store.orders) {
            if (order.get("order_no").getAsString().equals(orderNo)) return order;
        }
        throw new IllegalArgumentException("no order " + orderNo);
    }

    static JsonObject find(Store.User user, String orderNo) throws Backend.Failure {
        for (JsonObject order : Backend.store.orders) {
            if (order.get("order_no").getAsString().equals(orderNo) && order.get("user_id").getAsInt() == user.id) {
                return order;
            }
        }
        throw new Backend.Failure(2000052, "订单id不正确");
    }

    /** The caller's order named by the path's order_no. */
    static JsonObject mine(Request req) throws Backend.Failure {
        return ensure(find(req.user(), req.params.get("order_no")), req.base);
    }

    /** An order that may still be paid: unpaid, open and before its deadline. */
    static JsonObject payable(JsonObject order) throws Backend.Failure {
        if (order.get("pay_status").getAsInt() != 0) {
            throw new Backend.Failure(2000060, "订单已支付");
        }
        if (order.get("status").getAsInt() != 0 || order.get("pay_deadline").getAsLong() <= Backend.store.now() / 1000) {
            throw new Backend.Failure(2000061, "支付超时");
        }
        return order;
    }

    /** A collected order that has no rating yet. */
    static JsonObject rateable(JsonObject order) throws Backend.Failure {
        if (order.get("status").getAsInt() != 3 || order.get("comments_status").getAsInt() != 0) {
            throw new Backend.Failure(1000001, "订单不可评价");
        }
        return order;
    }

    static JsonObject typeOf(JsonObject category, int type) {
        for (JsonElement t : category.getAsJsonArray("types")) {
            if (t.getAsJsonObject().get("type").getAsInt() == type) return t.getAsJsonObject();
        }
        return null;
    }

    static String pay(String key) {
        return Backend.store.seed.getAsJsonObject("pay").get(key).getAsString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
