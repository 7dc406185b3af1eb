/*
 * Shows a land-parcel confirmation section under the statistics that the parent fragment builds,
 * for users whose profile reports isAudit. initSectionView lays down a header with a "more" button
 * and an empty vertical container. refreshData fetches the first page of parcels, and the callback
 * stores them in landParcels and rebuilds the container row by row. Tapping a row opens its detail
 * screen and raises needRefreshLandParcel. onVisibleToUser consumes that flag to refetch the list
 * once the fragment is shown again, so changes made on the detail screen appear on return.
 */
package com.renlezo.sugar.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;

import java.util.HashMap;
import java.util.List;

/**
 * 地块管理确认首页
 */
public class HomeHamletFragment extends HomeStatFragment {

    /**
     * Header of the land section; its more button opens the parcel management screen with the
     * login token and, when known, the role id.
     */
    private View viewLandSection;
    private LinearLayout layoutLandParcel;
    /**
     * Last page of parcels returned by the server; null until the first successful load, and
     * replaced wholesale by each later one.
     */
    private List<LandParcel> landParcels;
    /**
     * Set when a row is tapped and cleared in onVisibleToUser, so each visit to a detail screen
     * triggers at most one reload.
     */
    private boolean needRefreshLandParcel;

    @Override
    protected void initSectionView() {
        // The parent's sections are built first, so the land section is appended after them in
        // roleContentView.
        super.initSectionView();
        viewLandSection = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
        ViewFindUtils.find(viewLandSection, R.id.tv_section_more_btn).setOnClickListener(v -> {
            // Ignores a rapid second tap so the management screen is not opened twice.
            if (XClickUtil.isFastDoubleClick(v)) {
                return;
            }
            Intent intent = new Intent(mActivity, MassifManageAdminActivity.class);
            intent.putExtra("token", LoginUserMgr.getInstance().getToken());
            AppUserRole appRole = UserService.getUserAppRole();
            // The identity extra is sent only when a role is known; otherwise the target screen
            // receives just the token.
            if (StringUtils.isNotNull(appRole)) {
                intent.putExtra("identity", String.valueOf(appRole.getId()));
            }
            mActivity.forward(intent);
        });
        addTextViewByIdAndStr(viewLandSection, R.id.tv_section_title, "地块确认");
        roleContentView.addView(viewLandSection);
        // Rows go into this container rather than into roleContentView, so updateLandParceUI can
        // clear and refill the list without touching the header or the parent's sections.
        layoutLandParcel = new LinearLayout(mActivity);
        layoutLandParcel.setOrientation(LinearLayout.VERTICAL);
        roleContentView.addView(layoutLandParcel);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Parcels are requested only for users whose info reports isAudit; for others the
        // container keeps whatever it holds, which is nothing unless an earlier load filled it.
        if (LoginUserMgr.getInstance().getUserInfo().isAudit()) {
            loadUnconfirmLands();
        }
    }

    /**
     * 加载待确认的地块
     */
    private void loadUnconfirmLands() {
        HashMap<String, Object> params = new HashMap<>(2);
        // Requests page 1 of tab type 1 with a page size of 10; no later page is ever requested
        // here, so rows beyond the first page never show.
        params.put("tabType", 1);
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        HttpUtil.get("https://203.0.113.10:28687/",
                "purchase/parcel/queryParcelList", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<LandParcel>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<LandParcel>> response) {
                        // On a non-success result the old landParcels and rows stay as they were,
                        // and the host activity handles the response; the cast requires mActivity
                        // to be a BaseAppActivity.
                        if (response.isSuccess()) {
                            landParcels = response.getData().getRecords();
                            updateLandParceUI();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(response);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    private void updateLandParceUI() {
        // Clearing first makes each call a full rebuild, so repeated loads replace the rows
        // instead of stacking them.
        layoutLandParcel.removeAllViews();
        // The null check in the loop condition turns a missing record list into an empty container
        // rather than an exception.
        for (int i = 0; landParcels != null && i < landParcels.size(); i++) {
            final View fieldView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_land_parcel, layoutLandParcel, false);
            layoutLandParcel.addView(fieldView);
            LandParcel landParcel = landParcels.get(i);
            // Rows are numbered from 1 by list position, so the third parcel shows 3.
            addTextViewByIdAndStr(fieldView, R.id.tv_field_seq, String.valueOf(i + 1));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_farmer, String.format("蔗农: %s", Utils.checkNull(landParcel.getFarmersName())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_code, String.format("地块编号: %s", Utils.checkNull(landParcel.getParcelCode())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_product, String.format("品种: %s", Utils.checkNull(landParcel.getVarieties())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_area, String.format("面积: %s亩", Utils.checkNull(landParcel.getArea())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_output, String.format("产量预估: %s吨", Utils.checkNull(landParcel.getPredict())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_sow_time, String.format("播种时间: %s", Utils.checkNull(landParcel.getPlantDate())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_yell_time, String.format("预计砍收时间: %s", Utils.checkNull(landParcel.getEstimatedHarvestDate())));
            addTextViewByIdAndStr(fieldView, R.id.tv_field_address, String.format("所在地区: %s", Utils.checkNull(landParcel.getFullArea())));
            // 设置地块审核状态 1已确认 2不通过 其他待确认
            final TextView viewStatus = ViewFindUtils.find(fieldView, R.id.tv_field_status);
            // Status 1 gets the accent colour on light blue and 2 gets white on orange; any other
            // value, such as 0 or 3, falls through to the gray pending style.
            if (landParcel.getAuditStatus() == 1) {
                viewStatus.setText("已确认");
                viewStatus.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                viewStatus.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_bg_style);
            } else if (landParcel.getAuditStatus() == 2) {
                viewStatus.setText("不通过");
                viewStatus.setTextColor(getContext().getResources().getColor(R.color.white));
                viewStatus.setBackgroundResource(R.drawable.app_round_corner_2dp_orange_bg_style);
            } else {
                viewStatus.setText("待确认");
                viewStatus.setTextColor(getContext().getResources().getColor(R.color.content_gray_color));
                viewStatus.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_gray_bg_style);
            }

            // fieldView添加监听事件
            final View fieldContentView = ViewFindUtils.find(fieldView, R.id.layout_field_content);
            fieldContentView.setOnClickListener(v -> {
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // 标识需要刷新数据
                needRefreshLandParcel = true;

                Intent intent = new Intent(getContext(), MassifDetailActivity.class);
                // The parcel id travels as a string extra named massifId, together with the token
                // and the optional identity.
                intent.putExtra("massifId", String.valueOf(landParcel.getId()));
                intent.putExtra("token", LoginUserMgr.getInstance().getToken());
                AppUserRole appRole = UserService.getUserAppRole();
                if (StringUtils.isNotNull(appRole)) {
                    intent.putExtra("identity", String.valueOf(appRole.getId()));
                }
                mActivity.forward(intent);
            });
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The flag is cleared before loading, so a second visibility event during the request does
        // not start another one.
        if (needRefreshLandParcel) {
            needRefreshLandParcel = false;
            loadUnconfirmLands();
        }
    }
}
