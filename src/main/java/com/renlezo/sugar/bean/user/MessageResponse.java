package com.renlezo.sugar.bean.user;

import java.util.List;

import lombok.Data;

/**
 * 个人中心消息列表和未读总数量
 */
@Data
public class MessageResponse {
    /**
     * 未读消息数量
     */
    private int notReadCount;
    /**
     * 消息列表
     */
    private List<Message> list;
}
