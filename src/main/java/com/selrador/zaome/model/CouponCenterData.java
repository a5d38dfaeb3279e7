/*
 * Plain data holder for one entry in a coupon listing: ten private fields, each with a matching
 * getter and setter and no logic of its own. The accessors keep the snake_case field spelling, so
 * any code that maps keys onto these setters depends on that exact spelling.
 */
package com.selrador.zaome.model;

import java.util.List;

public class CouponCenterData {

    /**
     * getDesc returns this same list reference, so a caller that edits it changes this object; it
     * stays null until setDesc is called.
     */
    private List<String> desc;
    private int end_time;
    private int id;
    private int interval_time;
    private int inventory;
    private int inventory_status;
    private int is_collect;
    private String name;
    /**
     * Price is kept as text, so nothing here parses or checks it.
     */
    private String price;
    private int start_time;

    public List<String> getDesc() {
        return desc;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public int getInventory() {
        return inventory;
    }

    public int getInventory_status() {
        return inventory_status;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setInventory_status(int inventory_status) {
        this.inventory_status = inventory_status;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
}
