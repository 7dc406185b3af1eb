/*
 * Picks a directory for the app's images, under shared external storage when it is mounted and in
 * the app cache otherwise.
 */
package com.beltatix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageUtil {
  public static final String CACHE_DIR = "cache";
  public static final String IMAGES_DIR = "images";

  /**
   * When mounted, returns <external root>/sugar/<dirName> and creates missing parents. Otherwise
   * it returns the cache directory and ignores dirName.
   */
  public static File getDir(Context context, String dirName) {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      String path = String.format("%s/sugar/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), dirName);
      File dir = new File(path);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      return dir;
    } else {
      return context.getApplicationContext().getCacheDir();
    }
  }
}
