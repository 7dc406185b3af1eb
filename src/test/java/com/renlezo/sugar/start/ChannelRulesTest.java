/*
 * Checks ChannelService against the role table the app loads. It covers which channel ids a user
 * sees for each mix of sign-in, role, audit status and saved home order, and which activity a tap
 * on a channel starts. Users are built in memory and set on LoginUserMgr, so each assertion
 * depends only on the role data waited for in mainWithRoles and the fields set just before it.
 * Started activities are read from the Robolectric application shadow, which is cleared before a
 * tap so an earlier start is not taken for the current one.
 */
package com.renlezo.sugar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatix.tmu.sugar.bric.ui.MassifManageActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.transport.TruckListActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderActivity;
import com.renlezo.sugar.activity.transport.chain.ChainTruckListActivity;
import com.renlezo.sugar.activity.transport.driver.DriverLogisticsActivity;
import com.renlezo.sugar.activity.transport.factory.FactoryLogisticsActivity;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.ChannelService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ChannelService: which channels each user sees on the strip and in 发现, and where a tap on one leads. */
public class ChannelRulesTest extends StartCase {

    /**
     * Keeps the list order, so the assertions check the order of channels as well as which ones
     * show.
     */
    private static List<Integer> ids(List<ChannelBean> channels) {
        List<Integer> ids = new ArrayList<>();
        channels.forEach(c -> ids.add(c.getId()));
        return ids;
    }

    /**
     * Replaces the signed-in user's info; the token is set separately, and a null role or
     * homeFuncIds stands for none.
     */
    private static void user(String role, int status, int flag, String homeFuncIds) {
        LoginUserInfo u = new LoginUserInfo();
        u.setRole(role);
        u.setStatus(status);
        u.setFlag(flag);
        u.setHomeFuncIds(homeFuncIds);
        LoginUserMgr.getInstance().setUserInfo(u);
    }

    private MainActivity mainWithRoles() {
        MainActivity main = openMain();
        // The assertions below depend on both the role list and the public apps 101 and 102 having
        // arrived after the main screen opened.
        until("the role list", () -> AppDataMgr.getInstance().getRoleFunctions());
        until("the public apps", () -> ids(ChannelService.getAllFunByUserRole()).contains(102)); // 101, 102 published
        return main;
    }

    @Test
    public void visibleChannelsFollowSignInRoleAndAudit() {
        mainWithRoles();
        // Without a token only ids 1, 2 and 6 show, and no public app.
        assertEquals(Arrays.asList(1, 2, 6), ids(ChannelService.getIndexFunByUserRole())); // signed out
        LoginUserMgr.getInstance().setToken("t");
        user(null, 1, 0, null); // signed in without an app role: the guest's and the public ones
        assertEquals(Arrays.asList(1, 2, 6, 101, 102), ids(ChannelService.getAllFunByUserRole()));
        user("sugarcaneGrower", 1, 0, null); // audited: auditFuncIds, in the registry's order
        assertEquals(Arrays.asList(25, 1, 2, 3, 4, 5, 6, 7, 9, 16, 29, 32, 101, 102), ids(ChannelService.getIndexFunByUserRole()));
        user("sugarcaneGrower", 0, 0, null); // not audited: unreviewedFuncIds
        assertEquals(Arrays.asList(25, 1, 2, 5, 6, 32, 101, 102), ids(ChannelService.getIndexFunByUserRole()));
        user("sugarcaneGrower", 1, 0, "6,3,33,6,1"); // the user's own home order, channels not allowed left out
        // From the home order 6,3,33,6,1, id 33 is not allowed for this role and the second 6 is
        // dropped, leaving 6, 3, 1.
        assertEquals(Arrays.asList(6, 3, 1), ids(ChannelService.getIndexFunByUserRole()));

        List<AppUserRole> roles = AppDataMgr.getInstance().getRoleFunctions();
        // The operator's unreviewed list is emptied in the role data, then stored back so
        // ChannelService reads the change.
        roles.stream().filter(r -> r.getRoleCode().equals("operator")).forEach(r -> r.setUnreviewedFuncIds(""));
        AppDataMgr.getInstance().setRoleFunctions(roles);
        user("operator", 0, 0, null); // an empty id list gives the public ones
        assertEquals(Arrays.asList(101, 102), ids(ChannelService.getIndexFunByUserRole()));
    }

    private static ChannelBean channel(int id) {
        // Looks the id up among the current user's channels, so it is null when that role cannot
        // see the channel.
        return ChannelService.getAllFunByUserRole().stream().filter(c -> c.getId() == id).findFirst().orElse(null);
    }

    /** Taps channel id as the user of that role and flag; the screen it opens, or null. */
    private static Intent tap(MainActivity main, String role, int flag, int id) {
        user(role, 1, flag, null);
        // Cleared first, so the read below returns only what this tap started, or null when it
        // started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ChannelService.onChannelClick(main, channel(id));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String target(Intent i) {
        // Gives null for a tap that started nothing, so that case can be compared too.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void channelTapsLeadByRole() {
        MainActivity main = mainWithRoles();
        ChannelBean truck = new ChannelBean(21, 0, "车辆管理", TruckListActivity.class, true);
        // No token has been set yet, so the truck channel leads to the login screen instead of its
        // own class.
        ChannelService.onChannelClick(main, truck); // signed out: sign in first
        assertEquals(LoginActivity.class.getName(), target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        LoginUserMgr.getInstance().setToken("t");
        // Channel 8 opens the chain orders for a motorman with flag 2 and the driver logistics for
        // flag 0. Channel 21 splits the same way between the chain truck list and the plain one.
        assertEquals(ChainOrderActivity.class.getName(), target(tap(main, "motorman", 2, 8)));
        assertEquals(DriverLogisticsActivity.class.getName(), target(tap(main, "motorman", 0, 8)));
        assertEquals(FactoryLogisticsActivity.class.getName(), target(tap(main, "sugarFactory", 0, 8)));
        assertEquals(ChainTruckListActivity.class.getName(), target(tap(main, "motorman", 2, 21)));
        assertEquals(TruckListActivity.class.getName(), target(tap(main, "motorman", 0, 21)));
        // For channel 15 the hamlet role opens the admin plot screen with identity 64, while the
        // town role opens the plain plot screen.
        Intent plots = tap(main, "hamlet", 0, 15);
        assertEquals(MassifManageAdminActivity.class.getName(), target(plots));
        assertEquals("64", plots.getStringExtra("identity"));
        assertEquals(MassifManageActivity.class.getName(), target(tap(main, "town", 0, 15)));
        user("sugarcaneGrower", 1, 0, null); // a farmer has no logistics screen: the tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ChannelService.onChannelClick(main, new ChannelBean(8, 0, "智能物流", com.renlezo.sugar.activity.transport.BaseLogisticsActivity.class, true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
