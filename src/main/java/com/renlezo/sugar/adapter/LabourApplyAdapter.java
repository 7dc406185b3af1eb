/*
 * Binds LabourApply rows that show the applicant's avatar, name, phone and apply time, with offer
 * and reject buttons shown according to status. Taps on the phone, chat, offer and reject views
 * are registered as child clicks, so the host handles them through the adapter's child click
 * listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.LabourApply;

public class LabourApplyAdapter extends BaseQuickAdapter<LabourApply, BaseViewHolder> {

    public LabourApplyAdapter() {
        super(R.layout.adapter_labour_apply);
        // These ids must be registered for child click events to reach the listener set on this
        // adapter.
        addChildClickViewIds(R.id.tv_labour_apply_user_mobile, R.id.tv_labour_apply_chat_btn,
                R.id.tv_labour_apply_offer_btn, R.id.tv_labour_apply_reject_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabourApply item) {
        ImageView labourHead = helper.getView(R.id.iv_labour_apply_user_avatar);
        // Loads the avatar with rounded corners into the row's image view.
        GlideUtil.loadRoundImage(getContext(), item.getIcon(), 0, 2, labourHead);
        helper.setText(R.id.tv_labour_apply_user_name, item.getNickname())
                .setText(R.id.tv_labour_apply_user_mobile, String.format("联系电话: %s", item.getPhone()))
                .setText(R.id.tv_labour_apply_time, item.getCreateTime());
        TextView offerBtn = helper.getView(R.id.tv_labour_apply_offer_btn);
        TextView rejectBtn = helper.getView(R.id.tv_labour_apply_reject_btn);
        // Status 2 hides the offer button and status 3 hides the reject button. Other statuses
        // show both buttons.
        offerBtn.setVisibility(View.VISIBLE);
        rejectBtn.setVisibility(View.VISIBLE);
        // Both buttons were made visible just above, so a recycled row whose button was hidden for
        // an earlier item gets it back unless this item's status hides it again.
        switch (item.getStatus()) {
            case 2:
                offerBtn.setVisibility(View.GONE);
                break;
            case 3:
                rejectBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
