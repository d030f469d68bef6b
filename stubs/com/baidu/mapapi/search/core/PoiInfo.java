// Stand-in for the Baidu search SDK's PoiInfo (the SDK is not served by Maven Central): a place.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
