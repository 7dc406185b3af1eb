/*
 * Static helpers for the contract screens. The request helpers follow one pattern: they call
 * HttpUtil.get and then hand the response's data to an OnOperateSuccessListener on success, or
 * pass it to the activity's error handlers. getPressSeasons, getContractDetail,
 * getContractTemplate, getLandParcelDetail and tryDeleteContract show the activity's loading
 * dialog before the request and close it when a response arrives. Status codes are turned into
 * display labels by looking them up in the static status lists. setUpContractUI binds one contract
 * row: it fills the text fields, decides which action buttons appear from the sign status and user
 * role, and attaches one shared click listener. That listener routes by view id and button text to
 * other screens, to signing verification, or to deletion after a confirm dialog.
 */
package com.renlezo.sugar.utils;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.ui.PDFPreviewActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.ContractDetailActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractEditActivity;
import com.renlezo.sugar.activity.contract.ContractPhotoActivity;
import com.renlezo.sugar.activity.contract.apply.CutTicketApplyActivity;
import com.renlezo.sugar.activity.contract.detail.ContractAppointActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;
import com.renlezo.sugar.bean.PressSeason;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.core.listener.OnContractOperateListener;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only static members and no instance state, so callers use the methods without creating an
 * instance.
 */
public class ContractNewService {

    /**
     * 备案状态
     */
    public static List<KeyValueBean> contractStatus = new ArrayList<>();
    /**
     * Holds the -2 entry plus only the returned states 2, 4 and 6. Both lists are public and
     * mutable and are filled once by the static block below, so any change a caller makes is seen
     * by every later lookup.
     */
    public static List<KeyValueBean> contractRefuseStatus = new ArrayList<>();

    static {
        // -2 is a list entry for the all choice, not a real filing state. Value 5 is absent, so
        // getFilingStatusName returns an empty string for 5, and getContractShowStatus handles
        // that case separately.
        contractStatus.add(new KeyValueBean("全部", -2));
        contractStatus.add(new KeyValueBean("糖厂已上报", 0));
        contractStatus.add(new KeyValueBean("乡级已上报", 1));
        contractStatus.add(new KeyValueBean("乡级已退回", 2));
        contractStatus.add(new KeyValueBean("县级已备案", 3));
        contractStatus.add(new KeyValueBean("县级已退回", 4));
        contractStatus.add(new KeyValueBean("市级已退回", 6));

        contractRefuseStatus.add(new KeyValueBean("全部", -2));
        contractRefuseStatus.add(new KeyValueBean("乡级已退回", 2));
        contractRefuseStatus.add(new KeyValueBean("县级已退回", 4));
        contractRefuseStatus.add(new KeyValueBean("市级已退回", 6));
    }

    /**
     * Request codes 110 to 115, one per input or selection screen named by the constant; keep them
     * distinct so results for different screens can be told apart.
     */
    public static final int REQUEST_CODE_INPUT_JIA = 110;
    public static final int REQUEST_CODE_INPUT_YI = 111;
    public static final int REQUEST_CODE_INPUT_BASIC_INFO = 112;
    public static final int REQUEST_CODE_INPUT_BREACH = 113;
    public static final int REQUEST_CODE_SELECT_LAND = 114;
    public static final int REQUEST_CODE_INPUT_PURCHASE = 115;

