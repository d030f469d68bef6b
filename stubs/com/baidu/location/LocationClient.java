// Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by Maven Central).
// A device: it reports the position set with the static setLocation (by a test or a run), as an
// emulator's location fix does. A started client gets onReceiveLocation on the main thread when it
// starts (if a position is set) and whenever a new one is set; nothing otherwise. stop() stops it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final List<LocationClient> started = new ArrayList<>();
    private static BDLocation location;

    private final Context app;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private volatile boolean running;

    public LocationClient(Context context) {
        Context a = context.getApplicationContext();
        app = a != null ? a : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        BDLocation fix;
        synchronized (LocationClient.class) {
            if (running) {
                return;
            }
            // Clients of another Application belong to an earlier run of the process (a test
            // runner makes a new Application per test); that process is gone, so are they.
            for (LocationClient c : new ArrayList<>(started)) {
                if (c.app != app) {
                    c.stop();
                }
            }
            running = true;
            started.add(this);
            fix = location;
        }
        if (fix != null) {
            deliver(fix);
        }
    }

    public void stop() {
        synchronized (LocationClient.class) {
            running = false;
            started.remove(this);
        }
    }

    public boolean isStarted() {
        return running;
    }

    /** The device's position fix (a test hook, or a run's setting); null clears it. */
    public static void setLocation(BDLocation fix) {
        List<LocationClient> clients;
        synchronized (LocationClient.class) {
            location = fix == null ? null : new BDLocation(fix);
            clients = new ArrayList<>(started);
        }
        if (fix != null) {
            for (LocationClient c : clients) {
                c.deliver(fix);
            }
        }
    }

    private void deliver(BDLocation fix) {
        final BDLocation copy = new BDLocation(fix);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(new BDLocation(copy));
                }
            }
        });
    }
}
