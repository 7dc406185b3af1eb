/*
 * Serializable message category with id, name, icon id and count.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageType implements Serializable {

    private Integer id;

    private int iconId;
    /**
     * 名称
     */
    private String name;
    /**
     * 通知数量
     */
    private int count;



    public MessageType(Integer id, String name) {
        this.id = id;
        this.name = name;
    }
}
