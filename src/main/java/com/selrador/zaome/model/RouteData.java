/*
 * A route with an id, a name, a separate map_name, an is_recommend int and a type.
 */
package com.selrador.zaome.model;

public class RouteData {

    private int id;
    private String name;
    /**
     * Kept apart from name; this class does not link the two.
     */
    private String map_name;
    private int is_recommend;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMap_name() {
        return map_name;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public int getType() {
        return type;
    }
}
