/*
 * Sends GET, form POST and JSON-body POST requests through xUtils, with each request pinned to a
 * certificate bundled in the app assets. Every public overload ends in request or postBody. These
 * build their params through getRequestParams or requestParams, which in turn reach
 * getDefaultRequestParams. That step rewrites the URL with HostSetting.apply, sets 60-second
 * timeouts, adds a Bearer header when a mediate access token exists, and attaches an SSL socket
 * factory. getSSLContext builds a fresh context on each call, stores it in the static field, and
 * resets xUtils' global hostname verifier. When no context can be built, the builders show a toast
 * and return null instead of params.
 */
package com.renlezo.sugar.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.SugarApp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MediateHttpUtil {

    /**
     * SSLContext
     */
    private static SSLContext mSSLContext;

    /**
     * 获取SSLContext
     *
     * @param context
     * @param url
     * @return
     */
    private static SSLContext getSSLContext(Context context,String url) {
        // Any exception from opening the asset, parsing the certificate or setting up the key
        // store and context is caught and printed, and null is returned; callers turn that null
        // into a toast.
        try {
            //CA证书工厂对象
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            InputStream stream;
            // The certificate is chosen by a substring test on the whole URL. A URL containing the
            // news host prefix uses sugar_news.cer, and every other URL uses sugar.cer.
            if(url.contains("https://news-host.example/")){
                stream = context.getAssets().open("sugar_news.cer");
            }else{
                stream = context.getAssets().open("sugar.cer");
            }
            Certificate certificate;
            // The stream is closed in finally, so the asset handle is released even when the
            // certificate fails to parse.
            try {
                certificate = certificatefactory.generateCertificate(stream);
            } finally {
                stream.close();
            }

            //创建一个默认类型的KeyStore，存储我们信任的证书
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keystore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and null password creates an empty store; this must run
            // before setCertificateEntry, which throws on an uninitialised key store.
            keystore.load(null, null);
            String certificateName = "trust";
            // The store holds this one certificate under the alias trust, so the trust managers
            // built from it accept only server chains anchored at that certificate.
            keystore.setCertificateEntry(certificateName, certificate);

            //创建一个默认类型的TrustManagerFactory
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keystore);

            //用我们上面得到的trustManagers初始化SSLContext，这样sslContext就会信任keyStore中的证书
            String contextType = "TLS";
            // The static field is overwritten on every call, and the returned context is what
            // callers use.
            mSSLContext = SSLContext.getInstance(contextType);

            // This sets xUtils' process-wide default hostname verifier each time a context is
            // built, so it affects every later xUtils request, not only this one.
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            x.Ext.setDefaultHostnameVerifier(hostnameVerifier);

            // Null key managers mean no client certificate is presented; only server trust is
            // customised.
            mSSLContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return mSSLContext;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Here url is used as the path under the default root, with no parameters.
     */
    public static void get(String url, ApiSubscriberCallBack apiSubscriberCallBack) {
        get(url, null, apiSubscriberCallBack);
    }

    public static void get(String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        // Uses the default REST root; the path is appended to it without a separator.
        request(false, "http://203.0.113.10:8050/oarest9/rest/", path, mapParams, apiSubscriberCallBack);
    }

    /**
     * Same as above with a caller-chosen root, such as the supply service root used by
     * ChainService.
     */
    public static void get(String rootUrl, String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        request(false, rootUrl, path, mapParams, apiSubscriberCallBack);
    }

    public static void post(String path, ApiSubscriberCallBack apiSubscriberCallBack) {
        post(path, null, apiSubscriberCallBack);
    }

    public static void post(String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        // The default-root POST forwards to the explicit-root overload, which calls request with
        // isPost true.
        post("http://203.0.113.10:8050/oarest9/rest/", path, mapParams, apiSubscriberCallBack);
    }

    public static void post(String rootUrl, String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        request(true, rootUrl, path, mapParams, apiSubscriberCallBack);
    }

    /**
     * 发起http请求,也可以用GET方式,把参数拼接在url上就可以
     *
     * @param isPost               请以post形式
     * @param rootUrl              根地址
     * @param path                 接口路径,后面那一节
     * @param mapParams            参数map
     * @param apiSubscriberCallBack 回调接口
     */
    public static void request(boolean isPost, String rootUrl, String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        // A null callback is replaced by a no-op one, so xUtils always has a callback to invoke.
        apiSubscriberCallBack = setUpCallBackIfNull(apiSubscriberCallBack);
        if (isPost) {
            // Both branches build params the same way; only the HTTP verb differs.
            x.http().post(getRequestParams(rootUrl, path, mapParams), apiSubscriberCallBack);
        } else {
            x.http().get(getRequestParams(rootUrl, path, mapParams), apiSubscriberCallBack);
        }
    }

    /**
     * 以 body json的参数提交
     */
    public static void postBody(String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        // The JSON-body variant against the default root.
        postBody("http://203.0.113.10:8050/oarest9/rest/", path, mapParams, apiSubscriberCallBack);
    }

    public static void postBody(String rootUrl, String path, HashMap<String, Object> mapParams, ApiSubscriberCallBack apiSubscriberCallBack) {
        apiSubscriberCallBack = setUpCallBackIfNull(apiSubscriberCallBack);
        RequestParams params = requestParams(rootUrl, path);
        // Unlike request, the map is not copied into form fields; it is serialised whole with
        // fastjson and sent as the JSON body.
        params.setAsJsonContent(true);
        String jsonParam = JSON.toJSONString(mapParams);
        params.setBodyContent(jsonParam);
        // These repeat the 60-second timeouts already set in getDefaultRequestParams.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        x.http().post(params, apiSubscriberCallBack);
    }

    /**
     * Returns the given callback unchanged, or an anonymous one whose onOk and onFail do nothing,
     * so results and errors of such requests are dropped.
     */
    private static ApiSubscriberCallBack setUpCallBackIfNull(ApiSubscriberCallBack apiSubscriberCallBack) {
        if (apiSubscriberCallBack == null) {
            apiSubscriberCallBack = new ApiSubscriberCallBack<String>() {
                @Override
                public void onOk(String s) {

                }

                @Override
                public void onFail(Throwable throwable) {

                }
            };
        }
        return apiSubscriberCallBack;
    }

    public static RequestParams getRequestParams(String path, HashMap<String, Object> mapParams) {
        return getRequestParams("http://203.0.113.10:8050/oarest9/rest/", path, mapParams);
    }

    /**
     * 获取一个RequestParams,请自行设置Method (post/get)
     *
     * @param rootUrl
     * @param path
     * @param mapParams
     * @return
     */
    public static RequestParams getRequestParams(String rootUrl, String path, HashMap<String, Object> mapParams) {
        // A null map is treated as empty, so the loop below needs no null check.
        if (mapParams == null) {
            mapParams = new HashMap<>();
        }
        // sbLog only builds a log line and is not what is sent. For example, path user/info with
        // map {id=5} logs the root followed by user/info?id=5&, so the line always ends with ? or
        // &.
        StringBuffer sbLog = new StringBuffer(String.format("%s%s", rootUrl, path));
        sbLog.append("?");

        // requestParams already attaches a socket factory from its own getSSLContext call. The
        // context built below, chosen by rootUrl alone, replaces it, so two contexts are built per
        // request.
        RequestParams requestParams = requestParams(rootUrl, path);

        for (String key : mapParams.keySet()) {
            // Each value goes through String.valueOf, so a null value is sent as the text null and
            // other objects use their toString.
            requestParams.addBodyParameter(key, String.valueOf(mapParams.get(key)));
            sbLog.append(key).append("=").append(mapParams.get(key)).append("&");
        }

        SSLContext sslContext = getSSLContext(SugarApp.getInstance(), rootUrl);
        // On failure the user sees a toast and null is returned; the log line is not written.
        if (sslContext == null) {
            ToastUtil.toast(SugarApp.getInstance(), "网络不稳定,请稍后重试");
            return null;
        }
        requestParams.setSslSocketFactory(sslContext.getSocketFactory());

        //打印生成的请求路径
        ALog.e(sbLog.toString());
        return requestParams;
    }

    public static RequestParams requestParams(String path) {
        // The default-root form of requestParams.
        return requestParams("http://203.0.113.10:8050/oarest9/rest/", path);
    }

    /**
     * 获取一个RequestParams,请自行设置Method (post/get)
     *
     * @param rootUrl
     * @param path
     * @return
     */
    public static RequestParams requestParams(String rootUrl, String path) {
        // Root and path are joined with no separator, so the root must end with a slash (as the
        // default root does) and the path must not start with one.
        return getDefaultRequestParams(String.format("%s%s", rootUrl, path));
    }

    public static RequestParams getDefaultRequestParams(String url) {
        // Logs the URL before HostSetting.apply rewrites it.
        ALog.i("url--->" + url);
        // HostSetting.apply may change the requested address, but the certificate choice below
        // still tests the unrewritten url.
        RequestParams requestParams = new RequestParams(HostSetting.apply(url));
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        // The Authorization header is added only when the token is non-empty; otherwise the
        // request is sent without it.
        if (StringUtils.isNotEmpty(SugarApp.getInstance().getMediateAccessToken())) {
            requestParams.addHeader("Authorization", "Bearer " + SugarApp.getInstance().getMediateAccessToken());
        }
        SSLContext sslContext = getSSLContext(SugarApp.getInstance(), url);
        if (sslContext == null) {
            ToastUtil.toast(SugarApp.getInstance(), "网络不稳定,请稍后重试");
            return null;
        }
        requestParams.setSslSocketFactory(sslContext.getSocketFactory());

        return requestParams;
    }

}
