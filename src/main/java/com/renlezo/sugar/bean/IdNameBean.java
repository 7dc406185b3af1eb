/*
 * Serializable id and name pair; the primitive id defaults to 0.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class IdNameBean implements Serializable {
    private long id;
    private String name;
}
