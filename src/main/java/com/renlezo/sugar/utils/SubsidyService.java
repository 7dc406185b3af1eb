/*
 * Lists the two subsidy application kinds, each with an icon, a display name and a short code, and
 * maps a code back to its name.
 */
package com.renlezo.sugar.utils;

import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.UserRoleBean;

import java.util.ArrayList;
import java.util.List;

public class SubsidyService {

    public static final String TYPE_LZBT = "LZ";
    public static final String TYPE_JGZYBT = "JG";

    public static List<UserRoleBean> subsidyTypes = new ArrayList<>();

    static {
        subsidyTypes.add(new UserRoleBean(R.mipmap.icon_lzbt, "良种补贴申请", TYPE_LZBT));
        subsidyTypes.add(new UserRoleBean(R.mipmap.icon_jgzybt, "机耕作业补贴申请", TYPE_JGZYBT));
    }

    public static String getTypeName(String code) {
        for (UserRoleBean bean : subsidyTypes) {
            // Linear scan that returns the first matching name, or "" if no code matches; code
            // must be non-null because equals is called on it.
            if (code.equals(bean.getRoleCode())) {
                return bean.getRoleName();
            }
        }
        return "";
    }
}
