/*
 * Pairs a token with user info; chained setters return this, so calls can be strung together.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 这家类用于封装登录成功后的返回对象
 **/
@Data
@Accessors(chain = true)
public class LoginResponse implements Serializable
{
    private String token;

    private LoginUserInfo userInfo;

}
