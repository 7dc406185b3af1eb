/*
 * Serializable record for video content, with Lombok getters, setters, equals, hashCode and
 * toString, plus a no-argument constructor and an all-fields constructor. The all-fields
 * constructor takes its arguments in declaration order, so reordering the fields changes its
 * parameter order.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 视频内容实体类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Course implements Serializable {
    private String id;

    private String createUser;

    private String createTime;

    private String updateUser;

    private String updateTime;

    private String name;

    private Integer typeId;

    private Integer categoryId;

    private Integer status;

    private Integer view;

    private Integer publishId;

    private String publishName;

    private String publishAvatar;

    private String publishTime;

    private Integer publishType;

    private String link;

    private String password;

    private Integer fee;

    private Integer paid;

    private String imgs;

    private String description;
}
