package com.renlezo.sugar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.beltatix.BaseApplication;
import com.beltatix.bean.MessageEvent;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.mediate.AccessToken;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HostSetting;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.SSQPicker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 应用入口
 *
 * Holds the process-wide pieces: the HTTP clients, the location client and the last position, the
 * mediation access token, and the loading of the app-wide caches (role list and work regions).
 */
public class SugarApp extends BaseApplication {

    private static SugarApp mInstance;

    private LocationClient mLocationClient;
    private BDLocation mCurrentLocation;
    /**
     * By default location stops after the first fix. Map screens turn this off while they are
     * open, so the position keeps updating.
     */
    private boolean autoStopLocation = true;

    private AccessToken mAccessToken;

    public static SugarApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // xUtils carries every request of the app, and the first screen already sends some while
        // the privacy prompt is still open, so it is ready before initSDK runs.
        x.Ext.init(this);
        fetchAppConfig();
    }

    /**
     * 初始化第三方SDK
     *
     * Runs only after the user has accepted the privacy prompt (MainActivity). Safe to call more
     * than once: x.Ext.init keeps the first application, the okhttp client is replaced, and the
     * location client is built once.
     */
    public void initSDK() {
        x.Ext.init(this);
        OkHttpUtils.initClient(buildOkHttpClient());
        // 百度地图: the map works in BD-09 latitude/longitude, as the location client reports.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        initLocationClient();
    }

    /**
     * The client behind OkHttpUtils: it trusts the certificate in assets/sugar.cer (as
     * HttpUtil.getSSLContext does, hostnames checked) and sends each request through the host
     * setting. If the certificate cannot be read, the platform's trust store is used.
     */
    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String url = request.url().toString();
                    String target = HostSetting.apply(url);
                    if (!target.equals(url)) {
                        request = request.newBuilder().url(target).build();
                    }
                    return chain.proceed(request);
                });
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            InputStream cert = getAssets().open("sugar.cer");
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                cert.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /***************************************************定位***************************************************/

    private void initLocationClient() {
        if (mLocationClient != null) {
            return;
        }
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // One fix every 5 s while running; with auto-stop on, the first fix ends it.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocationReceived(location);
            }
        });
    }

    /**
     * Keeps the fix and, when the position differs from the last one, posts MessageEvent 50 so
     * the home screen refreshes its region. With auto-stop on, location stops after this fix.
     */
    private void onLocationReceived(BDLocation location) {
        if (location == null) {
            return;
        }
        boolean changed = mCurrentLocation == null
                || mCurrentLocation.getLatitude() != location.getLatitude()
                || mCurrentLocation.getLongitude() != location.getLongitude();
        mCurrentLocation = location;
        if (changed) {
            EventBus.getDefault().post(new MessageEvent(50, "定位位置更新"));
        }
        if (autoStopLocation) {
            stopLocation();
        }
    }

    public void startLocation() {
        initLocationClient();
        mLocationClient.start();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public void setAutoStopLocation(boolean autoStopLocation) {
        this.autoStopLocation = autoStopLocation;
    }

    /**
     * The last fix, or null while there has been none.
     */
    public BDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    /***************************************************用户与缓存***************************************************/

    /**
     * 刷新当前用户信息: the signed-in user is read again from "user/getInfo" and replaces the
     * cached one. The token is kept as it is.
     */
    public void fetchUserInfo() {
        HttpUtil.get("user/getInfo", new ApiSubscriberCallBack<HttpResult<LoginUserInfo>>() {
            @Override
            public void onOk(HttpResult<LoginUserInfo> result) {
                if (result.isSuccess() && StringUtils.isNotNull(result.getData())) {
                    LoginUserMgr.getInstance().setUserInfo(result.getData());
                }
            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
    }

    /**
     * Loads the app-wide caches from the platform host, at start and after each sign-in
     * (LoginUserMgr.loginSuccess):
     * "config/role/list" gives the roles with their channel ids (AppDataMgr.setRoleFunctions,
     * then MessageEvent 102 rebuilds the channel strip), and "config/region/list" gives the
     * work regions (AppDataMgr.setRegions, then MessageEvent 50 refreshes the region and
     * weather card). A failed load keeps what was cached before.
     */
    public void fetchAppConfig() {
        HttpUtil.get("config/role/list", new ApiSubscriberCallBack<HttpResult<List<AppUserRole>>>() {
            @Override
            public void onOk(HttpResult<List<AppUserRole>> result) {
                if (result.isSuccess() && StringUtils.isNotNull(result.getData())) {
                    AppDataMgr.getInstance().setRoleFunctions(result.getData());
                    EventBus.getDefault().post(new MessageEvent(102, "应用角色列表更新"));
                }
            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
        HttpUtil.get("config/region/list", new ApiSubscriberCallBack<HttpResult<List<SSQPicker.SSQItem>>>() {
            @Override
            public void onOk(HttpResult<List<SSQPicker.SSQItem>> result) {
                if (result.isSuccess() && StringUtils.isNotNull(result.getData())) {
                    AppDataMgr.getInstance().setRegions(result.getData());
                    EventBus.getDefault().post(new MessageEvent(50, "工作地区列表更新"));
                }
            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
    }

    /***************************************************调处平台***************************************************/

    /**
     * Keeps the mediation platform's token in memory only, so each process start fetches a new
     * one (MediateActivity).
     */
    public void setAccessToken(AccessToken accessToken) {
        this.mAccessToken = accessToken;
    }

    /**
     * The bearer token for the mediation host, or null before one was fetched.
     */
    public String getMediateAccessToken() {
        return mAccessToken == null ? null : mAccessToken.getAccess_token();
    }
}
