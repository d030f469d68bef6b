// Stand-in for afinal's FinalBitmap (afinal is not served by Maven Central).
// display() shows the picture at the URL in the view, fetched off the UI thread by the same loader
// as the SimpleDraweeView stand-in; a view that is no ImageView gets it as its background.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.UriImageLoader;

public class FinalBitmap {
    private FinalBitmap() {
    }

    /**
     * The context is ignored and each call makes a new instance, unlike afinal, which keeps one
     * shared one.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(View imageView, String url) {
        UriImageLoader.load(imageView, url);
    }
}
