/*
 * A plain id/value pair of Strings, whose accessors, equals, hashCode and toString come from
 * Lombok @Data.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class PressSeason {
    private String id;
    private String value;
}
