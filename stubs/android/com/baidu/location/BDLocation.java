// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one position fix as the
// LocationClient stand-in reports it: latitude and longitude from the sugar.location setting, radius
// and direction 0, and no address (every address part is an empty string: nothing looks it up).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public String getAddrStr() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNumber() {
        return "";
    }
}
