/*
 * Serializable record of one subsidy entry: its category, image, description, owning user and
 * organization, state and name.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubsidyPublicity implements Serializable {
    private Long id;

    private Long subsidizeCategoryId;

    private String subsidizeCategoryName;

    private String image;

    private String description;

    private Long userId;

    private Long organizationId;

    private String state;

    /**
     * Both times are kept as plain strings, so nothing here parses or checks their format.
     */
    private String createTime;

    private String operateTime;

    private String name;
}
