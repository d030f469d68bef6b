/*
 * Holds the app's red theme colour, parsed once from a hex string.
 */
package com.zalvivik.lfan.utils;

import android.graphics.Color;

public class ColorData {
    public static int RED_THEME = Color.parseColor("#eb2127");
}
