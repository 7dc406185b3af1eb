/*
 * Keeps one static registry of home-screen channels (ChannelBean entries built in the static
 * block), filters it by login state and role, and routes a tapped channel to a native screen or a
 * web page. getAllFunByUserRole picks channels from the role's comma-separated function ids plus
 * every public channel. getIndexFunByUserRole narrows that list to the user's home ids, or caps it
 * at HOME_SHOW_MAX_COUNT. onChannelClick then dispatches by target class or url. channelList is
 * mutable shared state, so addToList and removePublicChannel change what every later filter
 * returns.
 */
package com.renlezo.sugar.utils;

import android.content.Intent;

import com.beltatix.tmu.sugar.bric.ui.DataFillingMenuActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.app.FarmerListActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityListActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyIndexActivity;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.activity.labour.LabourListActivity;
import com.renlezo.sugar.activity.mediate.MediateActivity;
import com.renlezo.sugar.activity.transport.BaseLogisticsActivity;
import com.renlezo.sugar.activity.transport.TruckListActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderActivity;
import com.renlezo.sugar.activity.transport.chain.ChainTruckListActivity;
import com.renlezo.sugar.activity.transport.driver.DriverLogisticsActivity;
import com.renlezo.sugar.activity.transport.factory.FactoryLogisticsActivity;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelService {
    /**
     * A marker rather than a web address. onChannelClick compares a channel's url with the same
     * literal and opens a native plot screen instead of a page. Channels 3, 12 and 15 all carry
     * it.
     */
    private static final String BRIC_DKGL_MGR = "bric_dkgl";

    public static final String H5_NEWS_URL = "https://203.0.113.10:10001/NewsV2";
    /**
     * Built from H5_NEWS_URL, so changing that host moves both values.
     */
    public static final String H5_NEWS_DETAIL_URL = H5_NEWS_URL + "/article/";

    public static final String H5_JGHQ_URL = "https://203.0.113.10:10001/PriceQuotation/list";
    public static final String H5_JGHQ_CHART_URL = "https://203.0.113.10:10001/PriceQuotation/listApp";

    private static final String H5_PRODUCT_MGR = "https://203.0.113.20:2222/pages/labor/published?tab=1";
    /**
     * onChannelClick also compares channel urls against this value to open the page without a
     * token.
     */
    private static final String H5_PRODUCT_ADD = "https://203.0.113.20:2222/pages/goods/index?productType=0";

    public static final String H5_PRODUCT_DETAIL_URL = "https://203.0.113.20:2222/pages/goods/product?id=";
    public static final String H5_LABOUR_DETAIL_URL = "https://203.0.113.20:2222/pages/labor/detail?labourId=";

    public static final String H5_FAQ_URL = "https://203.0.113.10:8815/#/online-reply";
    public static final String H5_FAQ_REPLY_URL = "https://203.0.113.10:8815/#/reply-form/expert/";

    public static final String H5_JRXS_CHART_URL = "https://203.0.113.10:10001/PriceQuotation/salesToday";
    public static final String H5_NJKT_URL = "https://203.0.113.10:8815/#/agricultural-class";
    public static final String H5_NJKT_DETAIL_URL = "https://203.0.113.10:8815/#/video-course/";

    public static final String H5_MY_COMMENT_URL = "https://203.0.113.20:2222/pages/order/orderevaluate";
    /**
     * Like H5_PRODUCT_ADD, a channel with this url opens without a token in onChannelClick.
     */
    public static final String H5_MY_PUBLISH_URL = "https://203.0.113.20:2222/pages/labor/published";
    public static final String H5_MY_ORDER_URL = "https://203.0.113.20:2222/pages/order/orderlist?status=0";

    /**
     * Another marker matched literally in onChannelClick, where it opens DataFillingMenuActivity.
     */
    private static final String H5_SJCJ_URL = "bric_sjcb";

    private static final String H5_ZJYY = "https://203.0.113.10:8815/#/crop-hospital";

    /**
     * Applied by getIndexFunByUserRole only when the user has no home function ids.
     */
    public static final int HOME_SHOW_MAX_COUNT = 30;

    /**
     * Insertion order is display order for every filtered list. Removals and additions through
     * addToList and removePublicChannel last for the process.
     */
    private static List<ChannelBean> channelList = new ArrayList<>();

    /**
     * These values match ids given to channels in the static block.
     */
    public static final int CHANNEL_ID_CONTRACT = 16;//合同查询
    public static final int CHANNEL_ID_CUT_DISPATCH = 4;//砍收调度
    public static final int CHANNEL_ID_TICKET = 30;//票证管理

    static {
        // Several ids share one target: 13 and 16 both open ContractListActivity, 17 and 29 open
        // MediateActivity, and 4 and 30 open CutDispatchIndexActivity. Such channels differ only
        // in id, icon and title.
        channelList.add(new ChannelBean(25, R.mipmap.ico_lwsc, "劳务市场", LabourListActivity.class, true));
        channelList.add(new ChannelBean(13, R.mipmap.ico_ddht, "订单管理", ContractListActivity.class, true));
        channelList.add(ChannelBean.createBricChannel(1, R.mipmap.ico_tyzx, "糖业资讯", H5_NEWS_URL, true));
        channelList.add(new ChannelBean(2, R.mipmap.ico_tysc, "蔗糖商城", "https://203.0.113.20:2222", true));
        channelList.add(ChannelBean.createBricChannel(3, R.mipmap.ico_dkgl, "种植生产", BRIC_DKGL_MGR, true));
        channelList.add(new ChannelBean(4, R.mipmap.ico_ksdd, "砍收调度", CutDispatchIndexActivity.class, true));
        channelList.add(ChannelBean.createBricChannel(5, R.mipmap.ico_njkt, "农技课堂", H5_NJKT_URL, true));
        channelList.add(ChannelBean.createBricChannel(6, R.mipmap.ico_jghq, "价格行情", H5_JGHQ_URL));
        channelList.add(ChannelBean.createBricChannel(7, R.mipmap.ico_sjcb, "数据采报", H5_SJCJ_URL, true));
        channelList.add(new ChannelBean(8, R.mipmap.ico_znwl, "智能物流", BaseLogisticsActivity.class, true));
        channelList.add(new ChannelBean(9, R.mipmap.ico_btsq, "补贴申请", SubsidyIndexActivity.class, true));
        channelList.add(ChannelBean.createBricChannel(12, R.mipmap.ico_dkgl, "地块管理", BRIC_DKGL_MGR, true));
        channelList.add(ChannelBean.createBricChannel(15, R.mipmap.ico_dcc, "地块查询", BRIC_DKGL_MGR, true));
        channelList.add(new ChannelBean(16, R.mipmap.ico_ddht, "合同查询", ContractListActivity.class, true));
        channelList.add(new ChannelBean(17, R.mipmap.ico_jbss, "调处管理", MediateActivity.class, true));
        channelList.add(new ChannelBean(20, R.mipmap.ico_znwl, "运单管理", DriverLogisticsActivity.class, true));
        channelList.add(new ChannelBean(21, R.mipmap.ico_clgl, "车辆管理", TruckListActivity.class, true));

        channelList.add(new ChannelBean(23, R.mipmap.ico_spfb, "发布商品", H5_PRODUCT_ADD, true));
        channelList.add(new ChannelBean(24, R.mipmap.ico_spgl, "商品管理", H5_PRODUCT_MGR, true));

        channelList.add(new ChannelBean(29, R.mipmap.ico_jbss, "举报申诉", MediateActivity.class, true));
        channelList.add(new ChannelBean(30, R.mipmap.ico_pzgl, "票证管理", CutDispatchIndexActivity.class, true));
        channelList.add(new ChannelBean(31, R.mipmap.ico_gssc, "公示上传", PublicityListActivity.class, true));
        channelList.add(ChannelBean.createBricChannel(32, R.mipmap.ico_zjyy, "庄稼医院", H5_ZJYY));
        channelList.add(new ChannelBean(33, R.mipmap.ico_rygl, "人员管理", FarmerListActivity.class, true));
    }

    /**
     * Ids 1, 2 and 6 are kept whatever the login state; other channels are kept only if the user
     * is logged in and the channel is public. When logged out this yields channels 1, 2 and 6, in
     * registry order.
     */
    private static List<ChannelBean> getGuestChannels() {
        List<ChannelBean> guestChannels = new ArrayList<>();
        for (ChannelBean channelBean : channelList) {
            if (channelBean.getId() == 2 || channelBean.getId() == 6 || channelBean.getId() == 1) {
                guestChannels.add(channelBean);
            } else if (LoginUserMgr.getInstance().isLogin()) {
                if (channelBean.isPublic()) {
                    guestChannels.add(channelBean);
                }
            }
        }
        return guestChannels;
    }

    /**
     * A logged-out caller gets the registry list itself, not a copy, so changes to the returned
     * list reach every later call. A logged-in user with no role gets the guest set.
     */
    public static List<ChannelBean> getAllFunByUserRole() {
        if (!LoginUserMgr.getInstance().isLogin()) {
            return channelList;
        }
        List<ChannelBean> appFun = new ArrayList<>();
        AppUserRole userAppRole = UserService.getUserAppRole();
        if (StringUtils.isNull(userAppRole)) {
            return getGuestChannels();
        }

        String funIdList;
        boolean isAudit = LoginUserMgr.getInstance().getUserInfo().isAudit();
        // The audit flag selects which id string of the role applies.
        if (isAudit) {
            funIdList = userAppRole.getAuditFuncIds();//审核通过的功能
        } else {
            funIdList = userAppRole.getUnreviewedFuncIds();//未审核通过
        }
        List<String> funList = new ArrayList<>();
        // With an empty id string, funList stays empty and only public channels are kept.
        if (StringUtils.isNotEmpty(funIdList)) {
            // Ids are split on commas without trimming, so "1, 2" yields " 2", which matches no
            // channel id.
            String[] funIdArray = funIdList.split(",");
            funList = Arrays.asList(funIdArray);
        }
        if (StringUtils.isNotEmpty(channelList)) {
            for (ChannelBean channelBean : channelList) {
                // Skips a channel already taken, so a duplicate in the registry appears once.
                if (!appFun.contains(channelBean)) {
                    // Example: with funIdList "16,4", channels 4 and 16 plus every public channel
                    // are kept, in registry order rather than string order.
                    if (funList.contains(String.valueOf(channelBean.getId())) || channelBean.isPublic()) {
                        appFun.add(channelBean);
                    }
                }
            }
        }
        return appFun;
    }

    public static void addToList(ChannelBean channelBean) {
        // Duplicates are judged by contains, which relies on ChannelBean.equals.
        if (!channelList.contains(channelBean)) {
            channelList.add(channelBean);
        }
    }

    public static void removePublicChannel() {
        // Walks backwards so each removal shifts only elements already visited.
        for (int i = channelList.size() - 1; i >= 0; i--) {
            if (channelList.get(i).isPublic()) {
                channelList.remove(i);
            }
        }
    }

    /**
     * Logged out, this returns the guest set, which then holds only channels 1, 2 and 6.
     */
    public static List<ChannelBean> getIndexFunByUserRole() {
        if (!LoginUserMgr.getInstance().isLogin()) {
            return getGuestChannels();
        }
        List<ChannelBean> channels = getAllFunByUserRole();
        LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
        if (StringUtils.isEmpty(userInfo.getHomeFuncIds())) {
            // The registry holds 24 entries, so the cap only takes effect once addToList has grown
            // the role list past 30. subList returns a view backed by the list from
            // getAllFunByUserRole.
            if (StringUtils.isNotEmpty(channels) && channels.size() > HOME_SHOW_MAX_COUNT) {
                return channels.subList(0, HOME_SHOW_MAX_COUNT);
            }
            return channels;
        }
        List<ChannelBean> indexFunList = new ArrayList<>();
        String homeFunIds = userInfo.getHomeFuncIds();
        // Order follows the home id string, not the registry. For example, "16,4" puts contract
        // query before cut dispatch. Ids the role list lacks are dropped, and "4,4" gives one
        // entry because of the contains check.
        String[] homeFuncIdArray = homeFunIds.split(",");
        if (StringUtils.isNotEmpty(channels)) {
            for (String funIdStr : homeFuncIdArray) {
                for (ChannelBean channelBean : channels) {
                    if (!indexFunList.contains(channelBean) && String.valueOf(channelBean.getId()).equals(funIdStr)) {
                        indexFunList.add(channelBean);
                        break;
                    }
                }
            }
        }
        return indexFunList;
    }

    public static void onChannelClick(BaseAppActivity activity, ChannelBean channelBean) {
        // The login gate runs first. A channel that needs login sends a logged-out user to
        // LoginActivity, and nothing else happens.
        if (channelBean.isNeedLogin()) {
            if (!LoginUserMgr.getInstance().isLogin()) {
                activity.forward(LoginActivity.class);
                return;
            }
        }
        // A target class takes precedence over a url, so a channel with both is opened natively.
        if (StringUtils.isNotNull(channelBean.getCls())) {
            if (channelBean.getCls() == BaseLogisticsActivity.class) {
                //进入到物流的这个页面之前，先判断是不是司机
                //首页点击物流，要判断是司机还是工厂
                if (UserService.isDriverRole()) {
                    if (LoginUserMgr.getInstance().getUserInfo().getFlag() == 2) {
                        activity.forward(ChainOrderActivity.class);
                    } else {
                        activity.forward(DriverLogisticsActivity.class);
                    }
                } else if (UserService.isFactoryRole()) {
                    activity.forward(FactoryLogisticsActivity.class);
                }
            } else if (channelBean.getCls() == LabourListActivity.class) {//需要申请经纬度的权限
                // The location permission request is made with a null callback, then the list
                // screen opens with the channel name as its title.
                com.beltatix.tmu.sugar.bric.utils.Utils.requestLocationPermission(activity, null);
                Class cls = channelBean.getCls();
                if (channelBean.getCls() == TruckListActivity.class) {
                    if (LoginUserMgr.getInstance().getUserInfo().getFlag() == 2) {
                        cls = ChainTruckListActivity.class;
                    }
                }
                Intent intent = new Intent(activity, cls);
                intent.putExtra("title", channelBean.getName());
                activity.forward(intent);
            } else {
                Class cls = channelBean.getCls();
                // For TruckListActivity, a user flag of 2 (the same value that selects
                // ChainOrderActivity above) swaps in ChainTruckListActivity.
                if (channelBean.getCls() == TruckListActivity.class) {
                    if (LoginUserMgr.getInstance().getUserInfo().getFlag() == 2) {
                        cls = ChainTruckListActivity.class;
                    }
                }
                Intent intent = new Intent(activity, cls);
                intent.putExtra("title", channelBean.getName());
                activity.forward(intent);
            }
        } else if (StringUtils.isNotEmpty(channelBean.getUrl())) {
            if (channelBean.isBricH5()) {
                // These literals equal BRIC_DKGL_MGR and H5_SJCJ_URL, and they open native screens
                // rather than a page.
                if ("bric_dkgl".equals(channelBean.getUrl()) || "bric_sjcb".equals(channelBean.getUrl())) {
                    Class cls = null;
                    if ("bric_sjcb".equals(channelBean.getUrl())) {
                        cls = DataFillingMenuActivity.class;            //数据采报
                    } else if ("bric_dkgl".equals(channelBean.getUrl())) {
                        cls = MassifManageActivity.class;   //普通     地块
                        // Farmer and factory roles, and the user role string "hamlet", get the
                        // admin plot screen; everyone else gets the plain one.
                        if (UserService.isFarmerRole() || UserService.isFactoryRole() || "hamlet".equals(LoginUserMgr.getInstance().getUserRole())) {
                            cls = MassifManageAdminActivity.class; //管理 地块
                        }
                    }
                    if (StringUtils.isNotNull(cls)) {
                        Intent intent = new Intent(activity, cls);
                        // The session token is always passed. The role id goes in "identity" only
                        // when a role exists, so a null role opens the screen without it.
                        intent.putExtra("token", LoginUserMgr.getInstance().getToken());
                        AppUserRole userAppRole = UserService.getUserAppRole();
                        if (StringUtils.isNotNull(userAppRole)) {
                            intent.putExtra("identity", String.valueOf(userAppRole.getId()));
                        }
                        activity.forward(intent);
                    }
                } else {
                    // Any other url on a bric channel is handed to openBricH5 unchanged.
                    activity.openBricH5(channelBean.getUrl());
                }
            } else {
                // The token is withheld for H5_PRODUCT_ADD, for H5_MY_PUBLISH_URL and for any
                // public channel. Every other url asks openH5 to add it.
                boolean isNeedToken = !H5_PRODUCT_ADD.equals(channelBean.getUrl()) && !H5_MY_PUBLISH_URL.equals(channelBean.getUrl());
                //除去上面两个是公共的，其他都不能公用
                isNeedToken = isNeedToken && !channelBean.isPublic();
                activity.openH5(channelBean.getName(), channelBean.getUrl(), isNeedToken);
            }
        }
    }
}
