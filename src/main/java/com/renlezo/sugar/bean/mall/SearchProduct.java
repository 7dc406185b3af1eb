/*
 * Serializable Lombok bean for one product search hit; price and distance are text, score a
 * Double.
 */
package com.renlezo.sugar.bean.mall;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchProduct implements Serializable {
    private Long serviceId;
    private String name;
    private String pic;
    private String price;
    private Double score;

    private Integer isAuth;
    private String companyName;
    private String distance;
}
