package com.renlezo.sugar.bean.user;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 司机用户信息类
 *
 * The user returned by "motorman/save". It carries the new token and is stored as the logged-in
 * user; the driver's own fields are read nowhere, so it adds none.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DriverUser extends LoginUserInfo {
}
