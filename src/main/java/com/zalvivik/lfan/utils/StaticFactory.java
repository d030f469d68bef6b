/*
 * Exposes the external storage root path and a relative image folder name as static strings.
 */
package com.zalvivik.lfan.utils;

import android.os.Environment;

public class StaticFactory {
    /**
     * SD path and ImagePath
     */
    public static String SD_PATH = Environment.getExternalStorageDirectory()
            .getPath();
    public static String IMAGE_PATH = "/Drmcs/";

}
