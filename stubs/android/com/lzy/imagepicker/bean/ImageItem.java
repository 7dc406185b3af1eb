// Stand-in for the ImagePicker library (com.lzy.widget:imagepicker, Uri flavour): one picked image. The Uri is
// kept as its string, so the item travels as a Serializable extra.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private String uri;

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }
}
