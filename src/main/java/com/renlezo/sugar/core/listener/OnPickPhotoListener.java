/*
 * Callback that receives the File of the photo that was picked.
 */
package com.renlezo.sugar.core.listener;

import java.io.File;

public interface OnPickPhotoListener {

    void onPhotoPicked(File file);
}
