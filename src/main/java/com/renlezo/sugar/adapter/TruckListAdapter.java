/*
 * Shows truck rows with a rounded cover image, plate number, enabled state, driver name, phone and
 * model.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.Truck;

public class TruckListAdapter extends BaseQuickAdapter<Truck, BaseViewHolder> {

    public TruckListAdapter() {
        super(R.layout.adapter_truck);
        // Registers the phone text as a child click view, so taps on it go to the host's child
        // click listener instead of being handled here.
        addChildClickViewIds(R.id.tv_vehicle_driver_mobile);
    }

    @Override
    protected void convert(BaseViewHolder helper, Truck item) {

        ImageView coverIv = helper.getView(R.id.iv_vehicle_cover);
        // Passes car_place_holder as the placeholder image and 2 as the rounding value.
        GlideUtil.loadRoundImage(getContext(), item.getImgUrl(), R.mipmap.car_place_holder, 2, coverIv);

        // Status 1 reads 启用 and any other value reads 禁用; an empty truck model shows 无.
        helper.setText(R.id.tv_vehicle_number, String.format("车牌号: %s", item.getPlateNumber()))
                .setText(R.id.tv_vehicle_status, item.getStatus() == 1 ? "启用" : "禁用")
                .setText(R.id.tv_vehicle_driver_name, String.format("司机: %s", item.getDriverName()))
                .setText(R.id.tv_vehicle_driver_mobile, String.format("电话: %s", item.getPhone()))
                .setText(R.id.tv_vehicle_model, String.format("型号: %s", StringUtils.isNotEmpty(item.getTruckModel()) ? item.getTruckModel() : "无"));

    }
}
