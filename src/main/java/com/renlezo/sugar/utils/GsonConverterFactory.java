package com.renlezo.sugar.utils;

import com.baoyz.treasure.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The Converter.Factory of the preference stores (AppSp, LoginUserSp): every non-string value is
 * kept as its Gson JSON text. toType reads a stored text back into the given type (a class or a
 * parameterized type such as List&lt;AppUserRole&gt;); a missing key (null) reads as null.
 * fromType writes a value as JSON text, and a null value as null.
 */
public class GsonConverterFactory implements Converter.Factory {

    private final Gson gson = new Gson();

    @Override
    public Converter toType(final Type type) {
        return new Converter<String, Object>() {
            @Override
            public Object convert(String value) {
                return value == null ? null : gson.fromJson(value, type);
            }
        };
    }

    @Override
    public Converter fromType(final Type type) {
        return new Converter<Object, String>() {
            @Override
            public String convert(Object value) {
                return value == null ? null : gson.toJson(value, type);
            }
        };
    }
}
