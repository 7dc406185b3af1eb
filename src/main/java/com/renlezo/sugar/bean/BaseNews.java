/*
 * Multi-type list item whose itemType, NEWS1 or NEWS2, selects the row layout through getItemType.
 * The one-argument constructor leaves id at 0, while Lombok adds a constructor taking both fields.
 */
package com.renlezo.sugar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@Data
@AllArgsConstructor
@ToString
public class BaseNews implements MultiItemEntity, Serializable {
    public static final int NEWS1 = 0;

    public static final int NEWS2 = 2;

    private int itemType;

    private long id;

    public BaseNews(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
