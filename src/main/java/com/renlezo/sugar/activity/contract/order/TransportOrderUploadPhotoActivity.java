/*
 * Shows and submits the loading photos of one waybill, whose id arrives as the orderId extra. On
 * creation it draws the photo area, then fetches the photos already stored for the waybill. Each
 * stored photo is added to the base class's uploadPhotos as an UploadResult that pairs the url and
 * pic at the same index, and the area is redrawn. The bottom button refuses to submit with no
 * photos; otherwise it posts getUploadPhotoUrls with the waybill id and, on success, closes with
 * RESULT_OK.
 */
package com.renlezo.sugar.activity.contract.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.transport.WaybillPhoto;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

/**
 * 上传装车照片
 *
 */
public class TransportOrderUploadPhotoActivity extends BaseUploadMutilPhotoActivity {

    /**
     * Starts the screen for a result with request code 300; the waybill id is stored as a long
     * under orderId, which fetchPhotos and trySubmit both read.
     */
    public static void open(BaseAppActivity activity, long waybillId) {
        Intent aty = new Intent(activity, TransportOrderUploadPhotoActivity.class);
        aty.putExtra("orderId", waybillId);
        activity.forward(aty, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transport_order_upload_photo;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "装车照片");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Draws the photo area before the fetch; the fetch callback redraws it once stored photos
        // are added.
        updatePhotoLayoutUI();

        fetchPhotos();
    }

    private void fetchPhotos() {
        showDialog();

        HashMap<String, Object> params = new HashMap<>(1);
        params.put("waybillId", getIntentLong("orderId"));

        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybill/getWaybillPics", params, new ApiSubscriberCallBack<HttpResult<WaybillPhoto>>() {
            @Override
            public void onOk(HttpResult<WaybillPhoto> res) {
                TransportOrderUploadPhotoActivity.this.closeDialog();
                if (res.isSuccess()) {
                    WaybillPhoto data = res.getData();
                    if (StringUtils.isNotNull(data)) {
                        // Each url is paired with the pic at the same index, so pics needs at
                        // least as many entries as urls. A null data or an empty urls list adds
                        // nothing, and the area is still redrawn.
                        if (StringUtils.isNotEmpty(data.getUrls())) {
                            for (int i = 0; i < data.getUrls().size(); i++) {
                                UploadResult result = new UploadResult()
                                        .setUrl(data.getUrls().get(i))
                                        .setPath(data.getPics().get(i));
                                uploadPhotos.add(result);
                            }
                        }
                    }
                    updatePhotoLayoutUI();
                } else {
                    handleHttpResp(res);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("transportation/waybill/getWaybillPics", e);
            }
        });
    }

    /**
     * Tells the base class which container to fill with photo views.
     */
    @Override
    protected LinearLayout getPhotoLayout() {
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_transport_upload_photos);
    }


    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {

        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                // With no photo the screen only shows a prompt and stays open.
                if (StringUtils.isEmpty(getUploadPhotoUrls())) {
                    toasty("请上传装车照片");
                } else {
                    trySubmit();
                }
                break;
        }
    }

    public void trySubmit() {

        showDialog();

        // The post carries the waybill id and the url list from getUploadPhotoUrls.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("waybillId", getIntentLong("orderId"));
        params.put("pics", getUploadPhotoUrls());

        HttpUtil.post("https://203.0.113.10:28681/api/", "transportation/waybill/uploadWaybillPics", params, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult res) {
                // The dialog is closed before the result is checked, so it also closes when the
                // server rejects the upload.
                closeDialog();
                if (res.isSuccess()) {
                    toasty("提交成功");
                    // RESULT_OK tells the caller to refresh.
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(res);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("transportation/waybill/uploadWaybillPics", e);
            }
        });
    }
}
