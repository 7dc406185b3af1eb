/*
 * Prefixes the image root onto non-empty server image paths that lack http; http and https URLs
 * pass through unchanged.
 */
package com.renlezo.sugar.utils;

import com.beltatix.utils.StringUtils;

public class BricService {

    /**
     * 格式化返回的图片地址，非http开头的地址补全根路径
     *
     * @param urlStr
     */
    public static String formatImageUrl(String urlStr) {
        if (StringUtils.isNotEmpty(urlStr) && !urlStr.startsWith("http")) {
            urlStr = String.format("%s%s", "http://image.example/", urlStr);
        }
        return urlStr;
    }

}
