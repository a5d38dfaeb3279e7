/*
 * A three-level place tree: a region name, its cities, and each city's counties, of which only
 * names are kept.
 */
package com.selrador.zaome.model;

import java.util.List;

public class RegionData {

    private String name;
    private List<CitiesBean> cities;

    public String getName() {
        return name;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean {

        private String name;
        private List<CountiesBean> counties;

        public String getName() {
            return name;
        }

        public List<CountiesBean> getCounties() {
            return counties;
        }

        /**
         * The deepest level; counties have no children.
         */
        public static class CountiesBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
