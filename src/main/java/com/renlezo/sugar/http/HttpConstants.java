/*
 * Holds a page size of 20 and the base addresses of the backend services used by the HTTP helpers.
 * HttpUtil uses HOST as its default base, matches NEWS_HOST to pick the news certificate and
 * THREE_MEDIATE_HOST to send a bearer token in place of the app headers; MALL_HOST and
 * SHIPPING_ADDRESS_HOST hold the same address.
 */
package com.renlezo.sugar.http;

/**
 * @description Http请求常量
 */
public interface HttpConstants {

    int PAGE_SIZE = 20;

    //基础管理平台地址
    String HOST = "https://203.0.113.10:28682/api/";
    //新闻地址
    String NEWS_HOST = "https://news.sugar.example/";
    //地址
    String H5_MALL_URL = "https://203.0.113.20:2222";

    //签章地址
    String H5_SUA_URL = "https://203.0.113.10";

    //劳务平台地址
    String LABOUR_HOST = "https://203.0.113.10:28686/api/";

    //商城地址
    String MALL_HOST = "https://203.0.113.10:8083/api/";

    //收发货地址管理
    String SHIPPING_ADDRESS_HOST = "https://203.0.113.10:8083/api/";

    //补贴个人中心地址
    String SUBSIDY_HOST = "https://203.0.113.10:28691/";

    //健康评测
    String EXPERT_HOST = "https://203.0.113.10:28699/";

    //运输服务
    String TRANSPORT_HOST = "https://203.0.113.10:28681/api/";


    //区块
    String CHAIN_HOST = "https://203.0.113.10:65006/";

    //合同中心
    String CONTRACT_HOST = "https://203.0.113.10:28687/";

    //图片上传地址
    String UPLOAD_HOST = "http://upload.sugar.example/api/upload/uploadFile";


    String BRIC_IMG_HOST = "http://image.sugar.example/";

    //三调地址
    String THREE_MEDIATE_HOST = "http://203.0.113.10:8050/oarest9/rest/";
}
