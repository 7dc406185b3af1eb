package com.beltatix.bean;

/**
 * A key shown to the user and the value behind it, e.g. a tab or a filter choice. Menu rows also
 * carry a flag (an icon resource id) and the Activity class the row opens. Two beans are equal
 * only when they are the same object.
 */
public class KeyValueBean {

    private int flag;
    private String key;
    private Object value;
    private Class<?> cls;

    public KeyValueBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public KeyValueBean(int flag, String key, Object value) {
        this(key, value);
        this.flag = flag;
    }

    public KeyValueBean(int flag, String key, Object value, Class<?> cls) {
        this(flag, key, value);
        this.cls = cls;
    }

    public int getFlag() {
        return flag;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Class<?> getCls() {
        return cls;
    }
}
