package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 用户信息
 * @ClassName LoginUserInfo
 */
@Data
@Accessors(chain = true)
public class LoginUserInfo implements Serializable {

    /**
     * id
     */
    private long id;

    /**
     * 用户名
     */
    private String username;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 宠物名
     */
    private String petName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 头像
     */
    private String icon;

    /**
     * 角色
     */
    private String role;

    /**
     * 身份证
     */
    private String idCard;

    /**
     * 账号状态 1--审核
     */
    private int status;

    /**
     * 认证状态
     */
    private int authStatus;

    /**
     * 店铺id
     */
    private int storeId;

    /**
     * 店铺状态
     */
    private int storeStatus;

    /**
     * 会员等级
     */
    private int memberLevelId;

    /**
     * 标识
     */
    private int flag;

    /**
     * 属于哪个区
     */
    private String areaId;

    /**
     * 菜单id
     */
    private String homeFuncIds;

    /**
     * token
     */
    private String token;

    /**
     * 角色id
     */
    private Long roleId;

    /**
     * 工厂id
     */
    private Long sugarFactoryId;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 登录时间
     */
    private String loginTime;

    /**
     * 是否审核通过的 账号
     * @return boolean
     */
    public boolean isAudit() {
        // True only when status is exactly 1. Every other value, including the default 0 of a new
        // object whose status was never set, counts as not approved. The check goes through
        // getStatus(), so a subclass that overrides that getter changes this result.
        return getStatus() == 1;
    }

}
