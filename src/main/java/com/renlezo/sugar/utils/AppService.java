/*
 * Holds app-level server calls and small helpers used by activities: file upload, banners, truck
 * and merchant types, area lookup, a region picker, and distance calculation and formatting. Most
 * network methods show the activity's progress dialog, send through HttpUtil, and close the dialog
 * when a parsed response arrives. On success they pass the data to the optional
 * OnOperateSuccessListener; on a failed result they show the server message, and on a Throwable
 * they call handleHttpError. fetchBanner runs without a dialog, ignores failures, and caches the
 * banners in LoginUserMgr or AppDataMgr depending on login state.
 */
package com.renlezo.sugar.utils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.IdNameBean;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.user.MerchantType;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class AppService {

    /**
     * 文件上传接口，type默认为1
     *
     * @param baseAppActivity
     * @param file
     * @param onOperateSuccessListener
     */
    public static void uploadFile(BaseAppActivity baseAppActivity, File file, OnOperateSuccessListener onOperateSuccessListener) {
        // Uploads with type 1.
        uploadFile(baseAppActivity, 1, file, onOperateSuccessListener);
    }

    /**
     * 文件上传
     *
     * @param baseAppActivity
     * @param type
     * @param file
     * @param onOperateSuccessListener
     */
    public static void uploadFile(BaseAppActivity baseAppActivity, int type, File file, OnOperateSuccessListener onOperateSuccessListener) {
        // The dialog opened here is closed only in onOk; onFail leaves it to handleHttpError.
        baseAppActivity.showDialog();
        // The file is sent as the single multipart part named file, with UTF-8 as the body
        // charset.
        List<KeyValue> params = new ArrayList<>(1);
        params.add(new KeyValue("file", file));
        MultipartBody multipartBody = new MultipartBody(params, "UTF-8");

        // Upload uses its own absolute endpoint rather than a root plus a path.
        RequestParams  mRequestParams = HttpUtil.getDefaultRequestParams("http://upload.example/api/upload/uploadFile");
        // type is added as a body parameter before the multipart body is set as the request body.
        mRequestParams.addBodyParameter("type", type);
        mRequestParams.setRequestBody(multipartBody);
        x.http().post(mRequestParams, new ApiSubscriberCallBack<HttpResult<UploadResult>>() {
            @Override
            public void onOk(HttpResult<UploadResult> httpResult) {
                baseAppActivity.closeDialog();
                // On success the listener receives the UploadResult; otherwise the server message
                // is shown in an alert and the listener is not called.
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                } else {
                    baseAppActivity.showAlert(httpResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }


    /**
     * 获取轮播展示图片
     */
    public static void fetchBanner(OnOperateSuccessListener onOperateSuccessListener) {
        // The roleCode parameter is sent only for a logged-in user, so logged-out requests carry
        // an empty map.
        HashMap<String, Object> mapParams = new HashMap<>(1);
        if (LoginUserMgr.getInstance().isLogin()) {
            mapParams.put("roleCode", LoginUserMgr.getInstance().getUserRole());
        }
        HttpUtil.get("config/getBanner", mapParams, new ApiSubscriberCallBack<HttpResult<List<BannerBean>>>() {
            @Override
            public void onOk(HttpResult<List<BannerBean>> httpResult) {
                if (httpResult.isSuccess()) {
                    // Login state is checked again when the response arrives, so if the user
                    // logged in or out meanwhile, the banners are stored for the new state rather
                    // than the one the request was made with.
                    if (LoginUserMgr.getInstance().isLogin()) {
                        LoginUserMgr.getInstance().setUserRoleBanners(httpResult.getData());
                    } else {
                        AppDataMgr.getInstance().setPublicBanners(httpResult.getData());
                    }
                    //回调接口
                    if (onOperateSuccessListener != null) {
                        // The listener receives the same list that was just cached; an
                        // unsuccessful result reaches neither the cache nor the listener.
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                }
            }

            // Failures are ignored; no dialog was shown, so there is nothing to close.
            @Override
            public void onFail(Throwable throwable) {

            }
        });

    }

    /**
     * 获取可选的车辆类型
     */
    public static void getTruckType(BaseAppActivity baseAppActivity, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // No parameters are sent; the data is a list of IdNameBean for the caller to offer as
        // choices.
        HttpUtil.get("config/getTruckType", new ApiSubscriberCallBack<HttpResult<List<IdNameBean>>>() {
            @Override
            public void onOk(HttpResult<List<IdNameBean>> homePageBeanHttpResult) {
                baseAppActivity.closeDialog();
                if (homePageBeanHttpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(homePageBeanHttpResult.getData());
                    }
                } else {
                    baseAppActivity.showAlert(homePageBeanHttpResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * 获取可选的商家类型
     */
    public static void getMerchantType(BaseAppActivity baseAppActivity, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // The store-class endpoint's list is parsed as MerchantType items.
        HttpUtil.get("config/getStoreClass", new ApiSubscriberCallBack<HttpResult<List<MerchantType>>>() {
            @Override
            public void onOk(HttpResult<List<MerchantType>> homePageBeanHttpResult) {
                baseAppActivity.closeDialog();
                if (homePageBeanHttpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(homePageBeanHttpResult.getData());
                    }
                } else {
                    baseAppActivity.showAlert(homePageBeanHttpResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }


    public static void getAreaParent(BaseAppActivity baseAppActivity, String areaId, OnOperateSuccessListener onOperateSuccessListener) {
        // When StringUtils.isEmpty reports areaId empty, the method returns before showing a
        // dialog, and the listener is not called.
        if (StringUtils.isEmpty(areaId)) {
            return;
        }
        baseAppActivity.showDialog();
        HashMap<String, Object> mapParams = new HashMap<>(1);
        mapParams.put("areaId", areaId);
        // The response is a single SSQItem describing the area with the given id.
        HttpUtil.get("config/getAreaInfo", mapParams, new ApiSubscriberCallBack<HttpResult<SSQPicker.SSQItem>>() {
            @Override
            public void onOk(HttpResult<SSQPicker.SSQItem> resultIdName) {
                baseAppActivity.closeDialog();
                if (resultIdName.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(resultIdName.getData());
                    }
                } else {
                    baseAppActivity.showAlert(resultIdName.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }


    public static void showRegionPicker(BaseAppActivity baseAppActivity, SSQPicker.SSQItem selectedRegion, ActionSheetRowPicker.ActionSheetRowPickerListener pickListener) {
        // Regions come from the AppDataMgr cache; nothing is fetched here, so an unfilled cache
        // leads to the toast below.
        List<SSQPicker.SSQItem> regions = AppDataMgr.getInstance().getRegions();
        if (StringUtils.isEmpty(regions)) {
            baseAppActivity.toasty("暂无可选工作地区");
            return;
        }
        ArrayList<ActionSheetRowPicker.ListItem> pickerItems = new ArrayList<>();
        for (SSQPicker.SSQItem regionItem : regions) {
            // Each row is labelled with the region name and carries the region object itself as
            // its payload.
            pickerItems.add(new ActionSheetRowPicker.ListItem(regionItem.getName(), regionItem));
        }
        // selectedRegion is passed as the current choice, and pickListener receives the row the
        // user picks.
        Utils.showSheetRowPicker(baseAppActivity, "工作地区", pickerItems, selectedRegion, pickListener);
    }

    /**
     * 计算实时位置与指定坐标之间的距离，无定位时返回-1
     *
     * @return
     */
    public static double getDistance(double latitude, double longitude) {
        // Uses the last location held by SugarApp.
        BDLocation bdLocation = SugarApp.getInstance().getCurrentLocation();
        if (StringUtils.isNotNull(bdLocation)) {
            //计算距离
            return DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), new LatLng(latitude, longitude));
        }
        // -1 marks "no location". Callers should test for it before formatting, since
        // formatDistance would render it as -1m.
        return -1;
    }


    /**
     * 对距离格式化
     *
     * @param distance
     * @return
     */
    public static String formatDistance(double distance) {
        // %.0f rounds to whole metres, and String.format uses the default locale. For example,
        // 999.6 gives 1000m, and exactly 1000 stays in metres because the test below is strict.
        String distanceStr = String.format("%.0fm", distance);
        if (distance > 1000) {
            // Above 1000 m the value is shown in kilometres with one decimal: 1234 gives 1.2km.
            distanceStr = String.format("%.1fkm", distance/1000);
        }
        return distanceStr;
    }

}
