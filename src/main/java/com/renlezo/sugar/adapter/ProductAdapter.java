/*
 * Lays out product cards in two columns. Each card is half of the screen width after three margins
 * are taken off, and its cover is a fixed local image. The column is chosen by the parity of the
 * layout position.
 */
package com.renlezo.sugar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;

public class ProductAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public ProductAdapter() {
        super(R.layout.adapter_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean info) {

        ImageView ivCover = helper.getView(R.id.iv_product_cover);
        GlideUtil.loadRoundTopLocalImage(getContext(), R.mipmap.demo_product2, ivCover);

        // space is the common_12 dimension in pixels. Three of them make up the outer left margin,
        // the outer right margin and the gap between the two columns.
        int space = (int) getContext().getResources().getDimension(R.dimen.common_12);

        View layoutProduct = helper.getView(R.id.layout_product_content);
        // Example: a 1080 px screen with space 36 gives width 972, so each card is 486 px wide.
        int width = DeviceInfo.getScreenWidth((Activity) getContext()) - space * 3;

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width / 2, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.topMargin = space;

        // Even positions are the left column, with a full margin outside and half a margin toward
        // the gap. Odd positions mirror this, so the two halves add up to one full space between
        // the cards.
        if (helper.getLayoutPosition() % 2 == 0){
            params.leftMargin  = space;
            params.rightMargin = space / 2;
        }else {
            params.leftMargin  = space / 2;
            params.rightMargin = space;
        }

        layoutProduct.setLayoutParams(params);
    }


}
