/*
 * Binds subsidy application rows for a list, rendering each item one of two ways depending on
 * whether the sugar factory or the sugarcane farmer submitted it. convert fills the texts, the
 * status image and the button visibility, then initListener wires four click targets. Those
 * targets open the full list, the appeal screen or a detail screen, or hand the item to the host
 * through OnBtnClickListener. The shared isShowMoreBtn flag switches every row between two styles:
 * the tab style (top bar shown, white row, gray card) and the standalone style (top bar hidden,
 * gray row, white card).
 */
package com.renlezo.sugar.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.app.subsidy.SubsidyAppealActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyFactoryDetailActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyFarmerDetailActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyListActivity;
import com.renlezo.sugar.bean.Subsidy;

public class SubsidyAdapter extends BaseQuickAdapter<Subsidy, BaseViewHolder> {

    /**
     * Host callback for the blue button. It stays null until setOnBtnClickListener is called, and
     * until then blue clicks do nothing.
     */
    private OnBtnClickListener listener;

    private boolean isShowMoreBtn = true; // 是否显示顶部 tab 的 “更多” 按钮

    /**
     * The flag is read in convert, so rows already on screen only pick up a new value after the
     * rebind below.
     */
    public void setShowMoreBtn(boolean showMoreBtn) {
        isShowMoreBtn = showMoreBtn;
        // 非 tab 界面，去掉背景
        notifyDataSetChanged();
    }

    /**
     * Lets the hosting screen decide what the blue button does; the adapter passes it the bound
     * Subsidy.
     */
    public interface OnBtnClickListener {

        void onBlueBtnClick(Subsidy subsidy);

    }

    /**
     * Every row inflates the single adapter_subsidy layout; the factory/farmer difference is
     * applied only in convert.
     */
    public SubsidyAdapter() {
        super(R.layout.adapter_subsidy);
    }

    public void setOnBtnClickListener(OnBtnClickListener l) {
        listener = l;
    }


    /**
     * The row style comes from isShowMoreBtn, while the content comes from the submitter type,
     * which is checked through isSugarFactory several times below.
     */
    @Override
    protected void convert(BaseViewHolder helper, Subsidy item) {
        helper.setText(R.id.tv_commit_type, item.isSugarFactory() ? "糖厂发起补贴申请" : "蔗农发起补贴申请");

        helper.setImageResource(R.id.iv_1, item.isSugarFactory() ? R.mipmap.icon_tc : R.mipmap.icon_zn);


        helper.getView(R.id.rl_top).setVisibility(isShowMoreBtn ? View.VISIBLE : View.GONE); // 非tab界面 ，去掉 更多栏目

        helper.itemView.setBackgroundResource(isShowMoreBtn ? R.color.white: R.color.gray_F5);
        helper.getView(R.id.rl_content).setBackgroundResource(isShowMoreBtn ? R.drawable.app_round_corner_4dp_gray_bg_style : R.drawable.app_round_corner_4dp_white_bg_style);

        // The blue and red buttons appear together only for factory applications whose flowStatus
        // is 2. Farmer rows and every other status hide both.
        helper.setVisible(R.id.tv_blue, item.isSugarFactory() && item.getFlowStatus() == 2);
        helper.setVisible(R.id.tv_red, item.isSugarFactory() && item.getFlowStatus() == 2);

        // Factory and farmer records keep their application number in different fields:
        // subsidyCode for factories and code for farmers.
        helper.setText(R.id.tv_subsidy_no, "申请编号：" + Utils.checkNull(item.isSugarFactory() ? item.getSubsidyCode() : item.getCode()));

        // Factory rows show the submitting company, createdAt and an image chosen by the numeric
        // flowStatus. Farmer rows show the land plot code, createTime and an image chosen by the
        // string state.
        if (item.isSugarFactory()) {
            helper.setText(R.id.tv_content, "提报单位：" + Utils.checkNull(item.getCompanyName()));
            helper.setText(R.id.tv_subsidy_apply_date, Utils.checkNull(item.getCreatedAt()));
            // The drawable id is boxed to Integer so that Glide loads it as a resource id.
            Glide.with(helper.getView(R.id.iv_subsidy_status)).load(Integer.valueOf(getFactoryStatusImgID(item.getFlowStatus()))).into((ImageView) helper.getView(R.id.iv_subsidy_status));
        } else {
            Glide.with(helper.getView(R.id.iv_subsidy_status)).load(Integer.valueOf(getStatusImgID(item.getState()))).into((ImageView) helper.getView(R.id.iv_subsidy_status));
            helper.setText(R.id.tv_subsidy_apply_date, Utils.checkNull(item.getCreateTime()));
            helper.setText(R.id.tv_content, "地块编号：" + Utils.checkNull(item.getLandCode()));
        }

        initListener(helper, item);
    }


