// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption): the settings of a
// LocationClient. Only the scan span changes what the stand-in does (0: one fix; more: a fix every
// scanSpan ms); the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
    // Public fields, so Kotlin's `option.isNeedAddress = true` and the setIsNeed... setters both work.
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;
    public boolean isNeedLocationPoiList;

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    int scanSpan;
    private boolean openGps;
    private boolean locationNotify;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private boolean enableSimulateGps;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
