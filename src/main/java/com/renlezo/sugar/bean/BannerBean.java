/*
 * Serializable pair of an int banner id and a url, whose only constructor is Lombok's all-args
 * one.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
public class BannerBean implements Serializable {
    private int bannerId;
    private String url;
}
