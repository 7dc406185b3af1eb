/*
 * Name and value pair with a further newValue string, given Lombok accessors.
 */
package com.renlezo.sugar.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StatItem {
    private String name;
    private String value;
    private String newValue;

    /**
     * Leaves newValue null.
     */
    public StatItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
