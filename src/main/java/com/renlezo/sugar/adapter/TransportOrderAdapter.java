/*
 * Binds transport waybill cards that expand in place to show details. convert turns the weigh-slip
 * type code into a label and looks up the truck-type id in truckTypeList, which the host supplies.
 * It then fills the card and sets the status text. Tapping a card flips the expand flag stored on
 * the Waybill and rebinds, so expansion survives recycling; farmer-role users also see a photo
 * upload button.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.order.TransportOrderUploadPhotoActivity;
import com.renlezo.sugar.bean.IdNameBean;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.utils.UserService;

import java.util.List;

public class TransportOrderAdapter extends BaseQuickAdapter<Waybill, BaseViewHolder> {

    /**
     * Id-to-name table for truck types. Until setTruckTypeList is called, or while it is empty,
     * the car model shows blank. Setting the table rebinds the rows already shown so their model
     * text fills in.
     */
    private List<IdNameBean> truckTypeList;

    public TransportOrderAdapter() {
        super(R.layout.adapter_trasnport_order);
    }

    public void setTruckTypeList(List<IdNameBean> truckTypeList) {
        this.truckTypeList = truckTypeList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Waybill item) {

        // Type codes 0, 1 and 2 map to the station, driver and factory weigh-slip labels; a null
        // or any other code leaves the type blank.
        String type = "";
        if (StringUtils.isNotNull(item.getType())) {
            if (item.getType() == 0) {
                type = "站点过磅单";
            } else if (item.getType() == 1) {
                type = "司机过磅单";
            } else if (item.getType() == 2) {
                type = "糖厂过磅单";
            }
        }

        String carModel = "";
        if (StringUtils.isNotEmpty(truckTypeList)) {
            // Linear search that stops at the first id matching the item's truck type, compared as
            // a long.
            for (IdNameBean idNameBean : truckTypeList) {
                if (idNameBean.getId() == item.getTruckType().longValue()) {
                    carModel = idNameBean.getName();
                    break;
                }
            }
        }

        // The order number is wrapped in full-width parentheses. Distance gets a km suffix when
        // present, and shows 无 otherwise.
        helper.setText(R.id.tv_order_no, "（" + item.getWaybillNumber() + "）")
                .setText(R.id.tv_order_sugar_spot, item.getSugarcaneSpot())
                .setText(R.id.tv_order_type, type)
                .setText(R.id.tv_order_car_no, item.getPlateNumber())
                .setText(R.id.tv_order_car_model, carModel)
                .setText(R.id.tv_order_driver_name, item.getDriverName())
                .setText(R.id.tv_order_driver_phone, item.getDriverPhone())
                .setText(R.id.tv_order_sugar_farmer_name, item.getFarmersName())
                .setText(R.id.tv_order_dispatch_time, item.getSendCreateTime())
                .setText(R.id.tv_order_sugar_varieties, item.getSugarcaneVarieties())
                .setText(R.id.tv_order_distance, StringUtils.isNotEmpty(item.getDistance()) ? item.getDistance() + "km" : "无")
                .setText(R.id.tv_order_contact_name, item.getSugarFactoryName())
                .setText(R.id.tv_order_contact_phone, item.getSugarFactoryPhone());
        // The text defaults to 待派车 and is overwritten for statuses 1 to 3. The colour is orange
        // only for status 0, so unknown statuses show 待派车 in blue.
        TextView statusTv = helper.getView(R.id.tv_order_status);
        statusTv.setText("待派车");
        statusTv.setTextColor(getContext().getResources().getColor(item.getStatus() == 0 ? R.color.orange : R.color.blue));
        if (item.getStatus() == 1) {
            statusTv.setText("已派车");
        } else if (item.getStatus() == 2) {
            statusTv.setText("已装车");
        } else if (item.getStatus() == 3) {
            statusTv.setText("已送达");
        }

        // Visibility is set on every bind from the item's flag, so a recycled holder never carries
        // another row's expanded state.
        helper.getView(R.id.layout_transport_order_detail).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);

        TextView photoUploadBtn = helper.getView(R.id.tv_order_photo_upload_btn);
        // UserService.isFarmerRole is read at bind time, so a role change shows only after the
        // rows rebind.
        photoUploadBtn.setVisibility(UserService.isFarmerRole() ? View.VISIBLE : View.GONE);
        photoUploadBtn.setOnClickListener(v -> {
            // getContext must be a BaseAppActivity, or this cast throws.
            TransportOrderUploadPhotoActivity.open((BaseAppActivity) getContext(), item.getId());
        });


        helper.getView(R.id.layout_transport_order_content).setOnClickListener(v -> {
            if (XClickUtil.isFastDoubleClick(v)) {
                return;
            }
            // notifyDataSetChanged rebinds every row, not only the tapped one.
            item.setExpand(!item.isExpand());
            notifyDataSetChanged();
        });

    }
}
