/*
 * Reply with a code and a two-level list of places. Each top-level entry has a name, a city_code
 * and children that carry the same two fields.
 */
package com.selrador.zaome.model;

import java.util.List;

public class CitiesData {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String city_code;
        /**
         * The only nesting level, since ChildrenBean has no children list; it stays null unless
         * filled.
         */
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public String getCity_code() {
            return city_code;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private String name;
            private String city_code;

            public String getName() {
                return name;
            }

            public String getCity_code() {
                return city_code;
            }
        }
    }
}
