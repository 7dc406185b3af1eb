/*
 * Builds a site home page whose weight statistics card is drawn at once with zero placeholders and
 * redrawn when the real-time weight count arrives. refreshData, gated on isAudit, starts that
 * request together with loadCutOrders(10). The callback stores the result in weightStat before
 * redrawing, and a failed or unsuccessful response leaves the previous figures on screen.
 */
package com.renlezo.sugar.activity.fragment;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.SiteWeightStat;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

/**
 * 站点首页
 */
public class HomeSiteFragment extends HomeFragment {

    private View statView;

    /**
     * Null until the first successful request; while it is null the card shows 0 for all three
     * weights.
     */
    private SiteWeightStat weightStat;

    @Override
    protected void initSectionView() {
        // Clears everything first, so the statistics card is the only section built here.
        roleContentView.removeAllViews();
        statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
        roleContentView.addView(statView);

        updateStatUI();
    }

    @Override
    protected void refreshData() {
        // For users whose info does not report isAudit, neither the statistics nor the cut orders
        // are requested, so the card keeps its zero values.
        if (LoginUserMgr.getInstance().getUserInfo().isAudit()) {
            // 加载统计数据
            loadStatData();
            // 加载砍收单
            loadCutOrders(10);
        }
    }

    private void loadStatData() {
        HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyWeightTicket/realTimeCount", null,
                new ApiSubscriberCallBack<HttpResult<SiteWeightStat>>() {
                    @Override
                    public void onOk(HttpResult<SiteWeightStat> response) {
                        if (response.isSuccess()) {
                            weightStat = response.getData();
                            updateStatUI();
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

    private void updateStatUI() {
        LinearLayout layoutStatContent = ViewFindUtils.find(statView, R.id.layout_index_stat_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutStatContent.getLayoutParams();
        // Sized the same way as the merchant card: three fifths of the background image height, so
        // 400 pixels gives 240.
        params.height = (int) (BitmapFactory.decodeResource(getResources(), R.mipmap.index_stat_bg)
                .getHeight() * 3 / 5.0f);
        layoutStatContent.removeAllViews();
        View weightStatView = LayoutInflater.from(mActivity)
                .inflate(R.layout.adapter_home_stat_weight, layoutStatContent, false);
        String addCount = "0";
        String admissCount = "0";
        String leaveCount = "0";
        // Once a result is present, all three fields replace the "0" defaults: cumulative weight
        // goes to total, admission weight to coming and surplus weight to remain.
        if (StringUtils.isNotNull(weightStat)) {
            addCount = weightStat.getCumulativeWeight();
            admissCount = weightStat.getAdmissionWeight();
            leaveCount = weightStat.getSurplusWeight();
        }
        addTextViewByIdAndStr(weightStatView, R.id.tv_weight_total, addCount);
        addTextViewByIdAndStr(weightStatView, R.id.tv_weight_coming, admissCount);
        addTextViewByIdAndStr(weightStatView, R.id.tv_weight_remain, leaveCount);
        layoutStatContent.addView(weightStatView);
    }
}
