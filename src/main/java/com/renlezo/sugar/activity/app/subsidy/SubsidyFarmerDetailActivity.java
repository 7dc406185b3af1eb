/*
 * Shows a farmer-side subsidy application built entirely from the Subsidy object passed in the
 * "item" intent extra, with no network request. onCreate fills the fields, hides one section by
 * type, shows the rejection reason if there is one and sets a status badge from the state code.
 * Tapping the work image opens a shared preview popup and dims the window. The popup is created
 * before the click listener that uses it and is dismissed in onDestroy.
 */
package com.renlezo.sugar.activity.app.subsidy;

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

import com.bumptech.glide.Glide;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.Subsidy;

public class SubsidyFarmerDetailActivity extends BaseAppActivity {

    /**
     * Read from the "item" extra in initNaviHeadView. The body of onCreate reads it after
     * super.onCreate returns.
     */
    private Subsidy subsidy;
    private PopupWindow pop;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_farmer_subsidy_appeal_detail;
    }

    @Override
    protected void initNaviHeadView() {
        subsidy = (Subsidy) getIntent().getSerializableExtra("item");
        addTextViewByIdAndStr(com.renlezo.sugar.R.id.navi_title_txt, "申请详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is built first because the image click listener below shows it.
        initSelectPicPopWindow();

        // "LZ" hides ll_lzbt and "JG" hides ll_jgzy, each setting its own type label. Any other
        // type leaves both sections visible and the label unset. Putting the literal first keeps a
        // null type from throwing.
        if ("LZ".equals(subsidy.getType())) {
            hideView(ViewFindUtils.find(this, R.id.ll_lzbt), true);
            addTextViewByIdAndStr(R.id.tv_basic_subsidy_type, "良种补贴申请");
        } else if ("JG".equals(subsidy.getType())) {
            hideView(ViewFindUtils.find(this, R.id.ll_jgzy), true);
            addTextViewByIdAndStr(R.id.tv_basic_subsidy_type, "机耕作业补贴申请");
        }
        addTextViewByIdAndStr(R.id.tv_basic_subsidy_code, Utils.checkNull(subsidy.getSubsidyCode()));
        addTextViewByIdAndStr(R.id.tv_basic_massif_code, Utils.checkNull(subsidy.getLandCode()));
        addTextViewByIdAndStr(R.id.tv_basic_appeal_time, Utils.checkNull(subsidy.getApplyTime()));
        addTextViewByIdAndStr(R.id.tv_basic_farmer_name, Utils.checkNull(subsidy.getSugarcaneFarmer()));
        addTextViewByIdAndStr(R.id.tv_basic_bank_id, Utils.checkNull(subsidy.getBankCard()));
        addTextViewByIdAndStr(R.id.tv_basic_variety, Utils.checkNull(subsidy.getSugarcaneVariety()));
        addTextViewByIdAndStr(R.id.tv_basic_price, Utils.checkNull(subsidy.getTractorPloughFee()));
        ImageView jgzyImg = (ImageView) ViewFindUtils.find(this, R.id.iv_jgzy_img);

        initFarmersAppealReason(subsidy.getRejectReason());

        Glide.with(mActivity)
                .load(subsidy.getTractorPloughImages())
                .into(jgzyImg);

        ImageView statusImg = (ImageView) ViewFindUtils.find(this, R.id.iv_status);

        Glide.with(this)
                .load(getStatusImgID(subsidy.getState()))
                .into(statusImg);

        // The preview loads the same getTractorPloughImages source into the popup, then centers it
        // and dims the window behind it.
        jgzyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView contentImg = pop.getContentView().findViewById(R.id.iv_content);

                Glide.with(mActivity)
                        .load(subsidy.getTractorPloughImages())
                        .into(contentImg);

                pop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, -1, -2);
                lucencyBackground();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a preview that is still open so the popup does not outlive the activity window it
        // is attached to.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A null reason hides the section. Any non-null string, even an empty one, produces exactly
     * one row without a badge, after the container has been cleared.
     */
    private void initFarmersAppealReason(String rejectReason){
        if (rejectReason == null) {
            hideViewId(R.id.ll_farmers_appeal_reason, true);
            return;
        }

        showViewById(R.id.ll_farmers_appeal_reason);

        LinearLayout linearLayout = (LinearLayout) ViewFindUtils.find(this, R.id.ll_farmer_info_content);
        linearLayout.removeAllViews();
        View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_subsidy_reson_item, linearLayout, false);
        addTextViewByIdAndStr(itemView, R.id.tv_content, Utils.checkNull(rejectReason));
        ImageView statusImg = (ImageView) ViewFindUtils.find(itemView, R.id.iv_status);
        statusImg.setVisibility(View.GONE);
        linearLayout.addView(itemView);
    }

    /**
     * Full-width, wrap-height popup. Outside touches do not close it, and every dismissal restores
     * the background through cancelBackground.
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
        // Dims the activity window by setting its alpha to 0.3 and adding FLAG_DIM_BEHIND.
        // cancelBackground reverses both changes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * popup关闭时背景恢复
     */
    public void cancelBackground() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    // DSH 待审核 YBH 已驳回 YTG 已通过 YFF 已发放
    private int getStatusImgID(String flowStatus){
        int resID = 0;

        switch (flowStatus) {
            case "DSH":
                resID = R.mipmap.zn_dsh;
                break;
            case "YTG":
                resID = R.mipmap.zn_ytg;
                break;
            case "YBH":
                resID = R.mipmap.zn_ybh;
                break;
            case "YFF":
                resID = R.mipmap.zn_yff;
                break;
        }

        return resID;
    }
}
