// Stand-in for the Baidu map SDK's MyLocationConfiguration (the SDK is not served by Maven
// Central): only its mode names are used here.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
}
