// Stand-in for the Treasure library (com.baoyz.treasure): turns a stored preference string into a value and back.
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    /**
     * Gives the converters for a value type: toType reads a stored String, fromType writes one.
     * The generated __Treasure classes call them raw and cast the result.
     */
    interface Factory {
        Converter toType(Type type);

        Converter fromType(Type type);
    }
}
