package com.renlezo.sugar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 劳务聊天消息
 *
 * createTime holds the date part and modifyTime the time part ("yyyy-MM-dd" and "HH:mm").
 * msgItemType is set on the client only: 11 for the user's own messages, 10 for the others'
 * (ChatAdapter's two layouts). Two messages are equal when their chatId is, so a message fetched
 * twice is kept once.
 */
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class LabourChatMsg implements MultiItemEntity {
    @EqualsAndHashCode.Include
    private long chatId;
    private long sendMemberId;
    private String content;
    private String createTime;
    private String modifyTime;
    private String icon;
    private String nickname;
    private String username;

    private int msgItemType;

    @Override
    public int getItemType() {
        return msgItemType;
    }
}
