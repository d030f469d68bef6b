// Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is not served by Maven Central): the
// image of a marker, kept as its resource id since nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
