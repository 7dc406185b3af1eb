/*
 * Serializable section entry of item type 3 that holds a complaint target's phone, land parcel,
 * name and numeric id, with Lombok-generated accessors.
 */
package com.renlezo.sugar.bean.mediate;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 投诉对象
 */
@Data
public class MediateComplaintObject extends BaseSectionMode implements Serializable {
    private String phone;
    private String landparcel;
    private String name;
    private Long objId;

    @Override
    public int getItemType() {
        return 3;
    }
}
