// Stand-in for the Baidu location SDK's BDLocation: one fix, read from the "zaome.location" setting.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String district;

    BDLocation(double latitude, double longitude, String city, String cityCode, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
    }

    /**
     * The fix set by the system property "zaome.location" ("lat,lng"), or null when it is unset.
     * With an address asked for, the city, city code and district come from "zaome.location.city",
     * "zaome.location.cityCode" and "zaome.location.district" (null when unset).
     */
    static BDLocation fromSetting(boolean withAddress) {
        String setting = System.getProperty("zaome.location");
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] latLng = setting.split(",");
        return new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                withAddress ? System.getProperty("zaome.location.city") : null,
                withAddress ? System.getProperty("zaome.location.cityCode") : null,
                withAddress ? System.getProperty("zaome.location.district") : null);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The setting gives no accuracy, so the radius is 0 m. */
    public float getRadius() {
        return 0f;
    }

    /** No compass here, so the direction is 0 degrees. */
    public float getDirection() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }
}
