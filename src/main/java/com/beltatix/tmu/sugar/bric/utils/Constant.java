/*
 * Shared constants: service base addresses, integer codes, a preference-style key, and string role
 * IDs compared elsewhere. The three host endpoints and H5_URL use different ports on one address.
 */
package com.beltatix.tmu.sugar.bric.utils;

public interface Constant {
    String INTERFACE_BASE_URL = "https://203.0.113.10:65001";
    //项目地址管理
    String ADDRESS_HOST = "https://203.0.113.10:28682";

    String FIRST_TIPS = "FIRST_TIPS";

    String H5_URL = "https://203.0.113.10:10001/";

    String IMG_URL = "https://image.cdn.example/";
    String UPLOAD_URL = "https://upload.cdn.example";
    /**
     * The integer codes must stay distinct so that results can be told apart.
     */
    int IMAGE_PICKER = 10003;
    int DO_LOCATION = 10002;
    int DRAW_MAP = 10004;
    int CHOOSE_VARIETIES = 10005;
    //糖厂
    String SUGAR_FACTORY = "63";
    //村委
    String VILLAGE_COMMITTEE = "64";
    //农户
    String FARMER = "72";
    //服务承诺管理员
    String ADMINISTRATOR = "77";
    //服务县区用户
    String DISTRICT_HEAD = "82";
    //project URL
    String MASSIF_BASE_URL = "https://203.0.113.10:28687";
    String SU_A_URL = "https://203.0.113.10:28692";
}
