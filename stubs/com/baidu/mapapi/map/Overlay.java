// Stand-in for the Baidu map SDK's Overlay (the SDK is not served by Maven Central): something
// added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
