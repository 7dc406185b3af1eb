package com.renlezo.sugar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.user.FarmerProfileUpdateActivity;
import com.renlezo.sugar.activity.user.UserRoleActivity;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;

public class RoleProfileTest extends AccountBase {

    @Test
    public void guestBecomesFarmer() {
        MainActivity main = signIn("13900001001");
        tap(myTab(main), "选择角色");
        UserRoleActivity roles = open(UserRoleActivity.class, started(UserRoleActivity.class));
        tap(roles, "蔗农");
        FarmerProfileUpdateActivity form = open(FarmerProfileUpdateActivity.class, started(FarmerProfileUpdateActivity.class));
        type(form, R.id.et_reg_name, "韦春燕");
        type(form, R.id.et_reg_idcard_no, "450126199205060028");
        press(form.findViewById(R.id.tv_bottom_btn));
        main = open(MainActivity.class, started(MainActivity.class));
        assertEquals("sugarcaneGrower", LoginUserMgr.getInstance().getUserRole());
        System.out.println(screenText());
    }
}
