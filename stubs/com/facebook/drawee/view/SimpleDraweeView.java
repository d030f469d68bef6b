// Stand-in for Fresco's SimpleDraweeView (Central serves Fresco only as .aar with native decoders).
// A plain ImageView that shows the picture at the URI it is given, fetched off the UI thread by
// UriImageLoader; null or "" clears it. getImageUri() returns the last URI set (a test hook).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
        UriImageLoader.load(this, uri == null ? null : uri.toString());
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null || uri.isEmpty() ? null : Uri.parse(uri));
    }

    /** A picture set directly wins over a fetch still on its way. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        UriImageLoader.cancel(this);
        super.setImageBitmap(bm);
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
