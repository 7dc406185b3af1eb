/*
 * Lets the image picker library display images through Glide, loading each Uri into the given
 * ImageView under the activity's lifecycle.
 */
package com.beltatix.tmu.sugar.bric.widgets;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Glide 加载器
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
