// Stand-in for the Baidu map SDK's OverlayOptions (the SDK is not served by Maven Central): the
// description an Overlay is made from by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
