// Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served by Maven
// Central). It only keeps the settings: the LocationClient stand-in reports whatever fix is set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private int scanSpan;
    /**
     * These flags are only stored and nothing here reads them, unlike the Baidu SDK, where they
     * change what each fix contains.
     */
    private boolean needAddress, openGps, locationNotify, needLocationDescribe, needLocationPoiList,
            ignoreKillProcess, ignoreCacheException, enableSimulateGps;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { needLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { needLocationPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }

    public LocationMode getLocationMode() { return locationMode; }
    public String getCoorType() { return coorType; }
    public int getScanSpan() { return scanSpan; }
    public boolean isOpenGps() { return openGps; }
}
