/*
 * Serializable data holder whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Publicity implements Serializable {
    private long id;
    private long userId;
    private String name;
    private String content;
    private String img;
    private List<String> showImg;
    private String serviceId;
    /**
     * Boxed, so it is null when unset, unlike the primitive ids.
     */
    private Integer isDel;
    private String createTime;
    private Integer isRead;
}
