/*
 * Feeds a banner carousel with SubsidyPublicity items: each page shows a title and an image, and
 * tapping the image opens SubsidyPublicityDetailActivity for that item. The adapter is itself the
 * click listener and finds the tapped item through a view tag set at bind time, so one listener
 * serves every page.
 */
package com.renlezo.sugar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.app.subsidy.SubsidyPublicityDetailActivity;
import com.renlezo.sugar.bean.SubsidyPublicity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class PublicityBannerAdapter extends BannerAdapter<SubsidyPublicity, PublicityBannerAdapter.BannerViewHolder>
        implements View.OnClickListener{

    /**
     * Must be an Activity for inflating pages and a BaseActivity for opening the detail screen,
     * since both casts are unchecked.
     */
    private Context context;

    public PublicityBannerAdapter(Context context, List<SubsidyPublicity> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params from the XML root, so match-parent
        // params are set by hand to make the page fill the banner.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.adapter_publicity_banner, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, SubsidyPublicity data, int position, int size) {

        // The tag is rewritten on every bind, so a recycled page always opens the item it
        // currently shows.
        holder.ivBanner.setTag(R.id.view_tag, data);
        holder.ivBanner.setOnClickListener(this::onClick);

        holder.tvTitle.setText(data.getName());
        GlideUtil.loadImage(context, data.getImage(), 0, holder.ivBanner);
    }

    @Override
    public void onClick(View v) {
        SubsidyPublicity data = (SubsidyPublicity) v.getTag(R.id.view_tag);
        SubsidyPublicityDetailActivity.open((BaseActivity) context, data);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBanner;
        TextView tvTitle;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ivBanner = ViewFindUtils.find(itemView, R.id.iv_banner);
            tvTitle = ViewFindUtils.find(itemView, R.id.tv_title);
        }
    }
}
