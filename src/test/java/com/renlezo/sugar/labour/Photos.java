package com.renlezo.sugar.labour;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import droidninja.filepicker.FilePickerActivity;

/** The device's media store with one photo (cane.png), and a pick of it through the app's photo grid. */
public class Photos extends ContentProvider {

    private static String path;

    /** Taps the form's add-photo tile, ticks the one photo in the picker and hands the pick back to the form. */
    static void pick(Activity form) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cane.png");
        try (InputStream in = Photos.class.getResourceAsStream("/sugar/server/seed/files/labour-1.png")) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        path = f.getPath();
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.click(AppTest.until("the add-photo tile", () -> form.findViewById(R.id.iv_photo)));
        Intent pick = AppTest.started(FilePickerActivity.class);
        FilePickerActivity picker = AppTest.open(FilePickerActivity.class, pick);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        LabourTest.tap("确定(1/9)");
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path
                    : projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME) ? "cane.png" : 1L;
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
