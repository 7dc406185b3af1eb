/*
 * Draws the home statistics grid for the government role and the default role: a section whose
 * content is a grid of stat cells, three per row. refreshData, only for users whose audit flag is
 * set, issues three requests, and each success stores one IndexStat and redraws the whole grid
 * from all three fields. Any field still null is replaced with an empty IndexStat before drawing,
 * so the grid can be drawn before, between and after the replies.
 */
package com.renlezo.sugar.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.IndexStat;
import com.renlezo.sugar.bean.StatItem;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeStatFragment extends HomeFragment {

    /**
     * statData feeds both variants. dispatchStat and jinChangStat are only read for the
     * non-government layout.
     */
    private IndexStat statData, dispatchStat, jinChangStat;
    private List<StatItem> statItems;
    private View statView;

    /**
     * Inflates the section shell and draws the grid once with whatever data is held, which is
     * empty placeholders on the first call.
     */
    @Override
    protected void initSectionView() {
        roleContentView.removeAllViews();
        statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
        roleContentView.addView(statView);
        updateStatView();
    }

    @Override
    protected void refreshData() {
        if (LoginUserMgr.getInstance().getUserInfo().isAudit()) {
            loadStatData();
        }
    }

    /**
     * Branches on whether this instance is a HomeGovFragment subclass. The government variant
     * shows three totals without the "+new" line and sizes the content area to half the height of
     * the background image. The default variant shows six cells that also use the dispatch and
     * intake stats.
     */
    private void updateStatView() {
        LinearLayout layoutContent = (LinearLayout) ViewFindUtils.find(statView, R.id.layout_index_stat_content);
        layoutContent.removeAllViews();
        if (statData == null) statData = new IndexStat();
        boolean isGov = (this instanceof HomeGovFragment);
        if (isGov) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_stat_bg);
            ((LinearLayout.LayoutParams) layoutContent.getLayoutParams()).height = bitmap.getHeight() / 2;
        } else {
            if (dispatchStat == null) dispatchStat = new IndexStat();
            if (jinChangStat == null) jinChangStat = new IndexStat();
        }
        if (isGov) {
            statItems = new ArrayList<>(3);
            statItems.add(new StatItem("种植面积（亩）", statData.getPlantingArea(), ""));
            statItems.add(new StatItem("订单签订数", statData.getContractCount(), statData.getContractCountNew()));
            statItems.add(new StatItem("签约面积（亩）", statData.getArea(), statData.getAreaNew()));
        } else {
            statItems = new ArrayList<>(6);
            statItems.add(new StatItem("签约蔗户数", statData.getFarmerCount(), statData.getFarmerCountNew()));
            statItems.add(new StatItem("订单合同数", statData.getContractCount(), statData.getContractCountNew()));
            statItems.add(new StatItem("上报面积(亩)", statData.getArea(), statData.getAreaNew()));
            statItems.add(new StatItem("砍票数量", statData.getCutTicketCount(), statData.getCutTicketCountNew()));
            statItems.add(new StatItem("派车数量", dispatchStat.getSendCarNum(), dispatchStat.getDaySendCarNum()));
            statItems.add(new StatItem("进厂数量(吨)", jinChangStat.getTodayCount(), jinChangStat.getTodayCount()));
        }
        // Rows are the item count divided by three, rounded up: 3 items give 1 row, 6 give 2. Each
        // cell is a third of the screen width minus two paddings.
        int loop = (int) Math.ceil(statItems.size() / 3f);
        int padding = (int) mActivity.getResources().getDimension(R.dimen.dp_14);
        int width = (int) ((DeviceInfo.getScreenWidth(mActivity) - padding * 2) / 3f);
        for (int i = 0; i < loop; i++) {
            //一行
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setLayoutParams(new LinearLayout.LayoutParams(width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            //最后一行不满足3个
            int k = i * 3;
            // Fills the last row with only what is left. With 4 items, row 1 has k = 3, and since
            // 6 < 4 is false, count = 4 - 3 = 1. With 6 items, row 1 gives 6 < 6 false, so count =
            // 3.
            int count = k + 3 < statItems.size() ? 3 : statItems.size() - k;
            for (int j = 0; j < count; j++) {
                View view = mActivity.getLayoutInflater().inflate(R.layout.adapter_home_stat, layout, false);
                TextView tvTitle = (TextView) ViewFindUtils.find(view, R.id.tv_data_stat_title);
                TextView tvCount = (TextView) ViewFindUtils.find(view, R.id.tv_data_stat_count);
                TextView tvNewCount = (TextView) ViewFindUtils.find(view, R.id.tv_data_stat_new_count);
                if (isGov) ViewFindUtils.find(view, R.id.layout_data_stat_new).setVisibility(View.GONE);
                StatItem item = statItems.get(k + j);
                tvTitle.setText(item.getName());
                tvCount.setText(Utils.checkNull(item.getValue(), "", "0"));
                tvNewCount.setText("+" + Utils.checkNull(item.getNewValue(), "", "0"));
                layout.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A vertical divider image goes between cells but not after the last one in a row.
                if (j != count - 1) {
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dp_2), ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setImageResource(R.mipmap.index_stat_vertical_line);
                    layout.addView(imageView);
                }
            }
            layoutContent.addView(layout);
        }
    }

    private void loadStatData() {
        // Three independent requests whose replies may arrive in any order. This one stores
        // statData and redraws the grid.
        HttpUtil.get("https://203.0.113.1:28687/", "share/getRealTimeDataStatistics", null,
                new ApiSubscriberCallBack<HttpResult<IndexStat>>() {

                    @Override
                    public void onOk(HttpResult<IndexStat> result) {
                        if (result.isSuccess()) {
                            statData = result.getData();
                            updateStatView();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });

        // Stores the intake figures (jinChangStat) and redraws. A success whose data is null is
        // still drawn, because updateStatView replaces the null with an empty IndexStat.
        HttpUtil.get("https://203.0.113.1:65006/", "supply/supplyWeightTicket/getCount", null,
                new ApiSubscriberCallBack<HttpResult<IndexStat>>() {

                    @Override
                    public void onOk(HttpResult<IndexStat> result) {
                        if (result.isSuccess()) {
                            jinChangStat = result.getData();
                            updateStatView();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });

        // Stores the dispatch figures. All three callbacks redraw the full grid, so whichever
        // reply arrives last decides the final state.
        HttpUtil.get("https://203.0.113.1:28681/api/", "transportation/waybill/getHomeStatistics", null,
                new ApiSubscriberCallBack<HttpResult<IndexStat>>() {

                    @Override
                    public void onOk(HttpResult<IndexStat> result) {
                        if (result.isSuccess()) {
                            dispatchStat = result.getData();
                            updateStatView();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

}
