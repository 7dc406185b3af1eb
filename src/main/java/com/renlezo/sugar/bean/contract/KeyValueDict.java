/*
 * Serializable pair of key and value strings; Lombok generates accessors, equals and hashCode.
 */
package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class KeyValueDict implements Serializable {
    private String keyname;

    private String valuename;
}
