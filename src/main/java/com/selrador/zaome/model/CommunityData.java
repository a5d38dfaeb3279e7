/*
 * Models a community as a tree: the community holds buildings, each building holds units, and both
 * levels carry lists of numeric coordinates. All classes are plain mutable beans with getters and
 * setters and no logic. Unlike CommunityAddressData, none of them implements Serializable.
 */
package com.selrador.zaome.model;

import java.util.List;

public class CommunityData {

    /**
     * Stays null until setBuildings is called, so callers must check before iterating. The getter
     * returns this same list, not a copy, so changes to it change this object.
     */
    private List<BuildingsBean> buildings;
    private int id;
    private List<LocationsBean> locations;
    private String name;

    public List<BuildingsBean> getBuildings() {
        return buildings;
    }

    public int getId() {
        return id;
    }

    public List<LocationsBean> getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    public void setBuildings(List<BuildingsBean> buildings) {
        this.buildings = buildings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocations(List<LocationsBean> locations) {
        this.locations = locations;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A static nested class, so it can be created without a CommunityData instance. BuildingsBean
     * reuses it by its simple name for its own coordinates.
     */
    public static class LocationsBean {

        private int id;
        /**
         * Held as doubles, unlike the string lat and lng in CheckoutPointGoodData's LocationBean.
         */
        private double lat;
        private double lng;

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    public static class BuildingsBean {

        private int id;
        /**
         * Refers to the outer CommunityData.LocationsBean, so community-level and building-level
         * coordinates share one type.
         */
        private List<LocationsBean> locations;
        private String name;
        private List<UnitsBean> units;

        public int getId() {
            return id;
        }

        public List<LocationsBean> getLocations() {
            return locations;
        }

        public String getName() {
            return name;
        }

        public List<UnitsBean> getUnits() {
            return units;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocations(List<LocationsBean> locations) {
            this.locations = locations;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnits(List<UnitsBean> units) {
            this.units = units;
        }



        /**
         * Nested one level deeper, giving the order community, building, unit. A unit holds only
         * an id and a name, with no coordinates.
         */
        public static class UnitsBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
