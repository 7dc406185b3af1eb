/*
 * Shows the detail of one factory-side subsidy application and lets the user act on it. On each
 * resume, loadData posts the id from the intent and passes the returned data to updateUI. updateUI
 * stores it in bean, fills the text fields, loads the bank-card and status images, and rebuilds
 * the parcel rows and the opinion sections. It then shows the bottom action bar only when
 * flowStatus is 2. From that bar, the cancel button opens SubsidyAppealActivity and commit sends
 * fields copied from bean back to the server. One PopupWindow, built in onCreate, is reused to
 * preview any tapped image while the window behind it is dimmed.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener;
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.Subsidy;
import com.renlezo.sugar.bean.SubsidyFactoryDetailBean;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业端 申请详情页面
 */
public class SubsidyFactoryDetailActivity extends BaseAppActivity {

    /**
     * Detail request key taken from the launching intent's "id" extra and sent unchanged by every
     * loadData call.
     */
    private String id;
    /**
     * Parcel rows from the latest response. updateUI clears and refills it, and initMassifInfo
     * renders from it, so toggling expand needs no new request.
     */
    private List<SubsidyFactoryDetailBean.PurchaseSubsidyParcelListBean> massifList = new ArrayList<>();
    /**
     * False at start, so only the first parcel is rendered until the expand button flips it.
     */
    private boolean showMoreFarmers;
    /**
     * Image preview popup created once in onCreate and shared by the bank-card image and every
     * parcel image.
     */
    private PopupWindow pop;
    /**
     * Latest detail data. It stays null until the first successful load, and the cancel button,
     * commit and the image click handlers all read it.
     */
    private SubsidyFactoryDetailBean bean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subsidy_appeal_detail;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(com.renlezo.sugar.R.id.navi_title_txt, "申请详情");

        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners and the popup are wired once here, while data is fetched in onResume so the
        // screen refreshes each time it returns to the front.
        initListener();
        initSelectPicPopWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means coming back from SubsidyAppealActivity shows the updated
        // status without extra code.
        loadData();
    }

    private void initListener() {
        TextView tv = (TextView) ViewFindUtils.find(this, R.id.tv_contract_farmers_info_expand_btn);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored so the state is not toggled twice by one
                // gesture.
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Flipping the flag swaps the label and arrow, then rebuilds the parcel rows: all
                // rows when expanded, one when collapsed.
                showMoreFarmers = !showMoreFarmers;
                tv.setText(showMoreFarmers ? "收起" : "展开");
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, showMoreFarmers ? R.mipmap.icon_up : R.mipmap.icon_down, 0);
                initMassifInfo();
            }
        });

        ViewFindUtils.find(mActivity, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                // Passes the subsidy id from the loaded bean, not the detail id in the id field,
                // as a string extra.
                Intent intent = new Intent(mActivity, SubsidyAppealActivity.class);
                intent.putExtra("id", String.valueOf(bean.getSubsidyId()));
                mActivity.startActivity(intent);
            }
        });

        ViewFindUtils.find(mActivity, R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                showCommitDialog();
            }
        });
    }

    private void showCommitDialog() {
        // Confirmation dialog. Confirm runs commit and closes the dialog, cancel only closes it,
        // and setOutCancel(false) keeps outside taps from closing it.
        SuperDialog.init()
                .setLayoutId(R.layout.dialog_delete_tips)//设置弹窗布局
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseSuperDialog dialog) {
                        holder.getView(R.id.rl_content).setBackgroundResource(R.drawable.app_round_corner_4dp_white_bg_style);
                        holder.setTextColor(R.id.tv_confirm, getResources().getColor(R.color.blue_1681D8));
                        holder.setTextColor(R.id.tv_cancel, getResources().getColor(R.color.gray_999999));
                        holder.setText(R.id.tv_title, "操作提示");
                        holder.setText(R.id.tv_content, "是否确定上报？");
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // commit is asynchronous, so the dialog closes immediately and the
                                // outcome arrives later as a toast or an error.
                                commit();
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)//设置背景变暗程度
                .setOutCancel(false)//设置是否允许点击Dialog之外的地方取消Dialog
                .show(getSupportFragmentManager());
    }

    private void commit() {
        // Every value is copied from bean, so a commit only makes sense after loadData has
        // succeeded. The server's id key receives subsidyId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyName", bean.getCompanyName());
        params.put("createdAt", bean.getCreated_at());
        params.put("flowStatus", bean.getFlowStatus());
        params.put("id", bean.getSubsidyId());
        params.put("subsidyCode", bean.getSubsidyCode());
        params.put("subsidyType", bean.getSubsidyType());

        // The response is typed as a page list of Subsidy, but only its success flag and message
        // are used.
        HttpUtil.postBody("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/updateSubsidy", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<Subsidy>> resp) {
                // On success the server message is toasted and the detail is reloaded, so the new
                // flowStatus redraws the status badge and the bottom bar.
                if (resp.isSuccess()) {
                    ToastUtil.toast(mActivity, resp.getMsg());
                    loadData();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(resp);
                }
            }

            @Override
            public void onFail(Throwable error) {
                ((BaseAppActivity) mActivity).handleHttpError(error);
            }
        });
    }

    private void loadData() {
        // The map holds one key, so the initial capacity of 2 is enough.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        // Only a successful response reaches updateUI. Failures go to the base activity's response
        // and error handlers.
        HttpUtil.post("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/SugarfactoryDetailsBT", params, new ApiSubscriberCallBack<HttpResult<SubsidyFactoryDetailBean>>() {
            @Override
            public void onOk(HttpResult<SubsidyFactoryDetailBean> resp) {
                if (resp.isSuccess()) {
                    updateUI(resp);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(resp);
                }
            }

            @Override
            public void onFail(Throwable error) {
                ((BaseAppActivity) mActivity).handleHttpError(error);
            }
        });
    }

    private void updateUI(HttpResult<SubsidyFactoryDetailBean> resp) {
        bean = resp.getData();
        addTextViewByIdAndStr(R.id.tv_basic_subsidy_code, Utils.checkNull(bean.getSubsidyCode()));
        // The type label is fixed text, whatever value getSubsidyType returns.
        addTextViewByIdAndStr(R.id.tv_basic_subsidy_type, "良种补贴申请");
        addTextViewByIdAndStr(R.id.tv_basic_company_name, Utils.checkNull(bean.getCompanyName()));
        addTextViewByIdAndStr(R.id.tv_basic_appeal_time, Utils.checkNull(bean.getCreatedAt()));
        addTextViewByIdAndStr(R.id.tv_basic_farmer_name, Utils.checkNull(bean.getNickname()));
        addTextViewByIdAndStr(R.id.tv_basic_farmer_code, Utils.checkNull(bean.getMemberCode()));
        addTextViewByIdAndStr(R.id.tv_basic_factory_farmer_code, Utils.checkNull(bean.getFactoryMemberCode()));
        addTextViewByIdAndStr(R.id.tv_basic_card_id, Utils.checkNull(bean.getIdCard()));
        addTextViewByIdAndStr(R.id.tv_basic_tel, Utils.checkNull(bean.getPhone()));
        addTextViewByIdAndStr(R.id.tv_basic_address, Utils.checkNull(bean.getFullArea()));
        addTextViewByIdAndStr(R.id.tv_basic_bank, Utils.checkNull(bean.getUserBank()));
        addTextViewByIdAndStr(R.id.tv_basic_bank_id, Utils.checkNull(bean.getUserBankAccount()));

        ImageView bankCardImg = (ImageView) ViewFindUtils.find(this, R.id.iv_bank_card_img);
        ImageView statusImg = (ImageView) ViewFindUtils.find(this, R.id.iv_status);

        Glide.with(this)
                .load(bean.getBankCardImg())
                .into(bankCardImg);

        // The status badge resource comes from getFactoryStatusImgID, which returns 0 for statuses
        // it does not list.
        Glide.with(this)
                .load(getFactoryStatusImgID(bean.getFlowStatus()))
                .into(statusImg);

        // The listener is replaced on every update. Each tap loads the current bean's bank-card
        // image into the popup, centers it and dims the window.
        bankCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView contentImg = pop.getContentView().findViewById(R.id.iv_content);

                Glide.with(mActivity)
                        .load(bean.getBankCardImg())
                        .into(contentImg);

                pop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
                lucencyBackground();
            }
        });

        // Clearing first keeps repeated loads from piling up rows from earlier responses.
        massifList.clear();
        massifList.addAll(resp.getData().getPurchaseSubsidyParcelList());

        // Rebuilds the parcel rows with the current expand state, so a reload does not reset the
        // expanded view.
        initMassifInfo();

        // 仅待上报状态显示底部操作栏
        hideViewId(R.id.cl_bottom, true);
        switch (bean.getFlowStatus()) {
            case 0:
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                // Statuses 1, 3, 4, 5 and 6 render the opinion lists. Status 2 only reveals the
                // action bar.
                initFarmersAppealReason(bean.getPurchaseSubsidyOpinionList());
                break;
            case 2:
                showViewById(R.id.cl_bottom);
                break;
        }
    }

    /**
     * Splits opinions by type: type 0 goes to the government audit section with a pass-or-reject
     * badge, and any other type goes to the farmer appeal section with no badge. For example,
     * types [0, 1, 0] give two audit rows and one appeal row, and both sections stay visible.
     */
    private void initFarmersAppealReason(List<SubsidyFactoryDetailBean.PurchaseSubsidyOpinionListBean> opinionList) {
        // Both sections are shown up front, then hidden below if the list is null or empty, or if
        // their own share of it is empty.
        showViewById(R.id.ll_farmers_appeal_reason);
        showViewById(R.id.ll_government_audit_opinion);

        if (opinionList == null || opinionList.isEmpty()) {
            hideViewId(R.id.ll_farmers_appeal_reason, true);
            hideViewId(R.id.ll_government_audit_opinion, true);
            return;
        }

        List<SubsidyFactoryDetailBean.PurchaseSubsidyOpinionListBean> farmerList = new ArrayList<>();
        List<SubsidyFactoryDetailBean.PurchaseSubsidyOpinionListBean> zfList = new ArrayList<>();

        // This first pass only sorts entries so the empty sections can be hidden. The rows are
        // built in the loop further down.
        for (SubsidyFactoryDetailBean.PurchaseSubsidyOpinionListBean temp :
                opinionList) {
            if (temp.getType() == 0) {
                zfList.add(temp);
            } else {
                farmerList.add(temp);
            }
        }

        if (zfList.size() == 0) {
            hideViewId(R.id.ll_government_audit_opinion, true);
        }

        if (farmerList.size() == 0) {
            hideViewId(R.id.ll_farmers_appeal_reason, true);
        }

        LinearLayout farmerLayout = (LinearLayout) ViewFindUtils.find(this, R.id.ll_farmers_appeal_reason_content);
        LinearLayout zfLayout = (LinearLayout) ViewFindUtils.find(this, R.id.ll_government_audit_opinion_content);

        // Both containers are emptied so that repeated updateUI calls replace rows instead of
        // appending them.
        farmerLayout.removeAllViews();
        zfLayout.removeAllViews();

        for (int i = 0; i < opinionList.size(); i++) {
            SubsidyFactoryDetailBean.PurchaseSubsidyOpinionListBean item = opinionList.get(i);
            // Every row is inflated against farmerLayout only for layout params. attachToRoot is
            // false, so the row is added to the correct container explicitly below.
            View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_subsidy_reson_item, farmerLayout, false);
            addTextViewByIdAndStr(itemView, R.id.tv_content, Utils.checkNull(item.getOpinionInfo()));

            ImageView statusImg = (ImageView) ViewFindUtils.find(itemView, R.id.iv_status);
            // An opinion with status 1 gets the zf_tg badge, and any other status gets zf_bh.
            if (item.getType() == 0) {
                statusImg.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(item.getStatus() == 1 ? R.mipmap.zf_tg : R.mipmap.zf_bh)
                        .into(statusImg);
                zfLayout.addView(itemView);
            } else {
                statusImg.setVisibility(View.GONE);
                farmerLayout.addView(itemView);
            }
        }

    }

    /**
     * An empty list hides the whole section. Otherwise the row count is massifList.size() when
     * expanded and 1 when collapsed, so 3 parcels give 1 row collapsed and 3 expanded. The early
     * return guarantees that get(0) has an element.
     */
    private void initMassifInfo() {
        if (massifList.size() == 0) {
            hideViewId(R.id.ll_farmer_info, true);
            return;
        } else {
            showViewById(R.id.ll_farmer_info);
        }

        final LinearLayout infoLayout = (LinearLayout) ViewFindUtils.find(this, R.id.ll_info_content);

        infoLayout.removeAllViews();

        for (int i = 0; i < (showMoreFarmers ? massifList.size() : 1); i++) {
            final SubsidyFactoryDetailBean.PurchaseSubsidyParcelListBean item = massifList.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_subsidy_detail_massif_info, infoLayout, false);

            addTextViewByIdAndStr(itemView, R.id.tv_basic_contract_code, Utils.checkNull(item.getContractNo()));
            addTextViewByIdAndStr(itemView, R.id.tv_basic_factory_contract_code, Utils.checkNull(item.getOriginalContractNo()));
            addTextViewByIdAndStr(itemView, R.id.tv_massif_code, Utils.checkNull(item.getParcelCode()));
            addTextViewByIdAndStr(itemView, R.id.tv_factory_massif_code, Utils.checkNull(item.getFactoryParcelCode()));
            // 种植时间取日
            addTextViewByIdAndStr(itemView, R.id.tv_planting_time, Utils.checkNull(item.getPlantTime() != null ? item.getPlantTime().split(" ")[0] : ""));
            addTextViewByIdAndStr(itemView, R.id.tv_seedling_source, Utils.checkNull(item.getSeedlingFrom()));
            addTextViewByIdAndStr(itemView, R.id.tv_seedling_variety, Utils.checkNull(item.getPlantVarieties()));
            addTextViewByIdAndStr(itemView, R.id.tv_area, Utils.checkNull(String.valueOf(item.getReportArea()), "亩"));

            addTextViewByIdAndStr(itemView, R.id.tv_subsidy_way, Utils.checkNull(item.getPspubsidyType()));

            ImageView massifImg = (ImageView) ViewFindUtils.find(itemView, R.id.iv_massif_img);

            Glide.with(mActivity)
                    .load(item.getParcelImg())
                    .into(massifImg);

            // Each row's listener captures its own final item, so tapping a row previews that
            // row's parcel image in the shared popup.
            massifImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView contentImg = pop.getContentView().findViewById(R.id.iv_content);

                    Glide.with(mActivity)
                            .load(item.getParcelImg())
                            .into(contentImg);

                    pop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, -1, -2);
                    lucencyBackground();
                }
            });

            infoLayout.addView(itemView);
        }
    }

    /**
     * The popup fills the width and wraps its content height. Outside touches do not close it, so
     * dismissal goes through the close icon or, since it is focusable, the back key.
     */
    private void initSelectPicPopWindow() {
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_content, null);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // Every dismissal path calls cancelBackground, which undoes the dimming applied by
        // lucencyBackground when the popup is shown.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelBackground();
            }
        });
    }

    /**
     * popup打开时背景变暗
     */
    public void lucencyBackground() {
        // Dims the activity's own window, not the popup, by setting its alpha to 0.3 and adding
        // FLAG_DIM_BEHIND. setAttributes applies the changed params.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * popup关闭时背景恢复
     */
    public void cancelBackground() {
        // Reverses lucencyBackground exactly: alpha goes back to 1 and the dim flag is cleared.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Maps flowStatus values -1 through 6 to badge resources. Any other value returns 0. For
     * example, 2 maps to dsb, the same status that reveals the bottom bar in updateUI.
     */
    private int getFactoryStatusImgID(int flowStatus) {
        int resID = 0;

        switch (flowStatus) {
            case -1:
                resID = R.mipmap.yzf;
                break;
            case 0:
                resID = R.mipmap.tcdtj;
                break;
            case 1:
                resID = R.mipmap.tcych;
                break;
            case 2:
                resID = R.mipmap.dsb;
                break;
            case 3:
                resID = R.mipmap.yss;
                break;
            case 4:
                resID = R.mipmap.dsh;
                break;
            case 5:
                resID = R.mipmap.yth;
                break;
            case 6:
                resID = R.mipmap.sqcg;
                break;
        }

        return resID;
    }
}
