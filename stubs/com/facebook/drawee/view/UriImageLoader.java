// Part of the stand-ins for Fresco and afinal (neither library is available to this build); no
// such class exists in either library. Shows the picture at a URI in a view, for SimpleDraweeView
// and FinalBitmap: fetched and decoded on a worker thread (http/https with HttpURLConnection, file
// and plain paths from disk, content/android.resource through the ContentResolver), then set on
// the main thread; an answer is dropped if the view was given another URI meanwhile.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UriImageLoader {
    private static final int MAX_SIDE = 2048;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "uri-image-loader");
        t.setDaemon(true);
        return t;
    });
    // The request each view shows or is loading; touched on the main thread only.
    private static final Map<View, Request> requests = new WeakHashMap<>();
    private static boolean applying;

    private UriImageLoader() {
    }

    /** Shows the picture at uri in view (as the background if it is no ImageView); null or "" clears it. */
    public static void load(final View view, final String uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> load(view, uri));
            return;
        }
        Request current = requests.get(view);
        if (current != null && current.uri.equals(uri)) {
            return; // already shown or on its way
        }
        show(view, null);
        if (uri == null || uri.isEmpty()) {
            requests.remove(view);
            return;
        }
        final Request request = new Request(uri);
        requests.put(view, request);
        final Context app = view.getContext().getApplicationContext();
        POOL.execute(() -> {
            final Bitmap bitmap = fetch(app, uri);
            main.post(() -> {
                if (requests.get(view) != request) {
                    return; // stale: another URI (or a picture) was set since
                }
                if (bitmap == null) {
                    requests.remove(view); // a later call may retry
                } else {
                    show(view, bitmap);
                }
            });
        });
    }

    /** Forgets the view's pending or shown URI (a picture was set on it directly). */
    public static void cancel(View view) {
        if (!applying) {
            requests.remove(view);
        }
    }

    private static final class Request {
        final String uri;

        Request(String uri) {
            this.uri = uri;
        }
    }

    private static void show(View view, Bitmap bitmap) {
        applying = true;
        try {
            if (view instanceof ImageView) {
                if (bitmap == null) {
                    ((ImageView) view).setImageDrawable(null);
                } else {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            } else {
                view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
            }
        } finally {
            applying = false;
        }
    }

    private static Bitmap fetch(Context app, String uri) {
        Uri u = Uri.parse(uri);
        String scheme = u.getScheme() == null ? "" : u.getScheme().toLowerCase();
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            if (scheme.equals("http") || scheme.equals("https")) {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                in = connection.getInputStream();
            } else if (scheme.isEmpty() || scheme.equals("file")) {
                in = new FileInputStream(scheme.isEmpty() ? uri : u.getPath());
            } else {
                in = app.getContentResolver().openInputStream(u);
            }
            return in == null ? null : decode(readAll(in));
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // Decodes at most MAX_SIDE pixels on a side, halving big pictures as often as needed.
    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
