/*
 * Shows mediation feedback rows with the title, reason, the person who gave feedback, their phone
 * and the time. Action buttons are set by status. Status 0 shows the handle and report buttons,
 * and any other status shows only the detail button. All three buttons are registered as
 * child-click views, so taps reach the base adapter's child-click listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.Mediate;

public class FactoryMediateAdapter extends BaseQuickAdapter<Mediate, BaseViewHolder> {
    public FactoryMediateAdapter() {
        super(R.layout.adapter_factory_mediate);
        addChildClickViewIds(R.id.tv_mediate_handle_btn, R.id.tv_mediate_report_btn, R.id.tv_mediate_detail_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mediate item) {
        helper.setText(R.id.tv_mediate_title, item.getTitle())
                .setText(R.id.tv_mediate_content, item.getReason())
                .setText(R.id.tv_mediate_create_user, String.format("反馈人: %s", item.getSugarcaneName()))
                .setText(R.id.tv_mediate_create_phone, String.format("联系电话: %s", item.getSugarcanePhone()))
                .setText(R.id.tv_mediate_time, item.getCreateTime());
        // The unread icon is hidden on every row, whatever the item holds.
        helper.setVisible(R.id.iv_mediate_unread_icon, false);

        TextView tv_mediate_handle_btn = helper.getView(R.id.tv_mediate_handle_btn);
        TextView tv_mediate_report_btn = helper.getView(R.id.tv_mediate_report_btn);
        TextView tv_mediate_detail_btn = helper.getView(R.id.tv_mediate_detail_btn);

        // All three visibilities are set on every bind, so recycled rows never keep buttons from
        // an item with another status.
        tv_mediate_handle_btn.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        tv_mediate_report_btn.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        tv_mediate_detail_btn.setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);
    }
}
