// Stand-in for the Baidu Map SDK (com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException): thrown
// when the Baidu Map app that would navigate is not there.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
