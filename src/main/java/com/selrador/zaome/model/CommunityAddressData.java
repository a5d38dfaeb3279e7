/*
 * Describes one community delivery address: the receiver, their mobile number, a free-text
 * address, and the ids and names of the building, unit and community it points to. Fields are
 * public and also have plain getters and setters, so callers can use either. The outer class and
 * its nested bean both implement Serializable, so a whole address, names included, can be written
 * through Java serialization.
 */
package com.selrador.zaome.model;

import java.io.Serializable;

public class CommunityAddressData implements Serializable {

    /**
     * Primitive ints default to 0 when never set, so an id of 0 cannot be told apart from a
     * missing one.
     */
    public int id;
    public String receiver;
    public String mobile;
    public String address;
    public int building_id;
    public int unit_id;
    public int community_id;


    /**
     * These three fields share one bean type that holds only an id and a name. They are filled
     * separately from the matching *_id ints, so nothing here keeps the two in step.
     */
    public CommunityInfoBean building;
    public CommunityInfoBean unit;
    public CommunityInfoBean community;


    public String getAddress() {
        return address;
    }

    public CommunityInfoBean getBuilding() {
        return building;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public CommunityInfoBean getCommunity() {
        return community;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReceiver() {
        return receiver;
    }

    public CommunityInfoBean getUnit() {
        return unit;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuilding(CommunityInfoBean building) {
        this.building = building;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public void setCommunity(CommunityInfoBean community) {
        this.community = community;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setUnit(CommunityInfoBean unit) {
        this.unit = unit;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * Must itself be Serializable: the outer class has fields of this type, and serializing one
     * that is non-null would otherwise throw NotSerializableException.
     */
    public static class CommunityInfoBean implements Serializable {
        public int id;
        /**
         * Starts as the empty string, so a freshly built bean returns a non-null name until
         * setName is called, possibly with null.
         */
        public String name="";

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
