/*
 * Shows one contract read-only, starting from either a passed contract object or just its id. It
 * renders whatever it has at once, then fetches the full detail and renders again from the result.
 * updateUI rebuilds every section from the shared data field: the return reason, both parties,
 * prices and breach terms, the parcel rows with area totals, and the ancillary farmers. Three
 * expand flags live on the activity, so each re-render reapplies the user's current expand or
 * collapse choice. The title-bar button fetches a PDF address for the contract and opens a
 * preview.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.PDFPreviewActivity;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.detail.ContractBreachDetailActivity;
import com.renlezo.sugar.bean.contract.Ancillary;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ContractService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合同详情 页面
 */
public class ContractDetailShowActivity extends BaseAppActivity {

    /**
     * Filled in by ContractDetailShowActivity_ViewBinding; updateUI shows it only for returned or
     * rejected contracts and hides it otherwise.
     */
    @BindView(R.id.tv_contract_return_reason)
    TextView tvReturnReason;
    //显示 甲方 代理信息
    private boolean showJiaAgent;
    //显示 乙方 代理信息
    private boolean showYiAgent;
    //查看种植户信息
    private boolean showMoreFarmers;

    /**
     * Puts the whole contract in the extras; onCreate reads it back with getIntentSerializable,
     * shows it at once and uses its id for the detail fetch.
     */
    public static void open(BaseAppActivity mActivity, ContractBean bean) {
        final Intent intent = new Intent(mActivity, ContractDetailShowActivity.class);
        intent.putExtra("contract", bean);
        mActivity.forward(intent);
    }

