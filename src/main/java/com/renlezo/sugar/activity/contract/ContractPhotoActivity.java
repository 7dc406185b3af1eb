/*
 * Lists the attachment photos of one contract, identified by the contractId extra, and lets
 * factory-role users add and delete them. Fetched photos are wrapped as UploadResult entries in
 * the base class's uploadPhotos list, each carrying its ContractPhoto as extra, and the base
 * class's updatePhotoLayoutUI renders that list. An added photo is first uploaded as a file, then
 * its path is saved against the contract, and then the whole list is fetched again. A delete
 * removes the entry locally only after the server confirms it.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.contract.ContractPhoto;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.UserService;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 合同附件列表
 */
public class ContractPhotoActivity extends BaseUploadMutilPhotoActivity {

    /**
     * The contractId extra is read back by getIntentLong when fetching, saving and building
     * request paths.
     */
    public static void open(BaseAppActivity activity, long contractId) {
        Intent intent = new Intent(activity, ContractPhotoActivity.class);
        intent.putExtra("contractId", contractId);
        activity.forward(intent);
    }

    /**
     * The last fetched list. updateUI uses it to choose between the photo layout and the no-data
     * text.
     */
    private List<ContractPhoto> contractPhotos;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "合同附件");
    }

    @Override
    protected boolean isOnlyShowPhoto() {
        // 非工厂角色只能查看图片
        return !UserService.isFactoryRole();
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_contract_photos);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // updateUI first runs with contractPhotos still null, so a non-factory user sees the
        // no-data text until the fetch fills the list.
        super.onCreate(savedInstanceState);

        // 更新UI视图
        updateUI();

        updatePhotoLayoutUI();

        fetchDatas();
    }

    private void updateUI() {
        if(isOnlyShowPhoto()) {
            hideViewId(R.id.layout_contract_photos_title, true);
            if(StringUtils.isNotEmpty(contractPhotos)) {
                showViewById(R.id.layout_contract_photos);
                // 隐藏"没有合同附件的提示"
                hideViewId(R.id.tv_contract_no_data, true);
            } else {
                hideViewId(R.id.layout_contract_photos, true);
                showViewById(R.id.tv_contract_no_data);
            }

        } else { // 工厂角色：不论是否有数据都显示，可添加附件
            showViewById(R.id.layout_contract_photos_title);
            showViewById(R.id.layout_contract_photos);
            hideViewId(R.id.tv_contract_no_data, true);
        }
    }

    /**
     * Also called after each successful save, so the list always mirrors the server.
     */
    protected void fetchDatas() {
        showDialog();
        HttpUtil.get("https://203.0.113.10:28687/",
                "quality/purchaseContractFile/detail/" + getIntentLong("contractId"), null,
                new ApiSubscriberCallBack<HttpResult<List<ContractPhoto>>>() {
                    @Override
                    public void onOk(HttpResult<List<ContractPhoto>> result) {
                        closeDialog();

                        if(result.isSuccess()) {
                            contractPhotos = result.getData();
                            // An empty result skips the rebuild, leaving uploadPhotos and the
                            // views as they were.
                            if(StringUtils.isNotEmpty(contractPhotos)) {
                                // Clearing first keeps a refetch after a save from duplicating
                                // entries.
                                uploadPhotos.clear();

                                for(ContractPhoto cp : contractPhotos) {
                                    UploadResult ur = new UploadResult(cp.getFilePath());
                                    // The ContractPhoto is kept as extra so tryRemovePhoto can
                                    // read its id for the delete request.
                                    ur.setExtra(cp);

                                    uploadPhotos.add(ur);
                                }

                                // Photos are rendered before updateUI sets which sections are
                                // visible.
                                updatePhotoLayoutUI();
                                updateUI();
                            }
                        } else {
                            ((BaseAppActivity)mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity)mActivity).handleHttpError(e);
                    }
                });
    }

    // 上传照片
    @Override
    protected void tryUploadPhoto(File file) {
        // The upload result's path is passed on to saveContractPhoto, which records it for the
        // contract.
        AppService.uploadFile(this, file,
                result -> saveContractPhoto((UploadResult)result));
    }

    // 持久到后台
    private void saveContractPhoto(UploadResult ur) {
        showDialog();

        // The body carries contractId and the uploaded filePath and is sent as JSON content.
        JSONObject obj = new JSONObject();
        obj.put("contractId", getIntentLong("contractId"));
        obj.put("filePath", ur.getPath());

        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:28687/",
                "quality/purchaseContractFile/create");
        requestParams.setBodyContent(JSON.toJSONString(obj));
        requestParams.setAsJsonContent(true);

        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();

                if(result.isSuccess()) {
                    // 重新请求列表并更新UI
                    fetchDatas();
                } else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    protected void tryRemovePhoto(int index) {
        // The request runs only after the user confirms. The id comes from the ContractPhoto
        // stored as extra on the entry at index.
        alertWithConfirm("确定要删除该照片吗？", (dialog, which) -> {
            showDialog();

            HttpUtil.get("https://203.0.113.10:28687/",
                    "quality/purchaseContractFile/delete/" + ((ContractPhoto)uploadPhotos.get(index).getExtra())
                            .getId(),
                    null, new ApiSubscriberCallBack<HttpResult>() {
                        @Override
                        public void onOk(HttpResult result) {
                            closeDialog();

                            if(result.isSuccess()) {
                                toasty("删除成功");
                                // On success the entry is removed locally and the layout
                                // re-rendered, without a refetch.
                                uploadPhotos.remove(index);
                                updatePhotoLayoutUI();
                            } else {
                                ((BaseAppActivity)mActivity).handleHttpResp(result);
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            ((BaseAppActivity)mActivity).handleHttpError(e);
                        }
                    });
        });
    }

    @Override
    protected int getUploadBtnId() {
        return R.mipmap.upload_contract_btn;
    }

    @Override
    protected int getMaxUploadCount() {
        // Upper limit on photos that the base upload screen accepts.
        return 20;
    }
}
