/*
 * Shows one purchase contract and lets the user act on it in the mode passed in the launching
 * intent: farmer signing, admin confirmation, or plain viewing. initNaviHeadView reads the mode
 * flag and sets which rows and bottom button are visible. onCreate then renders the intent's
 * ContractBean at once, and renders it again when ContractService returns the server copy. Clicks
 * go through onBtnClick, which opens sub-detail screens, starts downloads after a
 * storage-permission request, picks a file to upload, or submits the contract. The fields data and
 * flag are shared by updateUI, the click handler and every callback, and a successful submission
 * ends the screen with RESULT_OK.
 */
package com.renlezo.sugar.activity.contract;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.activity.common.PDFViewerActivity;
import com.renlezo.sugar.activity.contract.detail.ContractBasicDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractBreachDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractJiaDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractPurchaseDetailActivity;
import com.renlezo.sugar.activity.contract.detail.ContractYiDetailActivity;
import com.renlezo.sugar.activity.contract.edit.ContractYiEditActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.ContractService;
import com.renlezo.sugar.utils.FileDownloadManager;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 合同详情
 */
public class ContractDetailActivity extends BaseUploadMutilPhotoActivity {

    /**
     * Mode values a caller passes to open; any other value falls to the plain-view branch in
     * initNaviHeadView.
     */
    public static final int FLAG_FARMER_SIGN = 10;
    public static final int FLAG_ADMIN_CONFIRM = 20;

    /**
     * Download kinds for tryDownloadFile; they are kept apart from the screen mode and only need
     * to differ from each other.
     */
    private final int FLAG_DOWNLOAD_CONTRACT_TEMPLATE = 50;
    private final int FLAG_DOWNLOAD_CONTRACT_FILE = 51;
    private final int FLAG_DOWNLOAD_CONTRACT_RESULT = 52;

    /**
     * Root for both submit requests and the download-info lookup; each call pairs it with its own
     * relative path.
     */
    private static final String BASE_URL = "https://203.0.113.10:28687/";

    /**
     * Puts the contract into the intent under "contract" and the mode under "flag", and passes
     * request code 300 to forward so the caller can catch the RESULT_OK set after a successful
     * submission.
     */
    public static void open(BaseAppActivity activity, ContractBean data, int flag) {
        Intent intent = new Intent(activity, ContractDetailActivity.class);
        intent.putExtra("contract", data);
        intent.putExtra("flag", flag);
        activity.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_detail;
    }

    /**
     * Current contract: it starts as the intent copy and is replaced by the server copy and by
     * results in onActivityResult. updateUI never leaves it null.
     */
    private ContractBean data;
    /**
     * Screen mode read from the intent; any value other than the two public flags gives the
     * read-only view.
     */
    private int flag;

    @BindView(R.id.tv_contract_return_reason)
    TextView tvReturnReason;

