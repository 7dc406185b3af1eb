/*
 * Lists ChainTruck vehicles with a rounded photo, plate number, enabled state, driver name, driver
 * phone and model.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.ChainTruck;

public class ChainTruckAdapter extends BaseQuickAdapter<ChainTruck, BaseViewHolder> {

    public ChainTruckAdapter() {
        super(R.layout.adapter_truck);
        // Registers the driver phone text for the adapter's child click callback, so a listener
        // set on the adapter receives taps on that view.
        addChildClickViewIds(R.id.tv_vehicle_driver_mobile);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainTruck item) {
        ImageView cover = helper.getView(R.id.iv_vehicle_cover);
        // Loads the car photo with a corner radius of 2 and passes the car_place_holder resource.
        GlideUtil.loadRoundImage(getContext(), item.getCarPhoto(), R.mipmap.car_place_holder, 2, cover);
        // The status reads 启用 only for the exact string enable, and any other value, null
        // included, shows 禁用. The model goes through Utils.checkNull before it is formatted.
        helper.setText(R.id.tv_vehicle_number, String.format("车牌号: %s", item.getCarCode()))
                .setText(R.id.tv_vehicle_status, "enable".equals(item.getStatus()) ? "启用" : "禁用")
                .setText(R.id.tv_vehicle_driver_name, String.format("司机: %s", item.getName()))
                .setText(R.id.tv_vehicle_driver_mobile, String.format("电话: %s", item.getPhone()))
                .setText(R.id.tv_vehicle_model, String.format("型号: %s", Utils.checkNull(item.getCarType())));
    }
}
