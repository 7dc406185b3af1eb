// Stand-in for the ImagePicker library (com.lzy.widget:imagepicker, Uri flavour): how the picker shows an image.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