    @Override
    protected void initNaviHeadView() {
        // Every optional row is hidden first, so each mode below only shows what it needs.
        hideViewId(R.id.layout_bottom_btn_bar, true);
        hideViewId(R.id.line_contract_download, true);
        hideViewId(R.id.layout_contract_download, true);
        hideViewId(R.id.line_contract_template, true);
        hideViewId(R.id.layout_contract_template, true);

        flag = getIntentInt("flag");
        switch (flag) {
            // Signing swaps the file row for the template row and relabels the party B button,
            // because in this mode that button opens the editor instead of the detail view.
            case FLAG_FARMER_SIGN:
                hideViewId(R.id.line_contract_file, true);
                hideViewId(R.id.layout_contract_file, true);
                showViewById(R.id.line_contract_template);
                showViewById(R.id.layout_contract_template);
                addTextViewByIdAndStr(R.id.navi_title_txt, "签约合同");
                showViewById(R.id.layout_bottom_btn_bar);
                hideViewId(R.id.tv_bottom_left_btn, true);
                addTextViewByIdAndStr(R.id.tv_bottom_right_btn, "签约");
                addTextViewByIdAndStr(R.id.tv_contract_yi_detail_btn, "已设置");
                break;
            // Confirmation keeps the file row, adds the download row, and makes the right bottom
            // button submit the uploaded file.
            case FLAG_ADMIN_CONFIRM:
                addTextViewByIdAndStr(R.id.navi_title_txt, "确认合同");
                showViewById(R.id.layout_bottom_btn_bar);
                hideViewId(R.id.tv_bottom_left_btn, true);
                showViewById(R.id.line_contract_download);
                showViewById(R.id.layout_contract_download);
                addTextViewByIdAndStr(R.id.tv_bottom_right_btn, "确认合同");
                break;
            default:
                addTextViewByIdAndStr(R.id.navi_title_txt, "合同详情");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Renders the intent copy right away so the screen is filled before the detail request
        // returns.
        data = (ContractBean) getIntentSerializable("contract");
        updateUI();

        // Fetches the full record only when an id exists; the callback replaces data as a whole
        // and renders again.
        if (StringUtils.isNotNull(data) && StringUtils.isNotNull(data.getId())) {
            ContractService.getContractDetail(this, data.getId(), obj -> {
                data = (ContractBean) obj;
                updateUI();
            });
        }
    }

    private void updateUI() {
        // A null contract becomes an empty bean so the getters below can run; each field then
        // shows its empty form.
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }

        // 已退回、已驳回时显示原因
        tvReturnReason.setVisibility(View.GONE);
        // Filing status 2, 4 or 6 wins over a sign status of 3: filing status 4 with sign status 3
        // shows only the 退回 text. Visibility is reset just above, so a refresh that clears the
        // status hides the line again.
        if (data.getFilingStatus() == 2 || data.getFilingStatus() == 4 || data.getFilingStatus() == 6) {
            tvReturnReason.setVisibility(View.VISIBLE);
            tvReturnReason.setText(String.format("退回原因: %s", Utils.checkNull(data.getCallbackReason())));
        } else if (data.getSignStatus() == 3) {
            tvReturnReason.setVisibility(View.VISIBLE);
            tvReturnReason.setText(String.format("驳回原因: %s", Utils.checkNull(data.getCallbackReason())));
        }

        // 甲方信息
        addTextViewByIdAndStr(R.id.tv_contract_jia_name, data.getPartyAName());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_name, data.getPartyALegalMan());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_mobile, data.getPartyALegalManPhone());
        addTextViewByIdAndStr(R.id.tv_contract_jia_address, data.getPartyAAddress());

        // 乙方信息
        addTextViewByIdAndStr(R.id.tv_contract_yi_name, data.getPartyBName());
        addTextViewByIdAndStr(R.id.tv_contract_yi_mobile, data.getPartyBLegalManPhone());
        addTextViewByIdAndStr(R.id.tv_contract_yi_idcard_no, data.getPartyBIdCard());
        addTextViewByIdAndStr(R.id.tv_contract_yi_address, data.getPartyBAddress());

        // 合同基本信息
        addTextViewByIdAndStr(R.id.tv_contract_basic_name, String.format("榨季  %s", Utils.checkNull(data.getPressSeason())));
        // Each date passes through Utils.checkNull on its own, so a missing end date does not
        // affect how the start date is shown.
        addTextViewByIdAndStr(R.id.tv_contract_basic_time, String.format("%s~%s",
                Utils.checkNull(data.getStartDate()), Utils.checkNull(data.getEndDate())));
        addTextViewByIdAndStr(R.id.tv_contract_basic_address, Utils.checkNull(data.getFullArea()));

        // 品种及收购价
        addTextViewByIdAndStr(R.id.tv_contract_varieties_info1, String.format("普通：%s元/吨",
                Utils.checkNull(data.getCommonPurchasePrice())));
        addTextViewByIdAndStr(R.id.tv_contract_varieties_info2, String.format("优良：%s元/吨",
                Utils.checkNull(data.getExcellentPurchasePrice())));
        addTextViewByIdAndStr(R.id.tv_contract_varieties_info3, String.format("淘汰：%s元/吨",
                Utils.checkNull(data.getEliminatePurchasePrice())));

        // 违约处理
        addTextViewByIdAndStr(R.id.tv_contract_breach_info1, String.format("逾期违约：%s‰",
                Utils.checkNull(data.getPartyAWyYq())));
        // The %% prints a literal percent sign, so a value of 5 renders as 延误违约：5%. The permille
        // sign in the line above needs no escaping.
        addTextViewByIdAndStr(R.id.tv_contract_breach_info2, String.format("延误违约：%s%%",
                Utils.checkNull(data.getPartyAWyYw())));

        LinearLayout layoutLands = ViewFindUtils.find(this, R.id.layout_contract_lands);
        // Old rows are cleared first because updateUI runs more than once (after the server reply
        // and after onActivityResult); without this, parcels would be listed twice.
        layoutLands.removeAllViews();
        if (StringUtils.isNotEmpty(data.getParcelList())) {
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_3);
            // Adds one gray 14sp TextView per parcel showing its code, with the dp_3 size used for
            // both the top margin and the icon gap.
            for (LandParcel land : data.getParcelList()) {
                TextView tvLandName = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = padding;
                tvLandName.setLayoutParams(layoutParams);
                tvLandName.setCompoundDrawablePadding(padding);
                tvLandName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_land_gray, 0, 0, 0);
                tvLandName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvLandName.setTextColor(getResources().getColor(R.color.gray_999999));
                tvLandName.setText(land.getParcelCode());
                layoutLands.addView(tvLandName);
            }
        }

        //合同文件
        addTextViewByIdAndStr(R.id.tv_contract_file_upload_btn, "无");
        if (StringUtils.isNotEmpty(data.getPath())) {
            addTextViewByIdAndStr(R.id.tv_contract_file_upload_btn, data.getPath());
        } else {
            if(flag == FLAG_ADMIN_CONFIRM) {
                addTextViewByIdAndStr(R.id.tv_contract_file_upload_btn, "上传合同");
            }
        }

        // 合同图片
        updatePhotoLayoutUI();
    }

    @Override
    protected int getMaxUploadCount() {
        // Caps contract photo uploads at one.
        return 1;
    }

    @Override
    protected boolean isOnlyShowPhoto() {
        // Photos are editable only in confirm mode; every other mode gets a view-only photo area.
        return ContractDetailActivity.FLAG_ADMIN_CONFIRM != flag;
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return ViewFindUtils.find(this, R.id.layout_contract_photos);
    }

    @OnClick({R.id.tv_contract_template_btn, R.id.tv_contract_download_btn,
            R.id.tv_contract_file_upload_btn,
            R.id.tv_contract_jia_detail_btn, R.id.tv_contract_yi_detail_btn,
            R.id.tv_contract_basic_detail_btn, R.id.tv_contract_land_detail_btn,
            R.id.tv_contract_varieties_detail_btn, R.id.tv_contract_breach_detail_btn,
            R.id.tv_bottom_left_btn, R.id.tv_bottom_right_btn})
    public void onBtnClick(View view) {
        // Drops a quick repeated tap on the same view.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_contract_jia_detail_btn:
                ContractJiaDetailActivity.open(this, data);
                break;
            case R.id.tv_contract_yi_detail_btn:
                // In signing mode party B details open for editing; in other modes they are
                // read-only.
                if (FLAG_FARMER_SIGN == flag) {
                    ContractYiEditActivity.open(this, data);
                } else {
                    ContractYiDetailActivity.open(this, data);
                }
                break;
            case R.id.tv_contract_basic_detail_btn:
                ContractBasicDetailActivity.open(this, data);
                break;
            case R.id.tv_contract_land_detail_btn:
                // Unlike the other sub-screens, land detail gets only the contract id, not the
                // whole bean.
                ContractLandDetailActivity.open(this, data.getId());
                break;
            case R.id.tv_contract_varieties_detail_btn:
                ContractPurchaseDetailActivity.open(this, data);
                break;
            case R.id.tv_contract_breach_detail_btn:
                ContractBreachDetailActivity.open(this, data);
                break;
            case R.id.tv_contract_template_btn:
                tryDownloadFile(FLAG_DOWNLOAD_CONTRACT_TEMPLATE);
                break;
            case R.id.tv_contract_download_btn:
                tryDownloadFile(FLAG_DOWNLOAD_CONTRACT_FILE);
                break;
            case R.id.tv_contract_file_upload_btn:
                // Confirm mode picks a new file to upload. Other modes download the stored file,
                // and do nothing when no path is stored.
                if(flag == FLAG_ADMIN_CONFIRM) {
                    tryPickFile();
                } else {
                    if (StringUtils.isNotEmpty(data.getPath())) {
                        tryDownloadFile(FLAG_DOWNLOAD_CONTRACT_RESULT);
                    }
                }
                break;
            case R.id.tv_bottom_right_btn: {
                // The right button submits in signing or confirm mode and does nothing in the
                // plain view. The left button is bound but has no case here, so its taps fall
                // through.
                if(flag == FLAG_FARMER_SIGN) {
                    trySignContract();
                }else if(flag == FLAG_ADMIN_CONFIRM) {
                    tryConfirmContract();
                }
            }
            break;
        }
    }

    /**
     * 尝试下载 合同模板文件、合同原件、合同文件
     */
    private void tryDownloadFile(int flag) {
        // The parameter shadows the field flag, so these branches compare against the download
        // kind. Each branch runs only after write-storage permission is granted; a denial only
        // shows a settings hint.
        PermissionUtils.permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if (flag == FLAG_DOWNLOAD_CONTRACT_TEMPLATE) {
                    tryDownloadContractTemplate();
                } else if(flag == FLAG_DOWNLOAD_CONTRACT_FILE) {
                    tryGetContractDownloadInfo();
                } else if (flag == FLAG_DOWNLOAD_CONTRACT_RESULT) {
                    // For an already uploaded result file, the stored path goes straight to the
                    // downloader with no server lookup.
                    new FileDownloadManager(mActivity).tryDownloadContract(data.getPath());
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showAlert("请在设置中打开文件存储权限");
            }
        }).request();
    }

    //选择合同文件
    private void tryPickFile() {
        PermissionUtils.permission(this, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Opens the document picker for a single file; the choice comes back to
                // onActivityResult under request code 234.
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .setActivityTitle("合同文件")
                        .setActivityTheme(R.style.LibAppTheme)
                        .enableDocSupport(true)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.NAME)
                        .withOrientation(1)
                        .pickFile(mActivity);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showAlert("请在设置中打开文件存储权限");
            }
        }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // Request 111 returns a whole replacement contract under "data". The parameter
                // named data shadows the field, hence this.data.
                this.data = (ContractBean) data.getSerializableExtra("data");
                updateUI();
            }
            else if(requestCode == 234){
                // 文件选择器返回的文档
                ArrayList<Uri> filePaths = data.getParcelableArrayListExtra("SELECTED_DOCS");
                // Only the first selected document is used, matching the picker's limit of one.
                if(StringUtils.isNotEmpty(filePaths)) {
                    try {
                        String filePath = ContentUriUtils.INSTANCE.getFilePath(this, filePaths.get(0));
                        // The type check is a case-insensitive substring test on the whole
                        // resolved path.
                        if(filePath.toLowerCase().contains(".pdf") || filePath.toLowerCase().contains(".docx")
                                    || filePath.toLowerCase().contains(".doc")){
                            File fileOnline = new File(filePath);
                            // The contract's path and name change only in the upload's success
                            // callback, so confirming before it returns submits the previous
                            // values.
                            AppService.uploadFile(this, fileOnline, obj -> {
                                UploadResult result = (UploadResult) obj;
                                // Stores the extension with its dot: a path ending in deal.PDF
                                // gives .PDF.
                                this.data.setPaperContractName(filePath.substring(filePath.lastIndexOf(".")));
                                this.data.setPath(result.getPath());
                                addTextViewByIdAndStr(R.id.tv_contract_file_upload_btn, result.getUrl());
                            });
                        }else{
                            showAlert("只支持doc、docx、pdf文件");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("无法读取所选文件");
                    }
                }
            }
        }
    }

    /**
     * 农户签约
     */
    private void trySignContract() {
        showDialog();
        // Signing posts the whole contract as JSON, including any party B edits already merged
        // into data.
        trySubmitContract("purchase/contract/savePartB", JSONObject.toJSONString(data));
    }

    /**
     * 管理员确认
     */
    private void tryConfirmContract() {
        // Confirmation sends only the id, the uploaded path and the file name, not the rest of the
        // contract.
        JSONObject json = new JSONObject();
        json.put("id", data.getId());
        json.put("path", data.getPath());
        json.put("paperContractName", data.getPaperContractName());
        trySubmitContract("purchase/contract/savePath", JSONObject.toJSONString(json));
    }

    /**
     * 尝试提交 签约信息、确认合同
     *
     * @param url  请求地址
     * @param json 请求数据
     */
    private void trySubmitContract(String url, String json) {
        // onOk closes this dialog on both success and server error.
        showDialog();
        ALog.i(json);
        RequestParams params = HttpUtil.requestParams(BASE_URL, url);
        params.setBodyContent(json);
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    // The sticky event with code 105 can still reach a subscriber that registers
                    // later. RESULT_OK then goes back to the caller that used request code 300.
                    EventBus.getDefault().postSticky(new MessageEvent(105, "合同审核成功"));
                    toasty("操作成功");
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError(url, ex);
            }
        });
    }

    /**
     * 获取合同模板
     */
    private void tryDownloadContractTemplate() {
        ContractService.getContractTemplate(this, obj -> {
            String path = (String) obj;
            // An empty template path ends with a toast. Otherwise the template opens in the in-app
            // PDF viewer and is not saved.
            if (StringUtils.isEmpty(path)) {
                toasty("未找到合同模板文件");
                return;
            }
            PDFViewerActivity.open(mActivity, "模板预览", path);
        });
    }

    private void tryGetContractDownloadInfo() {
        showDialog();
        // Asks the server, by contract id, where the original file is, then passes a non-empty
        // answer to the downloader.
        HttpUtil.get(BASE_URL, "purchase/contract/download/" + data.getId(), null, new ApiSubscriberCallBack<HttpResult<String>>() {
            @Override
            public void onOk(HttpResult<String> result) {
                closeDialog();
                if (result.isSuccess()) {
                    if(StringUtils.isEmpty(result.getData())) {
                        toasty("未找到合同文件");
                        return;
                    }

                    new FileDownloadManager(mActivity).tryDownloadContract(result.getData());
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError("purchase/contract/download/" + data.getId(), ex);
            }
        });
    }
}
