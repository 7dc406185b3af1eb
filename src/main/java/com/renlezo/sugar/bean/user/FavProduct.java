/*
 * Describes one followed product entry with its store; Lombok generates the accessors, and price
 * and num stay as strings.
 */
package com.renlezo.sugar.bean.user;

import lombok.Data;

/**
 * 我关注的商品实体类
 **/
@Data
public class FavProduct {

    private long storeId;
    private String storeName;
    private long id;
    private String addTime;
    private int type;
    /**
     *商品id
     */
    private long objId;
    private long  memberId;
    private String name;
    private String num;
    private String pic;
    private String price;

}
