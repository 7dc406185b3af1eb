package com.beltatix.tmu.sugar.bric.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.beltatix.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Files for upload, kept in the app's cache directory.
 */
public class FileUtils {

    /**
     * The file behind a picked image. A file:// Uri gives that file; a content:// Uri is copied
     * into the cache directory under its display name. Null when the Uri cannot be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (name != null) {
                    name = new File(name).getName();
                }
            }
        } catch (RuntimeException e) {
            AppLog.e(e.toString());
        }
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "upload_" + System.currentTimeMillis() + ".jpg";
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            AppLog.e(e.toString());
            return null;
        }
    }

    /**
     * Writes content (UTF-8) to fileName in the cache directory, replacing an older file of that
     * name. Null when it cannot be written.
     */
    public static File createFile(String content, String fileName) {
        File file = new File(BaseApplication.mApp.getCacheDir(), fileName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(content);
            return file;
        } catch (IOException e) {
            AppLog.e(e.toString());
            return null;
        }
    }
}
