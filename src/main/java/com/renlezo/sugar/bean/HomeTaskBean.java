/*
 * Holds a task entry's line and background values, texts, count and a Class reference; @Data adds
 * getters, setters, equals and hashCode.
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class HomeTaskBean {
    private int line;
    private int countBg;
    private String name;
    private String desc;
    private int count;
    private Class<?> cls;

    /**
     * Because this constructor exists, Lombok generates no no-argument constructor.
     */
    public HomeTaskBean(int line, int countBg, String name, String desc, int count, Class<?> cls) {
        this.line = line;
        this.countBg = countBg;
        this.name = name;
        this.desc = desc;
        this.count = count;
        this.cls = cls;
    }
}
