/*
 * Serializable selectable tag; @Data supplies accessors, equals and hashCode.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class FlowTag implements Serializable {
    private Integer id;        //标签id
    private String  name;      //标签名称
    /**
     * Lombok names this flag's accessors isSelected() and setSelected().
     */
    private boolean isSelected; //是否被选中
}
