/*
 * Serializable per-user message record; Lombok @Data generates getters, setters, equals, hashCode
 * and toString over every field.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 个人中心类型的消息
 */
@Data
public class Message implements Serializable {
    private long id;
    private int msgType;
    private String title;
    private String msg;
    private long dataId;
    private long receiveUserId;
    private int isRead;
    private String createTime;


}
