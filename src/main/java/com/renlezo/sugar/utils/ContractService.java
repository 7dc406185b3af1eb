/*
 * Holds the contract status lookup tables and request codes, plus static helpers that fetch press
 * seasons, contract details, the contract template and land parcel details from the backend, and
 * that bind a contract into a list row. Each fetch method shows the activity's loading dialog and
 * calls HttpUtil.get with an anonymous callback. On a response it closes the dialog and, on
 * success, passes the data to the optional listener; other responses go to handleHttpResp and
 * transport errors to handleHttpError. setUpContractUI builds the row status text through
 * getContractShowStatus and getFilingStatusName, picks button labels from sign status and user
 * role, and routes clicks by view id and label to other screens, doVerify or tryDeleteContract.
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

public class ContractService {
    /**
     * Filing-status filter options in display order, each value an Integer; the first entry uses
     * -2 as the all-statuses choice. getFilingStatusName searches this list to turn a status value
     * into its label.
     */
    public static List<KeyValueBean> contractStatus = new ArrayList<>();
    /**
     * Subset holding only the all-statuses entry and the three returned statuses, using the same
     * Integer values as contractStatus.
     */
    public static List<KeyValueBean> contractRefuseStatus = new ArrayList<>();

    static {
        // The shared values are kept in locals so both lists carry identical values for the
        // all-statuses entry and for each returned level.
        Integer allStatus = -2;
        Integer townRefused = 2;
        Integer countyRefused = 4;
        Integer cityRefused = 6;
        contractStatus.add(new KeyValueBean("全部", allStatus));
        contractStatus.add(new KeyValueBean("待上报", -1));
        contractStatus.add(new KeyValueBean("糖厂已上报", 0));
        contractStatus.add(new KeyValueBean("乡级已上报", 1));
        contractStatus.add(new KeyValueBean("乡级已退回", townRefused));
        contractStatus.add(new KeyValueBean("县级已备案", 3));
        contractStatus.add(new KeyValueBean("县级已退回", countyRefused));
        contractStatus.add(new KeyValueBean("市级已退回", cityRefused));
        contractRefuseStatus.add(new KeyValueBean("全部", allStatus));
        contractRefuseStatus.add(new KeyValueBean("乡级已退回", townRefused));
        contractRefuseStatus.add(new KeyValueBean("县级已退回", countyRefused));
        contractRefuseStatus.add(new KeyValueBean("市级已退回", cityRefused));
    }

    /**
     * Six distinct codes, 110 through 115; a result handler can only tell these flows apart while
     * the values stay distinct.
     */
    public static final int REQUEST_CODE_INPUT_JIA = 110;
    public static final int REQUEST_CODE_INPUT_YI = 111;
    public static final int REQUEST_CODE_INPUT_BASIC_INFO = 112;
    public static final int REQUEST_CODE_INPUT_BREACH = 113;
    public static final int REQUEST_CODE_SELECT_LAND = 114;
    public static final int REQUEST_CODE_INPUT_PURCHASE = 115;

    /**
     * Linear search of contractStatus by value, returning the first matching label. It returns an
     * empty string when nothing matches, for example filing status 5, which the table does not
     * list. The cast unboxes the stored value, so each entry's value must be a non-null Integer.
     */
    public static String getFilingStatusName(int filingStatus) {
        for (KeyValueBean bean : contractStatus) {
            if (filingStatus == (Integer) bean.getValue()) {
                return bean.getKey();
            }
        }
        return "";
    }

    /**
     * Requests press seasons with queryType 1 and, on success, hands the returned list to the
     * listener; with a null listener the data is dropped.
     */
    public static void getPressSeasons(final BaseAppActivity baseAppActivity, final OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("queryType", "1");
        HttpUtil.get("https://203.0.113.10:28687/", "share/getPressSeasons", params, new ApiSubscriberCallBack<HttpResult<List<PressSeason>>>() {
            @Override
            public void onOk(HttpResult<List<PressSeason>> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable error) {
                baseAppActivity.handleHttpError(error);
            }
        });
    }

    /**
     * Fetches one contract by appending its id to the path and delivers the ContractBean to the
     * listener on success.
     */
    public static void getContractDetail(final BaseAppActivity baseAppActivity, long contractId, final OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/" + contractId, null, new ApiSubscriberCallBack<HttpResult<ContractBean>>() {
            @Override
            public void onOk(HttpResult<ContractBean> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable error) {
                baseAppActivity.handleHttpError(error);
            }
        });
    }

    /**
     * Fetches the contract preview template, which reaches the listener as a String.
     */
    public static void getContractTemplate(final BaseAppActivity baseAppActivity, final OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/previewTemplate", null,
                new ApiSubscriberCallBack<HttpResult<String>>() {
                    @Override
                    public void onOk(HttpResult<String> result) {
                        baseAppActivity.closeDialog();
                        if (result.isSuccess()) {
                            if (onOperateSuccessListener != null) {
                                onOperateSuccessListener.onOperateSuccess(result.getData());
                            }
                        } else {
                            baseAppActivity.handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        baseAppActivity.handleHttpError(error);
                    }
                });
    }

    /**
     * Builds the row status label in two passes. For signStatus 4 it first takes the filing-status
     * label, and for filing status 5 with a non-empty performance progress it formats that
     * progress instead. If the label is still empty, it falls back to a label chosen by sign
     * status. Example: signStatus 4, filingStatus 5 and empty progress give an empty filing label,
     * so the fallback returns the signed label. signStatus 2 matches no branch and returns an
     * empty string.
     */
    public static String getContractShowStatus(ContractBean contract) {
        String status = "";
        if (contract.getSignStatus() == 4) {
            status = ContractService.getFilingStatusName(contract.getFilingStatus());
            if (contract.getFilingStatus() == 5) {
                if (StringUtils.isNotEmpty(contract.getPerformanceProgress())) {
                    status = String.format("履约进度 %s", contract.getPerformanceProgress());
                }
            }
        }
        if (StringUtils.isEmpty(status)) {
            if (contract.getSignStatus() == 0) {
                status = "蔗农待签约";
            } else if (contract.getSignStatus() == 1) {
                status = "糖厂待签约";
            } else if (contract.getSignStatus() == 3) {
                status = "已驳回";
            } else if (contract.getSignStatus() == 4) {
                status = "已签约";
            }
        }
        return status;
    }

    /**
     * Binds one contract into a list row: fills the text fields, decides which action buttons show
     * and what they say, then attaches a single click handler to all of them. Visibility of the
     * orange and gray buttons follows their label text, so any branch that leaves a label empty
     * hides that button.
     */
    public static void setUpContractUI(BaseAppActivity activity, BaseViewHolder holder,
                                       ContractBean contract, OnContractOperateListener onContractOperateListener) {
        holder.setText(R.id.tv_contract_no, contract.getContractNo())
                .setText(R.id.tv_contract_progress, ContractService.getContractShowStatus(contract))
                .setText(R.id.tv_contract_jia_name, contract.getPartyAName())
                .setText(R.id.tv_contract_yi_name, contract.getPartyBName())
                .setText(R.id.tv_contract_sign_area, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(contract.getArea(), "亩"))
                .setText(R.id.tv_contract_output, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(contract.getPredict(), "吨"))
                .setText(R.id.tv_contract_sign_date, contract.getSignDate())
                .setText(R.id.tv_contract_expire_date,
                        String.format("%s至%s", com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(contract.getStartDate()),
                                com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(contract.getEndDate())));
        TextView btn1 = holder.getView(R.id.tv_contract_orange_btn);
        TextView btn2 = holder.getView(R.id.tv_contract_gray_btn);
        TextView btn3 = holder.getView(R.id.tv_contract_upload_photo_btn);
        TextView btn4 = holder.getView(R.id.tv_contract_appoint_detail_btn);
        btn4.setVisibility(View.GONE);//默认不显示指定销售明细
        // The labels are cleared and the appointment button hidden before the switch, so a reused
        // row holder never keeps a button from the contract it showed before.
        btn1.setText("");
        btn2.setText("");
        String loginType = LoginUserMgr.getInstance().getUserRole();
        boolean isFactory = UserService.isFactoryRole();
        // Labels by sign status and role. Status 0 gives a grower the sign action, or gives a
        // factory user the delete action when there is no callback reason. Status 1 gives a
        // factory user the confirm action, and status 3 gives a factory user the edit action on
        // the gray button. Status 4 shows the appointment-detail button and gives a grower the
        // cut-ticket action. Any other status leaves both labels empty.
        switch (contract.getSignStatus()) {
            case 0:
                if ("sugarcaneGrower".equals(loginType)) {
                    btn1.setText("签约");
                } else if (isFactory && StringUtils.isEmpty(contract.getCallbackReason())) {
                    btn1.setText("删除");
                }
                break;
            case 1:
                if (isFactory) {
                    btn1.setText("确认合同");
                }
                break;
            case 3:
                if (isFactory) btn2.setText("修改合同");
                break;
            case 4:
                btn4.setVisibility(View.VISIBLE);
                if ("sugarcaneGrower".equals(loginType)) {
                    btn1.setText("申请砍票");
                }
                break;
        }
        //非线上合同不用显示
        if (isFactory && contract.getSignWay() != 0) {
            // For a factory user this clears every label chosen above whenever signWay is not 0.
            btn1.setText("");
            btn2.setText("");
        }
        // Example: a grower viewing a contract with signStatus 4 sees only the orange button,
        // labelled for the cut-ticket action, plus the appointment button.
        btn1.setVisibility(StringUtils.isNotEmpty(btn1.getText().toString()) ? View.VISIBLE : View.GONE);
        btn2.setVisibility(StringUtils.isNotEmpty(btn2.getText().toString()) ? View.VISIBLE : View.GONE);
        // Factory users get the upload label when getIsContractImgs() is 0, and every other
        // combination gets the attachment label; both labels open ContractPhotoActivity.
        btn3.setText(isFactory && contract.getIsContractImgs() == 0 ? "上传合同" : "合同附件");
        //非线上合同不用显示
        btn3.setVisibility(contract.getSignWay() == 0 ? View.VISIBLE : View.GONE);
        // One handler serves every button. It ignores fast repeated clicks, then dispatches on
        // view id and, for the orange and gray buttons, on the current label text, so these string
        // comparisons must match the labels set above.
        View.OnClickListener doClick = v -> {
            if (XClickUtil.isFastDoubleClick(v)) {
                return;
            }
            String title = ((TextView) v).getText().toString();
            if (v.getId() == R.id.tv_contract_orange_btn) {
                if ("签约".equals(title)) {
                    // Passes the button's id rather than the view, so doVerify can disable and
                    // re-enable it through the activity while the request runs.
                    doVerify(activity, contract.getContractNo(), R.id.tv_contract_orange_btn);
                } else if ("申诉".equals(title)) {
                } else if ("删除".equals(title)) {
                    // Deletion starts only after the user confirms the dialog.
                    activity.alertWithConfirm("确定要删除该合同吗？", (dialog, which) -> tryDeleteContract(activity, contract.getId(), onContractOperateListener));
                } else if ("确认合同".equals(title)) {
                    ContractDetailActivity.open(activity, contract, 20);
                } else if ("申请砍票".equals(title)) {
                    CutTicketApplyActivity.open(activity, contract);
                }
            } else if (v.getId() == R.id.tv_contract_gray_btn) {
                if ("修改合同".equals(title)) {
                    ContractEditActivity.open(activity, contract);
                }
            } else if (v.getId() == R.id.tv_contract_appoint_detail_btn) {
                ContractAppointActivity.open(activity, contract);
            } else if (v.getId() == R.id.tv_contract_upload_photo_btn) {
                ContractPhotoActivity.open(activity, contract.getId());
            } else if (v.getId() == R.id.tv_contract_detail_btn) {
                ContractDetailShowActivity.open(activity, contract);
            } else if (v.getId() == R.id.tv_contract_filed_detail_btn) {
                ContractLandDetailActivity.open(activity, contract.getId().longValue());
            }
        };
        btn1.setOnClickListener(doClick);
        btn2.setOnClickListener(doClick);
        btn4.setOnClickListener(doClick);
        btn3.setOnClickListener(doClick);
        // The detail and land-detail buttons are wired for every status; their visibility is not
        // changed in this method.
        holder.getView(R.id.tv_contract_detail_btn).setOnClickListener(doClick);
        holder.getView(R.id.tv_contract_filed_detail_btn).setOnClickListener(doClick);
    }

    /**
     * Asks the backend to verify the person for contractNo while the button with the given id is
     * disabled, and re-enables it on any response or error. Code 200 carries a Base64-encoded URL,
     * which is decoded and opened in WebViewActivity with the top bar shown. Code 201 carries a
     * PDF URL, which is opened in PDFPreviewActivity together with the contract number and the
     * login token. Any other code goes to handleHttpResp.
     */
    private static void doVerify(final BaseAppActivity mActivity, final String contractNo, final int id) {
        HashMap<String, Object> params = new HashMap<>(3);
        mActivity.findViewById(id).setEnabled(false);
        params.put("contractNo", contractNo);
        HttpUtil.get("https://203.0.113.10:28687/", "fadada/person/verify", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                mActivity.findViewById(id).setEnabled(true);
                mActivity.closeDialog();
                if (result.getCode() == 200) {
                    // The data's string form is decoded with Base64.DEFAULT, and the bytes are
                    // turned back into text with the default charset.
                    String url = new String(Base64.decode(result.getData().toString(), Base64.DEFAULT));
                    mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("url", url)
                            .putExtra("isShowTop", true));
                } else if (result.getCode() == 201) {
                    mActivity.startActivity(new Intent(mActivity, PDFPreviewActivity.class).putExtra("pdfUrl", result.getData().toString())
                            .putExtra("contractNo", String.valueOf(contractNo))
                            .putExtra("token", LoginUserMgr.getInstance().getToken()));
                } else {
                    mActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable error) {
                mActivity.findViewById(id).setEnabled(true);
                mActivity.handleHttpError("purchase/contract/delete", error);
            }
        });
    }

    /**
     * Deletes the contract whose id is appended to the path. On success it shows a toast and calls
     * onDeleteSuccess on the optional listener; other responses go to handleHttpResp.
     */
    public static void tryDeleteContract(final BaseAppActivity mActivity, long id, final OnContractOperateListener onContractOperateListener) {
        mActivity.showDialog();
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/delete/" + id,
                null, new ApiSubscriberCallBack<HttpResult>() {

                    @Override
                    public void onOk(HttpResult result) {
                        mActivity.closeDialog();
                        if (result.isSuccess()) {
                            mActivity.toasty("删除成功");
                            if (onContractOperateListener != null) {
                                onContractOperateListener.onDeleteSuccess();
                            }
                        } else {
                            mActivity.handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        mActivity.handleHttpError("purchase/contract/delete", error);
                    }
                });
    }

    /**
     * Fetches one land parcel, sending the id as the id parameter rather than in the path, and
     * delivers the LandParcel to the listener on success.
     */
    public static void getLandParcelDetail(final BaseAppActivity baseAppActivity, long id, final OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/parcel/detail",params, new ApiSubscriberCallBack<HttpResult<LandParcel>>() {

            @Override
            public void onOk(HttpResult<LandParcel> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                }else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable error) {
                baseAppActivity.handleHttpError(error);
            }
        });
    }
}
