/*
 * Serializable value holder for an appeal record; Lombok @Data generates accessors, equals,
 * hashCode and toString from every field.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class Mediate implements Serializable {
    private long id;
    private String imgUrl;  // 附件url
    private String reason;
    private int status;
    private long sugarFactoryId;
    private long sugarcaneId;   // 申诉蔗农id
    private String sugarcaneName;
    private String sugarcanePhone;
    private String title;
    /**
     * Timestamps stay as unparsed strings.
     */
    private String createTime;
    private String updateTime;
    private String verification;
}
