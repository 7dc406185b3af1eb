/*
 * Holds the app's shared constants as implicitly public static final interface fields: a
 * development flag, codes for home card view types, activity request codes, the package name, two
 * agreement page links and codes for global events. Each group keeps its own numbering.
 */
package com.renlezo.sugar.core;

public interface AppConstants {

    /**
     * This is a constant expression, so classes that read it keep the value they were built with
     * until they are rebuilt.
     */
    boolean DEV_MODE = true;
    /**
     * 卡片用户类型：天气卡片、传闻卡片、通知卡片、合同卡片、待办（我的行动）卡片、车辆卡片、工厂卡片、剪口卡片、我的田块卡片
     */
    int VIEW_TYPE_WEATHER = 100;
    /**
     * Together with VIEW_TYPE_WEATHER, these twelve codes are distinct and fill 100 to 111 with no
     * gaps, though they are declared out of numeric order. A new card type needs a value not
     * already taken.
     */
    int VIEW_TYPE_FAQ = 102;
    int VIEW_TYPE_NEWS = 103;
    int VIEW_TYPE_CONTRACT = 101;
    int VIEW_TYPE_TODO = 108;
    int VIEW_TYPE_DRIVER_ORDER = 105;
    int VIEW_TYPE_FACTORY_ORDER = 104;
    int VIEW_TYPE_CUT_ORDER = 111;
    int VIEW_TYPE_MY_FIELD = 110;
    int VIEW_TYPE_PRODUCT = 109;
    int VIEW_TYPE_STAT = 107;
    int VIEW_TYPE_CHAIN_ORDER = 106;

    /**
     * All request codes in this block, from 297 up to 400, are distinct, so a single result
     * callback can tell them apart by value.
     */
    int REQUEST_CODE_DEFAULT = 300;
    int REQUEST_CODE_PICK_MUTIL_PHOTO = 297;
    //选择照片
    int REQUEST_CODE_PICK_PHOTO = 298;
    //扫二维码
    int REQUEST_CODE_SCAN_QR_CODE = 299;
    //文本输入框
    int REQUEST_CODE_INPUT = 301;
    /**
     * 选择南繁地块和种养合同
     */
    int REQUEST_CODE_PICK_CONTRACT_LAND = 330;
    /**
     * 验证手机号码
     */
    int REQUEST_CODE_VALID_MOBILE = 320;
    /**
     * 修改用户名
     */
    int REQUEST_CODE_EDIT_USER_NAME = 310;

    /**
     * 请求代码：选择地块
     */
    int REQUEST_CODE_PICK_LAND_PARCEL = 400;

    /**
     * 请求码：选择供货合同
     */
    int REQUEST_CODE_PICK_CONTRACT = 390;
    /**
     * 请求码：选择结算指令
     */
    int REQUEST_CODE_PICK_SETTLEMENT_ORDER = 391;
    int REQUEST_CODE_PICK_CUT_ORDER = 392;
    int REQUEST_CODE_PICK_TRANSIT_ORDER = 393;
    int REQUEST_CODE_PICK_WEIGHT_ORDER = 394;
    int REQUEST_CODE_PICK_APPEAL_OBJ = 395;

    /**
     * This differs from the Java package com.renlezo.sugar. Neither one can be derived from the other.
     */
    String APP_PACKAGE_NAME = "com.beltatix.tmu.sugar";

    /**
     * Both agreement links share one host and port and differ only in the last path segment.
     */
    String USER_AGREEMENT = "https://203.0.113.10:10001/Agreement/user";

    String PRIVACY = "https://203.0.113.10:10001/Agreement/privacy";


    /**
     * 全局事件
     */
    int MSG_EVENT_LOCATION_CHANGED = 50;
    /**
     * Event codes 100 to 106 reuse the same numbers as the card view types, so an event code and a
     * view type cannot be told apart by value alone.
     */
    int MSG_EVENT_LOGOUT_REFRESH_HOME_UI = 100;
    int MSG_EVENT_USER_ROLE_CHANGE = 101;
    int MSG_EVENT_UPDATE_HOME_CHANNEL = 102;
    int MSG_EVENT_TRANSPORT_ORDER_UPDATED = 103;
    int MSG_EVENT_CUT_ORDER_AUDIT = 104;//剪售指令审核
    int MSG_EVENT_CONTRACT_AUDIT = 105;//合同指令审核
    int MSG_EVENT_FAV_EDIT_CHANGE = 106;//是否编辑收藏状态切换

}
