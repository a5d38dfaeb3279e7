// Stand-in for the app's backend server: orders (checkout, payment, details, cancel and refund,
// counts).
package backend;

import com.google.gson.JsonObject;

final class OrderRoutes {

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
    }
}
