/*
 * Binds SearchProduct results into the same card layout used for labour listings. Each product's
 * name, picture, distance, price, score, company and auth flag go into the matching labour fields.
 * Fields a product has no value for are set to empty text or hidden.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.mall.SearchProduct;

public class LabourSearchAdapter extends BaseQuickAdapter<SearchProduct, BaseViewHolder> {

    public LabourSearchAdapter() {
        super(R.layout.adapter_labour);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProduct item) {
        ImageView labourCover = helper.getView(R.id.iv_labour_cover);
        GlideUtil.loadRoundImage(getContext(), item.getPic(), 0, 2, labourCover);
        // Distance is shown exactly as the product supplies it, without the distance formatting
        // used in the labour list.
        helper.setText(R.id.tv_labour_title, item.getName())
                .setText(R.id.tv_labour_distance, String.format("距离: %s", item.getDistance()))
                .setText(R.id.tv_labour_price, String.format("¥%s", StringUtils.isNotEmpty(item.getPrice()) ? item.getPrice() : ""))
                .setText(R.id.tv_labour_price_unit, "")
                .setText(R.id.tv_labour_settlement_type, "")
                .setText(R.id.tv_labour_trade_info, "")
                .setText(R.id.tv_labour_score, String.format("%.1f分", item.getScore()))
                .setText(R.id.tv_labour_address, item.getCompanyName());
        helper.setVisible(R.id.tv_labour_auth, item.getIsAuth() == 1);
        // The settlement type label is always hidden for search results.
        helper.setVisible(R.id.tv_labour_settlement_type, false);
    }
}
