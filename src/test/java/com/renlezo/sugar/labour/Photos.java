package com.renlezo.sugar.labour;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

/** A pick of one photo (cane.png, in the test device's media store) through the app's photo grid. */
public class Photos {

    /** Taps the form's add-photo tile, ticks the one photo in the picker and hands the pick back to the form. */
    static void pick(Activity form) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cane.png");
        try (InputStream in = Photos.class.getResourceAsStream("/sugar/server/seed/files/labour-1.png")) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppTest.Pictures.photo = f;
        Robolectric.setupContentProvider(AppTest.Pictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.click(AppTest.until("the add-photo tile", () -> form.findViewById(R.id.iv_photo)));
        Intent pick = AppTest.started(FilePickerActivity.class);
        FilePickerActivity picker = AppTest.open(FilePickerActivity.class, pick);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        LabourTest.tap("确定(1/9)");
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