    /**
     * Only the id travels, so onCreate starts with an empty bean and every field stays blank until
     * the fetch returns.
     */
    public static void open(BaseAppActivity mActivity, long contractId) {
        final Intent intent = new Intent(mActivity, ContractDetailShowActivity.class);
        intent.putExtra("contractId", contractId);
        mActivity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_detail_show;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "合同详情");
    }


    /**
     * The contract currently on screen, read by every click handler at click time; the fetch
     * callback replaces it as a whole.
     */
    private ContractBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the page was opened by id only.
        data = (ContractBean) getIntentSerializable("contract");

        // First render, so the page is filled before the request finishes; with no contract yet,
        // updateUI swaps in an empty ContractBean.
        updateUI();

        // Uses the passed bean's id when both the bean and its id are present, otherwise the
        // "contractId" extra; for example open(activity, 42L) leaves data null, so 42 is fetched.
        // The callback replaces data and runs updateUI a second time, which is why updateUI resets
        // and clears everything it fills.
        ContractService.getContractDetail(this, StringUtils.isNotNull(data) && StringUtils.isNotNull(data.getId()) ? data.getId() : getIntentLong("contractId"), result -> {
            data = (ContractBean) result;

            updateUI();
        });
    }

    /**
     * Can run any number of times: it resets visibilities, clears the parcel and farmer containers
     * before refilling, and re-sets the click listeners, so a second call does not duplicate rows.
     */
    private void updateUI() {
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }

        // Reset first, so that a reason shown for earlier data does not stay visible after a
        // re-render.
        tvReturnReason.setVisibility(View.GONE);
        // Filing statuses 2, 4 and 6 win over sign status 3, and both branches show the same
        // callbackReason under a different label; with filingStatus 4 and signStatus 3 the text
        // reads as a return reason.
        if (data.getFilingStatus() == 2 ||
                data.getFilingStatus() == 4 ||
                data.getFilingStatus() == 6) {
            tvReturnReason.setVisibility(View.VISIBLE);
            tvReturnReason.setText(String.format("退回原因: %s", Utils.checkNull(data.getCallbackReason())));
        } else if (data.getSignStatus() == 3) {
            tvReturnReason.setVisibility(View.VISIBLE);
            tvReturnReason.setText(String.format("驳回原因: %s", Utils.checkNull(data.getCallbackReason())));
        }
        //甲方
        addTextViewByIdAndStr(R.id.tv_contract_jia_name, data.getPartyAName());//甲方名称
        addTextViewByIdAndStr(R.id.tv_contract_jia_code, data.getPartyACreditCode());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_name, data.getPartyALegalMan());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_mobile, data.getPartyALegalManPhone());
        addTextViewByIdAndStr(R.id.tv_contract_jia_address, data.getPartyAAddress());
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_user_name, Utils.checkNull(data.getPartyAAgent()));
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_user_phone, Utils.checkNull(data.getPartyAAgentPhone()));
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_address, Utils.checkNull(data.getPartyAAgentAddress()));
        //乙方
        addTextViewByIdAndStr(R.id.tv_contract_yi_name, data.getPartyBName());
        addTextViewByIdAndStr(R.id.tv_contract_yi_idcard_no, data.getPartyBIdCard());
        addTextViewByIdAndStr(R.id.tv_contract_yi_user_name, data.getPartyBLegalMan());
        addTextViewByIdAndStr(R.id.tv_contract_yi_user_mobile, data.getPartyBLegalManPhone());
        addTextViewByIdAndStr(R.id.tv_contract_yi_address, data.getPartyBAddress());
        addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_name, Utils.checkNull(data.getPartyBAgent()));
        addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_phone, Utils.checkNull(data.getPartyBAgentPhone()));
        addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_address, Utils.checkNull(data.getPartyBAgentAddress()));

        addTextViewByIdAndStr(R.id.tv_contract_code, data.getContractNo());
        addTextViewByIdAndStr(R.id.tv_contract_press_season, Utils.checkNull(data.getPressSeason()));
        // Shown as start~end, each side passed through Utils.checkNull on its own.
        addTextViewByIdAndStr(R.id.tv_contract_date, String.format("%s~%s", Utils.checkNull(data.getStartDate()), Utils.checkNull(data.getEndDate())));
        addTextViewByIdAndStr(R.id.tv_contract_sign_date, Utils.checkNull(data.getSignDate()));
        addTextViewByIdAndStr(R.id.tv_contract_basic_address, Utils.checkNull(data.getFullArea()));

        // 其他约定
        findViewById(R.id.layout_contract_other_remark).setVisibility(View.GONE);
        findViewById(R.id.layout_contract_weiyuezeren).setVisibility(View.GONE);
        addTextViewByIdAndStr(R.id.tv_contract_other_remark, Utils.checkNull(data.getOtherAgree()));
        //合同价格信息
        addTextViewByIdAndStr(R.id.tv_contract_price_info1, Utils.checkNull(data.getCommonPurchasePrice(), "元/吨"));//普通甘蔗收购价
        addTextViewByIdAndStr(R.id.tv_contract_price_info2, Utils.checkNull(data.getExcellentPurchasePrice(), "元/吨"));//优质优价
        addTextViewByIdAndStr(R.id.tv_contract_price_info3, Utils.checkNull(data.getEliminatePurchasePrice(), "元/吨"));//淘汰种甘蔗
        //甲方 违约情况
        addTextViewByIdAndStr(R.id.tv_contract_jia_breach_info1, Utils.checkNull(data.getPartyAWyYq(), "‰"));//延期受甘蔗
        addTextViewByIdAndStr(R.id.tv_contract_jia_breach_info2, Utils.checkNull(data.getPartyAWyYw(), "%"));//延误按预收蔗款
        addTextViewByIdAndStr(R.id.tv_contract_jia_breach_info3, Utils.checkNull(data.getPartyAWyJk(), "%"));//结欠款项利息

        //乙方 违约情况
        addTextViewByIdAndStr(R.id.tv_contract_yi_breach_info1, Utils.checkNull(data.getPartyBWyTlzr(), "%"));//未经同意退种，罚以本批合同预估款
        addTextViewByIdAndStr(R.id.tv_contract_yi_breach_info2, Utils.checkNull(data.getPartyBWySzks(), "%"));//少交甘蔗，蔗款扣除

        //签约状态为 4 且签约方式为 0（电子合同）时才显示查看合同按钮
        findViewById(R.id.navi_right_txt_btn2).setVisibility(data.getSignStatus() == 4 && data.getSignWay() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.navi_right_txt_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVerify(ContractDetailShowActivity.this, data.getContractNo());
            }
        });

        //甲方代理操作按钮界面更新
        updateJiaAgent();
        //乙方代理操作按钮界面更新
        updateYiAgent();

        LinearLayout layoutLands = ViewFindUtils.find(this, R.id.layout_contract_lands);
        // A missing summary list counts as empty, which gives zero areas.
        List<ContractBean.ReportAreaSummary> reportAreaSummaryList = data.getReportAreaSummaryList() == null ? new ArrayList<>() : data.getReportAreaSummaryList();
        BigDecimal newAreas = BigDecimal.ZERO;//新植亩
        BigDecimal backAreas = BigDecimal.ZERO;//宿根亩
        for (ContractBean.ReportAreaSummary tmp : reportAreaSummaryList) {
            // Going through String.valueOf into BigDecimal keeps the sums exact in decimal: 1.5
            // plus 2.5 gives 4.0 rather than a binary floating-point approximation.
            BigDecimal reportArea = new BigDecimal(String.valueOf(tmp.getReport_area())); //地块申报面积
            //“0”代表新植，“1”代表宿根
            if ("0".equals(tmp.getType())) {
                newAreas = newAreas.add(reportArea);
            } else if ("1".equals(tmp.getType())) {
                backAreas = backAreas.add(reportArea);
            }
        }

        //总面积（新植、宿根面积值取地块申报面积之和）
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("地块总数：");
        stringBuilder.append(data.getParcelList() == null ? 0 : data.getParcelList().size());
        stringBuilder.append("块，新植：");
        stringBuilder.append(newAreas.toString()).append("亩，宿根：");
        stringBuilder.append(backAreas.toString()).append("亩，总面积：");
        stringBuilder.append(backAreas.add(newAreas).toString()).append("亩");
        addTextViewByIdAndStr(R.id.tv_massif_content, stringBuilder.toString());

        // Cleared before refilling, because updateUI runs once per render.
        layoutLands.removeAllViews();
        if (StringUtils.isNotEmpty(data.getParcelList())) {
            // The list is read again through its getter on each pass, and the loop stops if it has
            // become empty.
            for (int i = 0; StringUtils.isNotEmpty(data.getParcelList())
                    && i < data.getParcelList().size(); i++) {
                final LandParcel tmp = data.getParcelList().get(i);
                // Inflated against the container for its layout params but not attached; the row
                // is added explicitly at the end of the loop.
                View view = LayoutInflater.from(this).inflate(R.layout.item_contract_detail_land_massif, layoutLands, false);
                view.setBackgroundResource(R.color.transparent);
                ImageView ivCover = ViewFindUtils.find(view, R.id.iv_land_cover);
                GlideUtil.loadRoundImage(ContractDetailShowActivity.this, tmp.getParcelImg(), R.mipmap.massif_default, 2, ivCover);
                addTextViewByIdAndStr(view, R.id.tv_land_code, String.format("%s", tmp.getParcelCode()));//地块编号
                addTextViewByIdAndStr(view, R.id.tv_land_area, String.format("%s亩", Utils.checkNull(tmp.getArea())));//亩数

                addTextViewByIdAndStr(view, R.id.tv_land_report_area, String.format("%s亩", Utils.checkNull(tmp.getReportArea())));//申报亩数
                addTextViewByIdAndStr(view, R.id.tv_land_product_name, String.format("%s", Utils.checkNull(tmp.getVarieties())));//甘蔗品种
                addTextViewByIdAndStr(view, R.id.tv_land_address, String.format("所在地区： %s", Utils.checkNull(tmp.getFullArea())));//地块位置
                addTextViewByIdAndStr(view, R.id.tv_factory_massif_code, String.format("糖厂地块编号： %s", Utils.checkNull(tmp.getFactoryParcelCode())));//糖厂地块编号
                addTextViewByIdAndStr(view, R.id.tv_farmer_name, String.format("蔗农： %s", Utils.checkNull(tmp.getFarmersName())));//蔗农姓名
                addTextViewByIdAndStr(view, R.id.tv_planting_time, String.format("%s", Utils.checkNull(tmp.getPlantPeriodText())));//种植周期
                // 砍收状态为 "1" 时显示已收标识，否则隐藏
                view.findViewById(R.id.tv_harvest_state).setVisibility("1".equals(tmp.getCutStatus()) ? View.VISIBLE : View.GONE);
                TextView tvConfirmed = ViewFindUtils.find(view, R.id.tv_land_purchase_price);
                tvConfirmed.setText(Utils.checkNull(tmp.getPurchasePrice(), "元/吨"));
                // Strips any compound drawables the item layout carries on the price view.
                tvConfirmed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                //认领状态（0.待确认1.已确认2.不通过3.待认领4已签约），
                TextView tvLandState = ViewFindUtils.find(view, R.id.tv_land_status);
                // The defaults cover status 0 and any value not handled by the branches below.
                tvLandState.setText("待确认");
                tvLandState.setTextColor(getResources().getColor(R.color.darkgray));
                tvLandState.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_gray_bg_style);
                if (tmp.getAuditStatus() == 1) {
                    tvLandState.setText("已确认");
                    tvLandState.setTextColor(getResources().getColor(R.color.blue));
                    tvLandState.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_bg_style);
                } else if (tmp.getAuditStatus() == 2) {
                    tvLandState.setText("不通过");
                    tvLandState.setTextColor(getResources().getColor(R.color.orange));
                    tvLandState.setBackgroundResource(R.drawable.app_round_corner_2dp_light_orange_bg_style);
                } else if (tmp.getAuditStatus() == 3) {
                    tvLandState.setText("待认领");
                    tvLandState.setTextColor(getResources().getColor(R.color.orange));
                    tvLandState.setBackgroundResource(R.drawable.app_round_corner_2dp_light_orange_bg_style);
                } else if (tmp.getAuditStatus() == 4) {
                    tvLandState.setText("已签约");
                    tvLandState.setTextColor(getResources().getColor(R.color.blue));
                    tvLandState.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_bg_style);
                }
                // The last row hides its divider, so the list does not end with a line.
                if (i == data.getParcelList().size() - 1) {
                    ViewFindUtils.find(view, R.id.line_contract_land).setVisibility(View.INVISIBLE);
                }
                // Copied for the listener, which re-reads data.getParcelList() at click time and
                // opens that parcel's detail with the role id, the token and the parcel id as
                // strings.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ContractDetailShowActivity.this,
                                MassifDetailActivity.class)
                                .putExtra("identity", String.valueOf(LoginUserMgr.getInstance().getUserInfo().getRoleId()))
                                .putExtra("token", String.valueOf(LoginUserMgr.getInstance().getToken()))
                                .putExtra("massifId", String.valueOf(data.getParcelList().get(finalI).getId()))
                                .putExtra("showOnlyMassif", true));
                    }
                });
                layoutLands.addView(view);
            }
        }

        // 更新种植户详细信息
        if (StringUtils.isNotEmpty(data.getAncillaryList())) {
            showViewById(R.id.ll_farmer_info);
            // n is the full list size when expanded and 1 otherwise; 1 is valid here because the
            // list was just checked to be non-empty.
            initExtraFarmersInfo(showMoreFarmers ? data.getAncillaryList().size() : 1);
            //默认值为false（收起状态）
            addTextViewByIdAndStr(R.id.tv_contract_farmers_info_expand_btn, showMoreFarmers ? "收起" : "展开全部");
            ((TextView) findViewById(R.id.tv_contract_farmers_info_expand_btn))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, showMoreFarmers ? R.mipmap.icon_up : R.mipmap.icon_down, 0);
            // Re-set on every render; a click flips the flag and rebuilds only the farmer rows and
            // the button's text and arrow.
            findViewById(R.id.tv_contract_farmers_info_expand_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreFarmers = !showMoreFarmers;
                    initExtraFarmersInfo(showMoreFarmers ? data.getAncillaryList().size() : 1);
                    addTextViewByIdAndStr(R.id.tv_contract_farmers_info_expand_btn, showMoreFarmers ? "收起" : "展开全部");
                    ((TextView) findViewById(R.id.tv_contract_farmers_info_expand_btn))
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, showMoreFarmers ? R.mipmap.icon_up : R.mipmap.icon_down, 0);
                }
            });

        } else {
            hideViewId(R.id.ll_farmer_info, true);
        }
    }

    /**
     * 初始化种植户信息
     *
     * @param n 显示数量
     */
    private void initExtraFarmersInfo(int n) {
        // Clears the container and then inflates n rows from data's ancillary list; n must not
        // exceed the list size, or get(i) throws.
        LinearLayout ll_farmer_info_content = ViewFindUtils.find(this, R.id.ll_farmer_info_content);
        ll_farmer_info_content.removeAllViews();
        for (int i = 0; i < n; i++) {
            Ancillary farmer = data.getAncillaryList().get(i);
            View farmer_child = LayoutInflater.from(this).inflate(R.layout.adapter_contract_detail_farmer_info, ll_farmer_info_content, false);
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_name, Utils.checkNull(farmer.getName())); //名字
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_code, Utils.checkNull(farmer.getMemberCode())); //会员编号
            // Only the exact string "0" shows 否; any other value, including null, shows 是.
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_is_daili, "0".equals(farmer.getAgentStatus()) ? "否" : "是"); //是否为代理
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_tel, Utils.checkNull(farmer.getPhone())); //电话
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_card_id, Utils.checkNull(farmer.getIdCard())); //身份证号码
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_place_code, Utils.checkNull(farmer.getHamlet())); // 村组
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_bank_card_id, Utils.checkNull(farmer.getBankId())); // 银行卡号
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_plant_address, Utils.checkNull(farmer.getAddress())); //地址
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_plant_varieties, Utils.checkNull(farmer.getVarieties())); //种植品种
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_plant_area, Utils.checkNull(farmer.getArea())); // 种植面积
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_unit_produce, Utils.checkNull(farmer.getUnitOutPut())); // 单产
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_massif_code, Utils.checkNull(farmer.getParcelCode())); //地块编号
            addTextViewByIdAndStr(farmer_child, R.id.tv_contract_farmer_id_card_address, Utils.checkNull(farmer.getIdCardAddress())); //身份证地址
            ll_farmer_info_content.addView(farmer_child);
        }
    }

    /**
     * Sets the button text and arrow from showJiaAgent, then shows or hides the divider, agent row
     * and agent address row together.
     */
    private void updateJiaAgent() {
        TextView tv_contract_jia_agent_expand_btn = findViewById(R.id.tv_contract_jia_agent_expand_btn);
        tv_contract_jia_agent_expand_btn.setText(showJiaAgent ? "收起" : "展开");
        tv_contract_jia_agent_expand_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, showJiaAgent ?
                R.mipmap.icon_up : R.mipmap.icon_down, 0);

        if (showJiaAgent) {
            showViewById(R.id.line_contract_jia_agent);
            showViewById(R.id.layout_contract_jia_agent);
            showViewById(R.id.layout_contract_jia_agent_address);
        } else {
            hideViewId(R.id.line_contract_jia_agent, true);
            hideViewId(R.id.layout_contract_jia_agent, true);
            hideViewId(R.id.layout_contract_jia_agent_address, true);
        }
    }

    /**
     * Mirrors updateJiaAgent for party B, driven by showYiAgent.
     */
    private void updateYiAgent() {
        TextView tv_contract_yi_agent_expand_btn = findViewById(R.id.tv_contract_yi_agent_expand_btn);
        tv_contract_yi_agent_expand_btn.setText(showYiAgent ? "收起" : "展开");
        tv_contract_yi_agent_expand_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, showYiAgent ?
                R.mipmap.icon_up : R.mipmap.icon_down, 0);

        if (showYiAgent) {
            showViewById(R.id.line_contract_yi_agent);
            showViewById(R.id.layout_contract_yi_agent);
            showViewById(R.id.layout_contract_yi_agent_address);
        } else {
            hideViewId(R.id.line_contract_yi_agent, true);
            hideViewId(R.id.layout_contract_yi_agent, true);
            hideViewId(R.id.layout_contract_yi_agent_address, true);
        }
    }

    /**
     * Reached through the click listeners set up by the binding class; repeated fast clicks are
     * dropped before any flag is flipped.
     */
    @OnClick({R.id.tv_contract_breach_remark_btn, R.id.tv_contract_jia_agent_expand_btn, R.id.tv_contract_yi_agent_expand_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            //甲方代理部分展开收起
            case R.id.tv_contract_jia_agent_expand_btn:
                showJiaAgent = !showJiaAgent;
                updateJiaAgent();
                break;
            //乙方代理部分展开收起
            case R.id.tv_contract_yi_agent_expand_btn:
                showYiAgent = !showYiAgent;
                updateYiAgent();
                break;
            //违约 乙方备注说明跳转
            case R.id.tv_contract_breach_remark_btn:
                // Hands the currently shown contract to the breach detail page.
                ContractBreachDetailActivity.open(this, data);
                break;
        }
    }

    /**
     * Sends a GET with the contract number. On code 200 the response message is taken as the PDF
     * address, and the preview opens with that address, the contract number, the token, and
     * showBtn false.
     */
    private static void doVerify(final BaseAppActivity mActivity, final String contractNo) {
        HashMap<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("contractNo", contractNo);
        HttpUtil.get("https://203.0.113.10:28687/",
                "fadada/person/getPdfUrl",
                paramsMap, new ApiSubscriberCallBack<HttpResult>() {
                    @Override
                    public void onOk(HttpResult response) {
                        // 跳转至合同 PDF 预览
                        mActivity.closeDialog();
                        // Any other code goes to the activity's shared response handler instead of
                        // opening the preview.
                        if (response.getCode() == 200) {
                            mActivity.startActivity(new Intent(mActivity, PDFPreviewActivity.class)
                                    .putExtra("pdfUrl", response.getMsg())
                                    .putExtra("contractNo", String.valueOf(contractNo))
                                    .putExtra("token", LoginUserMgr.getInstance().getToken())
                                    .putExtra("showBtn", false));
                        } else {
                            mActivity.handleHttpResp(response);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Network failures go to the activity's shared HTTP error handler together
                        // with a label string.
                        mActivity.handleHttpError("purchase/contract/delete", throwable);
                    }
                });
    }

}
