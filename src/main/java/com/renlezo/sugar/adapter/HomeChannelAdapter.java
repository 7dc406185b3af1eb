/*
 * Binds ChannelBean items into a grid of channel buttons, each with an icon, a name and an
 * optional red dot. Red-dot counts are kept in a map filled by putUnHandleCount and read during
 * binding. Item width is computed from the screen width so four or five items fit in a row. A tap
 * is filtered against fast double clicks and then passed to ChannelService. The context must be a
 * BaseAppActivity, since binding and clicks cast it to Activity and BaseAppActivity.
 */
package com.renlezo.sugar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.utils.ChannelService;

import java.util.HashMap;
import java.util.Map;

public class HomeChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    /**
     * Unhandled counts keyed by the value compared against ChannelBean.getId() during binding.
     */
    private Map<Integer, Integer> redDotMap = new HashMap<>();

    public HomeChannelAdapter() {
        super(R.layout.adapter_channel_item);
    }

    /**
     * Only stores the count. No refresh is triggered, so rows already on screen keep their old dot
     * until they are bound again.
     */
    public void putUnHandleCount(int type, int unHandleCount) {
        redDotMap.put(type, unHandleCount);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelBean channelBean) {
        // The edit button in the shared item layout is always hidden in this list.
        baseViewHolder.getView(R.id.iv_channel_edit_btn).setVisibility(View.GONE);
        ImageView channelIcon = baseViewHolder.getView(R.id.iv_channel_icon);
        TextView channelName = baseViewHolder.getView(R.id.tv_channel_name);
        View redDot = baseViewHolder.getView(R.id.layout_channel_red_dot);
        channelName.setText(channelBean.getName());

        // A non-empty image URL is loaded with Glide; otherwise the bean's local icon resource is
        // used.
        if (!StringUtils.isEmpty(channelBean.getImgUrl())) {
            Glide.with(channelIcon).load(channelBean.getImgUrl()).into(channelIcon);
        } else {
            channelIcon.setImageResource(channelBean.getIconId());
        }
        // The dot shows only when a count exists for this id and is above zero; a missing key or 0
        // hides it.
        redDot.setVisibility(StringUtils.isNotNull(redDotMap.get(channelBean.getId()))
                && redDotMap.get(channelBean.getId()) > 0 ? View.VISIBLE : View.GONE);
        View channelContent = baseViewHolder.getView(R.id.layout_channel_content);
        channelContent.setBackgroundResource(R.color.transparent);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) channelContent.getLayoutParams();
        // Width equals the screen width minus two dp_14 margins, divided by 4 when there are fewer
        // than 5 items and by 5 otherwise. For example, with a 1080px screen and dp_14 at 42px,
        // the result is (1080 - 84) / 5 = 199.2, truncated to 199.
        layoutParams.width = (int) ((DeviceInfo.getScreenWidth((Activity) getContext())
                - (getContext().getResources().getDimension(R.dimen.dp_14) * 2)) /
                (getItemCount() < 5 ? 4 : 5));
        channelContent.setOnClickListener(view -> {
            // Rapid repeat taps on the same view are ignored, so a channel is not opened twice.
            if (XClickUtil.isFastDoubleClick(view)) {
                return;
            }
            ChannelService.onChannelClick((BaseAppActivity) getContext(), channelBean);
        });
    }

}
