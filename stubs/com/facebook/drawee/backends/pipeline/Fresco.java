// Stand-in for Fresco's entry point (Central serves Fresco only as .aar with native decoders).
// There is no image pipeline to start: it keeps the application context and nothing else.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context appContext;

    private Fresco() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static boolean hasBeenInitialized() {
        return appContext != null;
    }
}
