/*
 * Places an order against the backend in two calls and returns the payment page data, or just its
 * order number. The cart is first sent to checkout for a checkout token, then the same cart plus
 * that token goes to placeOrders.
 */
package com.selrador.zaome.orders;

import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckOutPageData;
import com.selrador.zaome.model.PaymenPageData;

import app.activity.AppConfig;
import app.net.client.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** An order placed as check-out places it: the cart priced (its token), then the order placed. */
final class Orders {
    static String place() throws Exception {
        return placePage().getData().getOrder_no();
    }

    /** Two meat buns at the pickup point 101 (2 × 3.5 and two boxes, 8.0 in all): the payment page. */
    static PaymenPageData placePage() throws Exception {
        ApiEngine api = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        // The cart JSON is left without its closing brace so each request can add its own tail:
        // checkout adds only the brace, and placing adds the check_token field before it.
        String cart = "{\"goods\":[{\"goods_id\":11,\"number\":2}],\"distribution\":{\"distribution_id\":101,\"route_id\":0}";
        CheckOutPageData page = api.checkout(json(cart + "}")).blockingFirst().getData();
        // The checkout call waits on its first emission, and placing runs with a synchronous
        // execute(), so the token always exists before the second request is built.
        return api.placeOrders(json(cart + ",\"check_token\":\"" + page.getCheckout_token() + "\"}")).execute().body();
    }

    static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }
}