    /**
     * Always sends queryType=1. On success the listener receives the List<PressSeason> as its
     * argument; when the listener is null the data is dropped, though the dialog is still closed.
     */
    public static void getPressSeasons(BaseAppActivity baseAppActivity, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HashMap map = new HashMap();
        map.put("queryType", "1");
        HttpUtil.get("https://203.0.113.10:28687/", "share/getPressSeasons", map, new ApiSubscriberCallBack<HttpResult<List<PressSeason>>>() {
            @Override
            public void onOk(HttpResult<List<PressSeason>> model) {
                baseAppActivity.closeDialog();
                // Failures are split into two kinds. A response that arrives but reports failure
                // goes to handleHttpResp with the model, while a transport error goes to
                // handleHttpError with the Throwable.
                if (model.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(model.getData());
                    }
                } else {
                    baseAppActivity.handleHttpResp(model);
                }
            }

            @Override
            public void onFail(Throwable e) {
                baseAppActivity.handleHttpError(e);
            }
        });
    }

    /**
     * The id is part of the path with no query map. For example, id 42 requests
     * purchase/contract/42, and the listener receives a ContractBean.
     */
    public static void getContractDetail(BaseAppActivity baseAppActivity, long id, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/",
                "purchase/contract/" + id, null, new ApiSubscriberCallBack<HttpResult<ContractBean>>() {
                    @Override
                    public void onOk(HttpResult<ContractBean> model) {
                        baseAppActivity.closeDialog();
                        if (model.isSuccess()) {
                            if (onOperateSuccessListener != null) {
                                onOperateSuccessListener.onOperateSuccess(model.getData());
                            }
                        } else {
                            baseAppActivity.handleHttpResp(model);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        baseAppActivity.handleHttpError(e);
                    }
                });
    }

    /**
     * Takes no parameters; on success the listener receives the template as a String payload.
     */
    public static void getContractTemplate(BaseAppActivity baseAppActivity, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/",
                "purchase/contract/previewTemplate", null, new ApiSubscriberCallBack<HttpResult<String>>() {
                    @Override
                    public void onOk(HttpResult<String> model) {
                        baseAppActivity.closeDialog();
                        if (model.isSuccess()) {
                            if (onOperateSuccessListener != null) {
                                onOperateSuccessListener.onOperateSuccess(model.getData());
                            }
                        } else {
                            baseAppActivity.handleHttpResp(model);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        baseAppActivity.handleHttpError(e);
                    }
                });
    }

    /**
     * Linear scan of contractStatus comparing the code against each entry's value cast to int. For
     * example, 3 returns its label 县级已备案. Codes not in the list, such as 5, return an empty string
     * rather than null.
     */
    public static String getFilingStatusName(int filingStatus) {
        for (KeyValueBean bean : contractStatus) {
            if (filingStatus == (int) bean.getValue())
                return bean.getKey();
        }
        return "";
    }

    /**
     * Only signStatus 4 consults the filing label first. For example, signStatus 4 with
     * filingStatus 3 gives the filing label. With filingStatus 5, the filing lookup yields an
     * empty string, so a non-empty progress of 60% gives 履约进度 60%. If the progress is empty, the
     * label falls through to the signStatus branch and becomes 已签约. Unlisted sign statuses such as
     * 2 return an empty string.
     */
    public static String getContractShowStatus(ContractBean bean) {
        String str = "";
        if (bean.getSignStatus() == 4) {
            str = ContractNewService.getFilingStatusName(bean.getFilingStatus());
            if (bean.getFilingStatus() == 5) {
                if (StringUtils.isNotEmpty(bean.getPerformanceProgress())) {
                    str = String.format("履约进度 %s", bean.getPerformanceProgress());
                }
            }
        }
        if (StringUtils.isEmpty(str)) {
            if (bean.getSignStatus() == 0)
                str = "蔗农待签约";
            else if (bean.getSignStatus() == 1) {
                str = "糖厂待签约";
            } else if (bean.getSignStatus() == 3) {
                str = "已驳回";
            } else if (bean.getSignStatus() == 4) {
                str = "已签约";
            }
        }

        return str;
    }

    /**
     * Each call rebinds every field and listener on the holder, because holders are reused across
     * rows.
     */
    public static void setUpContractUI(BaseAppActivity activity, BaseViewHolder holder, ContractBean bean, OnContractOperateListener listener) {
        holder.setText(R.id.tv_contract_no, bean.getContractNo())
                .setText(R.id.tv_contract_progress, getContractShowStatus(bean))
                .setText(R.id.tv_contract_jia_name, bean.getPartyAName())
                .setText(R.id.tv_contract_yi_name, bean.getPartyBName())
                .setText(R.id.tv_contract_sign_area, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(bean.getArea(), "亩"))
                .setText(R.id.tv_contract_output, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(bean.getPredict(), "吨"))
                .setText(R.id.tv_contract_sign_date, bean.getSignDate())
                .setText(R.id.tv_contract_expire_date,
                        String.format("%s至%s", com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(bean.getStartDate()), com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(bean.getEndDate())));

        TextView tvContractLeftBtn = holder.getView(R.id.tv_contract_orange_btn);
        TextView tvContractRightBtn = holder.getView(R.id.tv_contract_gray_btn);
        TextView tvContractUploadPhotoBtn = holder.getView(R.id.tv_contract_upload_photo_btn);
        TextView tvContractAppointBtn = holder.getView(R.id.tv_contract_appoint_detail_btn);

        // Resets the button texts and the appoint button's visibility first, so a recycled row
        // never keeps a button from its previous contract.
        tvContractAppointBtn.setVisibility(View.GONE);
        tvContractLeftBtn.setText("");
        tvContractRightBtn.setText("");
        String userRole = LoginUserMgr.getInstance().getUserRole();
        // The role is checked in two ways: userRole is compared with the literal sugarcaneGrower,
        // while factory membership comes from UserService.isFactoryRole().
        boolean isTc = UserService.isFactoryRole();

        // The switch only sets button text. That text later decides both whether the button is
        // shown and which action the click listener takes.
        switch (bean.getSignStatus()) {
            case 0:// 0:蔗农待签约
                if ("sugarcaneGrower".equals(userRole)) {
                    tvContractLeftBtn.setText("签约");
                } else if (isTc && StringUtils.isEmpty(bean.getCallbackReason())) {
                    tvContractLeftBtn.setText("");
                }
                break;
            case 1://1:糖厂待签约
                if (isTc) {
                    tvContractLeftBtn.setText("");
                }
                break;
            case 3://3:已驳回
                if (isTc) {
                    tvContractRightBtn.setText("");
                }
                break;
            // Signed contracts always show the appoint-detail button, whatever the user's role.
            case 4://4:已签约

                tvContractAppointBtn.setVisibility(View.VISIBLE);
                if ("sugarcaneGrower".equals(userRole)) {
                    tvContractLeftBtn.setText("申请砍票");
                }
                break;
        }

        // For factory-role users this clears both buttons after the switch, so their left and
        // right buttons always end up hidden.
        if (isTc) {
            tvContractLeftBtn.setText("");
            tvContractRightBtn.setText("");
        }
        // A button is visible exactly when its text is non-empty. For example, signStatus 0 for a
        // sugarcaneGrower leaves 签约 on the left button and shows it, while the right button stays
        // empty and is set to GONE.
        tvContractLeftBtn.setVisibility(StringUtils.isNotEmpty(tvContractLeftBtn.getText().toString()) ? View.VISIBLE : View.GONE);
        tvContractRightBtn.setVisibility(StringUtils.isNotEmpty(tvContractRightBtn.getText().toString()) ? View.VISIBLE : View.GONE);

        // The label depends on isContractImgs: 0 shows 上传附件, and any other value shows 合同附件.
        tvContractUploadPhotoBtn.setText(bean.getIsContractImgs() == 0 ? "上传附件" : "合同附件");

        // One listener serves all six views. Fast repeated clicks are ignored via XClickUtil
        // before anything is read.
        View.OnClickListener onClickListener = v -> {
            if (XClickUtil.isFastDoubleClick(v)) {
                return;
            }
            // The action is chosen by the displayed text, so a button label set above must match
            // its branch string exactly; changing one without the other makes the click do
            // nothing.
            String tag = ((TextView) v).getText().toString();

            if (v.getId() == R.id.tv_contract_orange_btn) {
                if ("签约".equals(tag)) {
                    doVerify(activity, bean.getContractNo());
                } else if ("申诉".equals(tag)) {
                    // 无操作
                } else if ("删除".equals(tag)) {
                    // Deletion starts only from the confirm dialog's positive action, and the
                    // row's listener is passed along so the caller is told when deletion succeeds.
                    activity.alertWithConfirm("确定要删除该合同吗？",
                            (dialog, which) -> tryDeleteContract(activity, bean.getId(), listener));
                } else if ("确认合同".equals(tag)) {
                    ContractDetailActivity.open(activity, bean, 20);//查看合同详情
                } else if ("申请砍票".equals(tag)) {
                    CutTicketApplyActivity.open(activity, bean);
                }
            } else if (v.getId() == R.id.tv_contract_gray_btn) {
                if ("修改合同".equals(tag)) {
                    ContractEditActivity.open(activity, bean);
                }
            } else if (v.getId() == R.id.tv_contract_appoint_detail_btn) {
                ContractAppointActivity.open(activity, bean);
            } else if (v.getId() == R.id.tv_contract_upload_photo_btn) {
                ContractPhotoActivity.open(activity, bean.getId());
            } else if (v.getId() == R.id.tv_contract_detail_btn) {
                ContractDetailShowActivity.open(activity, bean);
            } else if (v.getId() == R.id.tv_contract_filed_detail_btn) {
                ContractLandDetailActivity.open(activity, bean.getId());
            }

        };
        // The upload button is hidden after its text is set, but it still gets the listener, so
        // only this line controls whether it is visible.
        tvContractUploadPhotoBtn.setVisibility(View.GONE);
        tvContractLeftBtn.setOnClickListener(onClickListener);
        tvContractRightBtn.setOnClickListener(onClickListener);
        tvContractAppointBtn.setOnClickListener(onClickListener);
        tvContractUploadPhotoBtn.setOnClickListener(onClickListener);
        // These two views are always wired, but their visibility is never changed here, so it
        // comes from the row layout.
        holder.getView(R.id.tv_contract_detail_btn).setOnClickListener(onClickListener);
        holder.getView(R.id.tv_contract_filed_detail_btn).setOnClickListener(onClickListener);
    }


    /**
     * 创建个人验证
     */
    private static void doVerify(BaseAppActivity mActivity, String contractNo) {
        // Sends contractNo as the only query parameter. The response code, not isSuccess, decides
        // what happens next, because both 200 and 201 carry usable data.
        HashMap map = new HashMap(3);
        map.put("contractNo", contractNo);
        HttpUtil.get("https://203.0.113.10:28687/",
                "fadada/person/verify", map, new ApiSubscriberCallBack<HttpResult>() {
                    @Override
                    public void onOk(HttpResult model) {
                        mActivity.closeDialog();
                        // For code 200 the data holds a Base64 text. It is decoded with
                        // Base64.DEFAULT into bytes, turned into a string with the platform
                        // charset, and opened in WebViewActivity with the top bar shown.
                        if (model.getCode() == 200) {
                            String decodeBase64ToStringOrNull = new String(Base64.decode(model.getData().toString(), Base64.DEFAULT));
                            //H5
                            mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("url", decodeBase64ToStringOrNull).putExtra("isShowTop", true));
                        } else if (model.getCode() == 201) {
                            //pdf
                            mActivity.startActivity(new Intent(mActivity, PDFPreviewActivity.class)
                                    .putExtra("pdfUrl", model.getData().toString()).putExtra("contractNo", String.valueOf(contractNo))
                                    .putExtra("token", LoginUserMgr.getInstance().getToken()));
                        } else {
                            mActivity.handleHttpResp(model);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mActivity.handleHttpError("purchase/contract/delete", e);
                    }
                });

    }

    /**
     * After a successful delete it shows a toast first and then calls onDeleteSuccess, so the
     * caller can remove or refresh the row. The id is part of the path, for example
     * purchase/contract/delete/7.
     */
    public static void tryDeleteContract(BaseAppActivity mActivity, long id, OnContractOperateListener onContractOperateListener) {
        mActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/",
                "purchase/contract/delete/" + id, null, new ApiSubscriberCallBack<HttpResult>() {
                    @Override
                    public void onOk(HttpResult model) {
                        mActivity.closeDialog();
                        if (model.isSuccess()) {
                            mActivity.toasty("删除成功");
                            if (onContractOperateListener != null) {
                                onContractOperateListener.onDeleteSuccess();
                            }
                        } else {
                            mActivity.handleHttpResp(model);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mActivity.handleHttpError("purchase/contract/delete", e);
                    }
                });
    }

    /**
     * Unlike getContractDetail, the id is sent as the query parameter id, not in the path. The
     * listener receives a LandParcel on success.
     */
    public static void getLandParcelDetail(BaseAppActivity baseAppActivity, long id, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        HttpUtil.get("https://203.0.113.10:28687/",
                "purchase/parcel/detail", map, new ApiSubscriberCallBack<HttpResult<LandParcel>>() {
                    @Override
                    public void onOk(HttpResult<LandParcel> model) {
                        baseAppActivity.closeDialog();
                        if (model.isSuccess()) {
                            if (onOperateSuccessListener != null) {
                                onOperateSuccessListener.onOperateSuccess(model.getData());
                            }
                        } else {
                            baseAppActivity.handleHttpResp(model);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        baseAppActivity.handleHttpError(e);
                    }
                });
    }

}