    /**
     * Maps factory flowStatus values -1 to 6 to status images; for example, 4 gives dsh (待审核). Any
     * other value returns 0.
     */
    private int getFactoryStatusImgID(int flowStatus) {
        switch (flowStatus) {
            case -1:// 已作废
                return R.mipmap.yzf;
            case 0:// 补贴待提交
                return R.mipmap.tcdtj;
            case 1:// 已撤回
                return R.mipmap.tcych;
            case 2:
                return R.mipmap.dsb;
            case 3:
                return R.mipmap.yss;
            case 4:// 待审核
                return R.mipmap.dsh;
            case 5:// 已退回
                return R.mipmap.yth;
            case 6:// 申请成功
                return R.mipmap.sqcg;
            default:
                return 0;
        }
    }


    /**
     * Maps the farmer status codes YBH, YTG, DSH and YFF to their images; any other code returns
     * 0.
     */
    private int getStatusImgID(String status) {
        switch (status) {
            case "YBH": // 已驳回
                return R.mipmap.zn_ybh;
            case "YTG": // 已通过
                return R.mipmap.zn_ytg;
            case "DSH": // 待审核
                return R.mipmap.zn_dsh;
            case "YFF":// 已发放
                return R.mipmap.zn_yff;
            default:
                return 0;
        }
    }

    /**
     * Listeners are reattached on every bind because holders are recycled for different items.
     * Each anonymous listener captures this bind's item, so a click acts on the row currently
     * shown. Every handler first drops a click that XClickUtil reports as a fast repeat on that
     * view.
     */
    private void initListener(BaseViewHolder helper, Subsidy item) {

        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(helper.getView(R.id.tv_more))) {
                    return;
                }
                Intent intent = new Intent(getContext(), SubsidyListActivity.class);
                // SubsidyListActivity learns which side's list to open through the isSugarFactory
                // extra.
                intent.putExtra("isSugarFactory", item.isSugarFactory());
                getContext().startActivity(intent);
            }
        });


        helper.getView(R.id.tv_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(helper.getView(R.id.tv_blue))) {
                    return;
                }
                if (listener != null) listener.onBlueBtnClick(item);
            }
        });

        helper.getView(R.id.tv_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(helper.getView(R.id.tv_red))) {
                    return;
                }
                Intent intent = new Intent(getContext(), SubsidyAppealActivity.class);
                // The id is sent as a String, the same way the gray button's detail intent sends
                // it.
                intent.putExtra("id", String.valueOf(item.getId()));
                getContext().startActivity(intent);
            }
        });

        helper.getView(R.id.tv_gray).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(helper.getView(R.id.tv_gray))) {
                    return;
                }
                // The detail screen is chosen by submitter type. Both screens get the id as a
                // String plus the whole item, which compiles only because Subsidy is Parcelable or
                // Serializable.
                Intent intent = new Intent(getContext(), item.isSugarFactory() ? SubsidyFactoryDetailActivity.class : SubsidyFarmerDetailActivity.class);
                intent.putExtra("id", String.valueOf(item.getId()));
                intent.putExtra("item", item);
                getContext().startActivity(intent);
            }
        });

    }
}
