/*
 * Renders a waybill's location records as a timeline. The row at layout position 0 is highlighted
 * in orange, later rows use the regular title and value colours, and a state-3 node gets the
 * larger icon_location_ok image. Each row shows the state name, the address and the update time to
 * the minute.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.WaybillLocation;

import java.util.Date;

public class TransitOrderTrackAdapter extends BaseQuickAdapter<WaybillLocation, BaseViewHolder> {

    public TransitOrderTrackAdapter() {
        super(R.layout.adapter_transit_order_track);
    }

    /**
     * Indexed directly by WaybillLocation state: 0 已出发, 1 途径, 2 行驶中, 3 已到达.
     */
    private final String[] states = {
            "已出发", "途径", "行驶中", "已到达"
    };

    @Override
    protected void convert(BaseViewHolder helper, WaybillLocation item) {
        TextView nodeNameTv = helper.getView(R.id.tv_order_track_node_name);
        TextView nodeAddressTv = helper.getView(R.id.tv_order_track_content);
        ImageView nodeIconIv = helper.getView(R.id.iv_order_track_node_icon);


        int orangeColor = getContext().getResources().getColor(R.color.orange);
        int titleColor = getContext().getResources().getColor(R.color.title_color);
        int valueColor = getContext().getResources().getColor(R.color.value_color);

        // Only layout position 0 uses orange for the node name and the title colour for the
        // address; other rows use the title and value colours.
        nodeNameTv.setTextColor(helper.getLayoutPosition() != 0 ? titleColor : orangeColor);

        nodeAddressTv.setTextColor(helper.getLayoutPosition() != 0 ? valueColor : titleColor);

        // The icon's existing LinearLayout params are edited in place, which needs the icon's
        // parent to be a LinearLayout. Both branches set width and height, so a recycled row never
        // keeps the other branch's size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodeIconIv.getLayoutParams();
        // State 3 gets a 20dp icon. Every other state gets a 10dp dot, filled orange on the first
        // row and with the placeholder colour elsewhere.
        if (item.getState() == 3) {
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_20);
            layoutParams.height = layoutParams.width;
            nodeIconIv.setImageResource(R.mipmap.icon_location_ok);
        } else {
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_10);
            layoutParams.height = layoutParams.width;

            nodeIconIv.setImageResource(helper.getLayoutPosition() != 0 ? R.color.placeholder_color : R.color.orange);
        }


        // A state at or past the array length shows an empty name instead of indexing out of
        // range.
        nodeNameTv.setText(item.getState() >= states.length ? "" : states[item.getState()]);
        nodeAddressTv.setText(item.getAddress());
        // new Date reads updateTime as epoch milliseconds.
        helper.setText(R.id.tv_order_track_time, DateUtils.formatDate(new Date(item.getUpdateTime()), "yyyy-MM-dd HH:mm"));
    }
}
