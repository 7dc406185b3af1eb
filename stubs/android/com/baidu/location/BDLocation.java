// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one position fix as the
// LocationClient stand-in reports it: latitude and longitude from the sugar.location setting, radius
// and direction 0, and no address (every address part is an empty string: nothing looks it up) but the
// city when the setting names one.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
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
        return city;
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
