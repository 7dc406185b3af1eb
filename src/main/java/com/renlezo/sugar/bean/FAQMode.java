/*
 * Holds one FAQ entry with its title, description, images, asker, creation, update and reply
 * details as a section item. Lombok writes the getters, setters and toString, and equals/hashCode
 * compare only these fields, not those of BaseSectionMode, since callSuper is false.
 */
package com.renlezo.sugar.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper=false)
public class FAQMode extends BaseSectionMode {
    /**
     * FAQ主键
     */
    private Long       id;
    /**
     * 创建用户Id
     */
    private Long       createUser;
    /**
     * 创建用户时间
     */
    private String     createTime;
    /**
     * 更新人Id
     */
    private Long       updateUser;
    /**
     * 更新时间
     */
    private String     updateTime;
    /**
     * 标题
     */
    private String     title; //标题
    /**
     * 问题描述
     */
    private String     description; //问题描述
    /**
     * 问题图片
     */
    private String     imgs; //问题图片
    /**
     * 问题头像
     */
    private String     askAvatar; //问题头像
    /**
     * 问题帐号
     */
    private String     askAccount; //问题帐号
    /**
     * 问题姓名
     */
    private String     askName; //问题姓名
    /**
     * 回复时间
     */
    private String     replyTime; //回复时间
    /**
     * 最后回复人
     */
    private String     replyPerson; //最后回复人

    @Override
    public int getItemType() {
        // Every instance returns the same type code, 102, whatever its field values.
        return 102;
    }
}
