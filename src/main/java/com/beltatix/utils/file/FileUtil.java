package com.beltatix.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file in another app. Throws a RuntimeException with a message for the user
 * when no app can show it.
 */
public class FileUtil {

    /**
     * The file is shared through this app's FileProvider ("<package>.fileprovider").
     */
    public static void openFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        startView(context, uri, getMimeType(file.getName()));
    }

    public static void openUri(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        startView(context, uri, type != null ? type : getMimeType(uri.toString()));
    }

    private static void startView(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new RuntimeException("没有可以打开此文件的应用");
        }
        context.startActivity(intent);
    }

    /**
     * MIME type from the file extension, e.g. "a.pdf" gives "application/pdf"; unknown ones give
     * "*&#47;*".
     */
    private static String getMimeType(String name) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "*/*";
    }
}
