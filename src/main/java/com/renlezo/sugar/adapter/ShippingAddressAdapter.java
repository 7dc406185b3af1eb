/*
 * Lists shipping addresses with the recipient's name, the phone and a full address built from
 * province, city, region and detail. The default flag shows only when getDefaultStatus() is 1, the
 * selected flag is hidden in every row, and the edit icon is a child click view for the caller.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.ShippingAddress;

public class ShippingAddressAdapter extends BaseQuickAdapter<ShippingAddress, BaseViewHolder> {

    public ShippingAddressAdapter() {
        super(R.layout.adapter_shipping_address);
        addChildClickViewIds(R.id.iv_address_edit_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShippingAddress address) {
        // The four address parts are joined with no separator; for example, parts A, B, C and D
        // show as ABCD.
        helper.setText(R.id.tv_address_username, address.getName())
                .setText(R.id.tv_address_mobile, address.getPhoneNumber())
                .setText(R.id.tv_address_info,
                        String.format("%s%s%s%s",
                                address.getProvince(), address.getCity(), address.getRegion(), address.getDetailAddress()));

        ((TextView)helper.getView(R.id.tv_address_default_flag)).setVisibility(
                address.getDefaultStatus() == 1 ? View.VISIBLE : View.GONE);

        ((TextView)helper.getView(R.id.tv_address_selected_flag)).setVisibility(View.GONE);

        addChildClickViewIds(R.id.iv_address_edit_btn);
    }
}
