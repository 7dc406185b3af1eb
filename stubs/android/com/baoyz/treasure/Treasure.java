// Stand-in for the Treasure library (com.baoyz.treasure): hands out the generated SharedPreferences
// accessors (the tree's PreferencesFinder and *__Treasure classes) with the converter factory set here.
package com.baoyz.treasure;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class Treasure {
    private static Converter.Factory converterFactory;

    public static void setConverterFactory(Converter.Factory factory) {
        converterFactory = factory;
    }

    /**
     * The generated PreferencesFinder is looked up at run time, as the app's sources, where it lives,
     * are built after this library.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> interfaceClass) {
        try {
            return (T) Class.forName("com.baoyz.treasure.PreferencesFinder")
                    .getMethod("get", Context.class, Class.class, String.class, Converter.Factory.class)
                    .invoke(null, context, interfaceClass, null, converterFactory);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no generated PreferencesFinder", e);
        }
    }
}
