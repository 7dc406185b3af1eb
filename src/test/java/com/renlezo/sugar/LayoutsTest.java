package com.renlezo.sugar;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the view classes it names (the project's widgets and the stand-ins). */
public class LayoutsTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            // the AARs' layouts share the package: only the app's own folder counts here
            if (new File("src/main/res/layout/" + name + ".xml").exists()) {
                count++;
                try {
                    inflater.inflate(f.getInt(null), new FrameLayout(inflater.getContext()), true);
                } catch (RuntimeException e) {
                    failed.add(name + ": " + e);
                }
            }
        }
        assertTrue("inflated " + count, count > 200);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
