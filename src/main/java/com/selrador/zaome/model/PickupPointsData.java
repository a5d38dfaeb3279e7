/*
 * A pickup point, either filled from server data with all ten fields or built by the
 * three-argument constructor. A point built that way keeps id, type, delivery_type, is_enable and
 * is_recommend at 0, and images and distance_string null. Code reading such a point has to allow
 * for those defaults.
 */
package com.selrador.zaome.model;

import java.util.List;

public class PickupPointsData {

    private int id;
    private String name;
    private List<String> images;
    private List<String> tags;
    private int type;
    private int delivery_type;
    private int is_enable;
    private int is_recommend;
    /**
     * The distance arrives as text ready to show.
     */
    private String distance_string;
    private LocationBean location;

    /**
     * A place found by the map search rather than sent by the server: its address goes in tags.
     */
    public PickupPointsData(String name, List<String> tags, LocationBean location) {
        this.name = name;
        this.tags = tags;
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public int getDelivery_type() {
        return delivery_type;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public String getDistance_string() {
        return distance_string;
    }

    public LocationBean getLocation() {
        return location;
    }

    public static class LocationBean {

        private double lat;
        private double lng;

        /**
         * Takes lng before lat, the reverse of the field order; swapping the arguments silently
         * swaps the coordinates.
         */
        public LocationBean(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
