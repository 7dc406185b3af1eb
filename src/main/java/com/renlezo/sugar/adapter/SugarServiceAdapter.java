/*
 * Lays out product cards in a two-column grid. Each cover is sized as a square taking half the
 * usable screen width, and the demo images alternate by position.
 */
package com.renlezo.sugar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;

public class SugarServiceAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {


    public SugarServiceAdapter() {
        super(R.layout.adapter_sugar_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        // Width math: with padding P of 12dp, subtract P from each screen edge, then half a P for
        // the gap, and split the rest in two. For example, a 1080px screen with P = 36px gives
        // 1080 - 72 = 1008, then (1008 - 18) / 2 = 495px per card.
        int padding = (int) getContext().getResources().getDimension(R.dimen.dp_12);
        // getContext must be an Activity here, or this cast throws.
        int width = DeviceInfo.getScreenWidth((Activity) getContext()) - padding - padding;
        width = (width - (padding / 2)) / 2;

        // 设置产品封面宽高
        ImageView productCoverIv = helper.getView(R.id.iv_product_cover);
        productCoverIv.setLayoutParams(new FrameLayout.LayoutParams(width, width));

        // 设置图片
        GlideUtil.loadRoundLocalImage(getContext(), helper.getAdapterPosition() % 2 == 0 ? R.mipmap.demo_product2 : R.mipmap.demo_product3,2, productCoverIv);

        // 设置产品信息布局宽度
        View productContentLayout = helper.getView(R.id.layout_product_content);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding / 2;
        // Even layout positions get a quarter-P left margin and a full-P right margin; odd
        // positions get the reverse.
        if (helper.getLayoutPosition() % 2 == 0) {
            lp.leftMargin = padding / 4;
            lp.rightMargin = padding;
        } else {
            lp.leftMargin = padding;
            lp.rightMargin = padding / 4;
        }
        productContentLayout.setLayoutParams(lp);
    }

}
