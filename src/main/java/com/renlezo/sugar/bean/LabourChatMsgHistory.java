/*
 * Lombok holder pairing a flag, icon and user id with a list of LabourChatMsg entries.
 */
package com.renlezo.sugar.bean;

import java.util.List;

import lombok.Data;

@Data
public class LabourChatMsgHistory {
    /**
     * Boxed Integers stay null when unset.
     */
    private Integer flag;
    private String icon;
    private Integer userId;
    private List<LabourChatMsg> labourChats;
}
