/*
 * Reply with a code and one page of orders: the page number, a total and the orders as
 * OrderDetailsData.
 */
package com.selrador.zaome.model;

import java.util.List;

public class MyOrderData {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int page;
        private int total;
        private List<OrderDetailsData> orders;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public List<OrderDetailsData> getOrders() {
            return orders;
        }
    }
}
