/*
 * Builds and sends requests through xUtils: each get, post or postBody overload resolves a base
 * address, HOST unless one is given, joins it with the path and dispatches to an
 * ApiSubscriberCallBack. getDefaultRequestParams adds timeouts, login or mediation headers and an
 * SSL socket factory anchored to a certificate from the app assets; getRequestParams then adds the
 * map as body parameters and installs a factory again. Every parameter build reloads the
 * certificate and overwrites mSSLContext and the library-wide xUtils hostname verifier.
 */
package com.renlezo.sugar.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltatix.BaseApplication;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.core.LoginUserMgr;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * Last context built by getSSLContext; each call replaces it, and callers use the returned
     * value instead.
     */
    private static SSLContext mSSLContext;

    /**
     * Creates a TLS context whose only trust anchor is one asset certificate, or returns null if
     * any step throws.
     */
    private static SSLContext getSSLContext(Context context, String url) {
        try {
            // CA Factory
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 证书读取
            Certificate ca;
            InputStream cert;
            // A substring test on the whole URL: any address containing NEWS_HOST uses the news
            // certificate, every other the main one.
            if (url.contains(HttpConstants.NEWS_HOST)) {
                cert = context.getAssets().open("sugar_news.cer");
            } else {
                cert = context.getAssets().open("sugar.cer");
            }
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                cert.close();
            }
            // 密钥存储区
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // 密钥存储区载入证书
            keyStore.load(null, null);
            // The keystore starts empty and holds just this entry, so the resulting trust managers
            // anchor chains at this certificate alone.
            keyStore.setCertificateEntry("trust", ca);
            // TrustManager
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // SSLContext
            mSSLContext = SSLContext.getInstance("TLS");
            // Sets the platform default hostname verifier as the xUtils default for all later
            // requests, not only this one.
            x.Ext.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            mSSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return mSSLContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overloads without a base use HOST; those without a map pass null, which getRequestParams
     * treats as empty.
     */
    public static void get(String path, ApiSubscriberCallBack callBack) {
        get(path, null, callBack);
    }

    public static void get(String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {
        request(false, HttpConstants.HOST, path, map, callBack);
    }

    public static void get(String baseUrl, String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {
        request(false, baseUrl, path, map, callBack);
    }

    public static void post(String path, ApiSubscriberCallBack callBack) {
        post(path, null, callBack);
    }

    public static void post(String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {
        post(HttpConstants.HOST, path, map, callBack);
    }

    public static void post(String baseUrl, String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {
        request(true, baseUrl, path, map, callBack);
    }

    /**
     * Single dispatch point for form requests: isPost picks xUtils post or get over the same
     * parameter building.
     */
    public static void request(boolean isPost, String baseUrl, String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {

        //避免空指针，callBack 为空时使用空实现
        callBack = setUpCallBackIfNull(callBack);

        if (isPost) {
            x.http().post(getRequestParams(baseUrl, path, map), callBack);
        } else {
            x.http().get(getRequestParams(baseUrl, path, map), callBack);
        }

    }


    public static void postBody(String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {
        postBody(HttpConstants.HOST, path, map, callBack);
    }

    public static void postBody(String baseUrl, String path, Map<String, Object> map, ApiSubscriberCallBack callBack) {

        callBack = setUpCallBackIfNull(callBack);

        // Built through requestParams directly, so the map is never added as body parameters;
        // headers, timeouts and SSL come from getDefaultRequestParams.
        RequestParams params = requestParams(baseUrl, path);
        params.setAsJsonContent(true);
        // 以 application/json 提交请求体
        params.setBodyContent(JSON.toJSONString(map));
        params.setConnectTimeout(60_000);
        params.setReadTimeout(60_000);
        x.http().post(params, callBack);

    }

    /**
     * Substitutes hooks that do nothing, so xUtils always has a callback and the result is
     * discarded.
     */
    private static ApiSubscriberCallBack setUpCallBackIfNull(ApiSubscriberCallBack callBack) {
        if (callBack == null) {
            callBack = new ApiSubscriberCallBack() {
                @Override
                public void onOk(Object o) {

                }

                @Override
                public void onFail(Throwable ex) {

                }
            };
        }
        return callBack;
    }

    public static RequestParams getRequestParams(String path, Map<String, Object> map) {
        return getRequestParams(HttpConstants.HOST, path, map);
    }

    /**
     * Adds each map entry as a string body parameter; the query string assembled alongside is used
     * only for the log line.
     */
    public static RequestParams getRequestParams(String baseUrl, String path, Map<String, Object> map) {

        // A null map becomes empty, so the log shows just the address followed by "?".
        map = map == null ? new HashMap<>() : map;

        StringBuffer urlBuf = new StringBuffer(String.format("%s%s", baseUrl, path));
        urlBuf.append("?");

        final RequestParams params = requestParams(baseUrl, path);

        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = map.get(key);
            // String.valueOf turns a null value into the text "null"; path "user/info" with {id=5}
            // adds id="5" and logs "user/info?id=5&" after the base, with a trailing ampersand.
            params.addBodyParameter(key, String.valueOf(obj));

            urlBuf.append(key);
            urlBuf.append("=");
            urlBuf.append(map.get(key));
            urlBuf.append("&");
        }

        // A second context, chosen from baseUrl alone, replaces the factory set earlier; if it
        // cannot be built a toast is shown and null returned.
        SSLContext sslContext = getSSLContext(SugarApp.getInstance(), baseUrl);
        if (sslContext == null) {
            ToastUtil.toast(SugarApp.getInstance(), "网络不稳定,请稍后重试");
            return null;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());

        ALog.e(urlBuf.toString());
        return params;
    }

    public static RequestParams requestParams(String path) {
        return requestParams(HttpConstants.HOST, path);
    }

    public static RequestParams requestParams(String baseUrl, String path) {
        return getDefaultRequestParams(String.format("%s%s", baseUrl, path));
    }

    /**
     * Creates params for a full URL after passing it through HostSetting.apply, with 60-second
     * connect and read timeouts.
     */
    public static RequestParams getDefaultRequestParams(String url) {
        ALog.i("url--->" + url);
        RequestParams requestParams = new RequestParams(HostSetting.apply(url));
        requestParams.setConnectTimeout(60_000);
        requestParams.setReadTimeout(60_000);

        // A mediation URL with a stored access token gets only a Bearer Authorization header; any
        // other URL, or a mediation URL with no token, gets the app version, an android OS type
        // and USER_TOKEN when LoginUserMgr holds a non-empty token.
        if (url.contains(HttpConstants.THREE_MEDIATE_HOST) && StringUtils.isNotEmpty(SugarApp.getInstance().getMediateAccessToken())) {
            requestParams.addHeader("Authorization", "Bearer " + SugarApp.getInstance().getMediateAccessToken());
        } else {
            requestParams.addHeader("version", AppUtil.getVersionName(BaseApplication.mApp.getApplicationContext()));
            requestParams.addHeader("osType", "android");
            if (StringUtils.isNotEmpty(LoginUserMgr.getInstance().getToken())) {
                requestParams.addHeader("USER_TOKEN", LoginUserMgr.getInstance().getToken());
            }
        }
        // Here the certificate is chosen from the full URL; on failure a toast is shown and null
        // returned.
        SSLContext sslContext = getSSLContext(SugarApp.getInstance(), url);
        if (sslContext == null) {
            ToastUtil.toast(SugarApp.getInstance(), "网络不稳定,请稍后重试");
            return null;
        }
        requestParams.setSslSocketFactory(sslContext.getSocketFactory());
        return requestParams;

    }
}
