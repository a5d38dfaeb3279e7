/*
 * Wraps a token inside a data object; getData() is null when absent, so it must be checked before
 * getToken().
 */
package com.selrador.zaome.model;

public class gyData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
