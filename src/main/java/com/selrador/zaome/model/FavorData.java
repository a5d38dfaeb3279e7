/*
 * Reply with a code and a data object holding one number, favor_count.
 */
package com.selrador.zaome.model;

public class FavorData {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Wrapped in DataBean to match the nested data object of the reply.
         */
        private int favor_count;

        public int getFavor_count() {
            return favor_count;
        }
    }
}
