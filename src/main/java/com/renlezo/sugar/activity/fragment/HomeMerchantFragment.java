/*
 * Builds a merchant home page with one earnings card and two chart views, then fills the card from
 * a store report request. initSectionView replaces whatever roleContentView held and draws the
 * card at once with zero placeholders. refreshData fetches the report, and the callback stores it
 * in statResponse and redraws the card. Neither override calls the parent's version.
 */
package com.renlezo.sugar.activity.fragment;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.MerchantEarningResponse;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

/**
 * 商家首页
 */
public class HomeMerchantFragment extends HomeFragment {

    private View statView;
    /**
     * Null until the report loads; while it or its settle info is null, updateStatUI falls back to
     * "0" for each amount.
     */
    private MerchantEarningResponse statResponse;

    @Override
    protected void initSectionView() {
        roleContentView.removeAllViews();
        statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
        roleContentView.addView(statView);

        roleContentView.addView(getChartView("https://203.0.113.10:10001/PriceQuotation/salesToday"));
        roleContentView.addView(getChartView("https://203.0.113.10:10001/PriceQuotation/listApp"));

        // Drawn before any data arrives, so the card shows its zero values instead of being empty.
        updateStatUI();

        // 滚动到顶部
        mNestedScrollView.post(() -> mNestedScrollView.scrollTo(0, 0));
    }

    @Override
    protected void refreshData() {
        // 加载统计数据
        loadStatData();
    }

    private void loadStatData() {
        HttpUtil.get("store/getStoreReport", null,
                new ApiSubscriberCallBack<HttpResult<MerchantEarningResponse>>() {
                    @Override
                    public void onOk(HttpResult<MerchantEarningResponse> response) {
                        if (response.isSuccess()) {
                            statResponse = response.getData();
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
        // The card height becomes three fifths of the decoded background image height; an image
        // 500 pixels tall gives 300.
        params.height = (int) (BitmapFactory.decodeResource(getResources(), R.mipmap.index_stat_bg)
                .getHeight() * 3 / 5.0f);
        // Cleared first so each redraw replaces the previous settlement view instead of adding a
        // second one.
        layoutStatContent.removeAllViews();
        View incomeStatView = LayoutInflater.from(mActivity)
                .inflate(R.layout.adapter_home_stat_settlement, layoutStatContent, false);
        String monthPrice = "0";
        String settlePrice = "0";
        String unsettlePrice = "0";
        if (StringUtils.isNotNull(statResponse) && StringUtils.isNotNull(statResponse.getSettleInfo())) {
            monthPrice = statResponse.getSettleInfo().getTotalMoney();
            settlePrice = statResponse.getSettleInfo().getSettleMoney();
            unsettlePrice = statResponse.getSettleInfo().getNotSettleMoney();
        }
        // Each amount is passed to Utils.checkNull with the unit 元 as the second argument.
        addTextViewByIdAndStr(incomeStatView, R.id.tv_merchant_month_price, Utils.checkNull(monthPrice, "元"));
        addTextViewByIdAndStr(incomeStatView, R.id.tv_merchant_settlement_price, Utils.checkNull(settlePrice, "元"));
        addTextViewByIdAndStr(incomeStatView, R.id.tv_merchant_unsettlement_price, Utils.checkNull(unsettlePrice, "元"));
        layoutStatContent.addView(incomeStatView);
    }
}
