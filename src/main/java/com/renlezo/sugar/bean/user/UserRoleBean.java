/*
 * Serializable role entry with icon id, name, code and an optional parent code; Lombok @Data
 * supplies the accessors.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserRoleBean implements Serializable {
    /**
     * 图标
     */
    private int iconId;
    /**
     * 名称
     */
    private String roleName;

    /**
     * 角色编码
     */
    private String roleCode;
    /**
     * 父节点
     */
    private String parentCode;

    public UserRoleBean(int iconId, String roleName, String roleCode) {
        this.iconId = iconId;
        this.roleName = roleName;
        this.roleCode = roleCode;
    }

    /**
     * Same as the three-argument form but also sets parentCode.
     */
    public UserRoleBean(int iconId, String roleName, String roleCode, String parentCode) {
        this.iconId = iconId;
        this.roleName = roleName;
        this.roleCode = roleCode;
        this.parentCode = parentCode;
    }
}
