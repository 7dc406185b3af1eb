/*
 * Feeds BannerBean items into a banner widget, one full-size, center-cropped image per page.
 * onCreateHolder creates each page's ImageView. onBindView then stores the bean on that view as a
 * tag, attaches the click handler and loads the image with the corner radius held in round.
 */
package com.renlezo.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class AppBannerAdapter extends BannerAdapter<BannerBean, AppBannerAdapter.BannerViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Corner radius passed to GlideUtil.loadRoundImage. It stays 0 unless setRound is called, and
     * only pages bound after that call use the new value.
     */
    private int round;

    public void setRound(int round) {
        this.round = round;
    }

    public AppBannerAdapter(Context context, List<BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AppBannerAdapter.BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // The tag ties the view to the bean it currently shows, because holders are reused for
        // other pages.
        holder.imageView.setTag(R.id.view_tag, data);
        holder.imageView.setOnClickListener(AppBannerAdapter.this::onClick);
        GlideUtil.loadRoundImage(context, data.getUrl(), 0, round, holder.imageView);
    }

    @Override
    public void onClick(View v) {
        BannerBean bean = (BannerBean) v.getTag(R.id.view_tag);
    }

    /**
     * Holds the ImageView that is also the page's root view.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
