/*
 * Binds each FarmerUser to an adapter_farmer row with name, phone, a masked ID number and an
 * avatar loaded through GlideUtil. It also registers one child view id, so clicks on that view
 * reach the adapter's child-click listener.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.FarmerUser;

public class FarmerAdapter extends BaseQuickAdapter<FarmerUser, BaseViewHolder> {

    public FarmerAdapter() {
        super(R.layout.adapter_farmer);
        addChildClickViewIds(R.id.iv_farmer_phone_cal_btn);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FarmerUser farmerUser) {
        String idCard = farmerUser.getIdCard();
        // Keeps the first five characters and appends thirteen asterisks whatever the real length,
        // so an 18-character number still shows 18 characters. Values of five characters or fewer,
        // or empty ones, are shown unmasked.
        if (StringUtils.isNotEmpty(idCard) && idCard.length() > 5) {
            idCard = idCard.substring(0, 5) + "*************";
        }
        baseViewHolder.setText(R.id.tv_farmer_name, farmerUser.getNickname())
                .setText(R.id.tv_farmer_mobile, farmerUser.getPhone())
                .setText(R.id.tv_farmer_idcard, idCard);
        ImageView ivFarmerAvatar = baseViewHolder.getView(R.id.iv_farmer_avatar);
        GlideUtil.loadImage(getContext(), farmerUser.getIcon(), R.mipmap.default_avatar, ivFarmerAvatar);
    }
}
