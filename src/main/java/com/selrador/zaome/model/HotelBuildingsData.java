/*
 * A hotel building with its name, status and rooms.
 */
package com.selrador.zaome.model;

import java.util.List;

public class HotelBuildingsData {

    private String name;
    private int status;
    /**
     * Each room carries its own id, name and status, separate from the building's status.
     */
    private List<BuildingRoomsBean> building_rooms;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public List<BuildingRoomsBean> getBuilding_rooms() {
        return building_rooms;
    }

    public static class BuildingRoomsBean {

        private int id;
        private String name;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }
    }
}
