/*
 * Binds cut-ticket rows entirely through TransportService.setUpCutOrderRow, passing the activity
 * context, the holder, the item and the operate listener. The listener is only stored here and
 * handed over on each bind. Setting it later therefore reaches a row only when that row is bound
 * again.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.core.listener.OnCutOrderOperateListener;
import com.renlezo.sugar.utils.TransportService;

public class CutOrderAdapter extends BaseQuickAdapter<CutTicket, BaseViewHolder> {
    private OnCutOrderOperateListener onCutOrderOperateListener;


    public OnCutOrderOperateListener getOnCutOrderOperateListener() {
        return onCutOrderOperateListener;
    }

    public void setOnCutOrderOperateListener(OnCutOrderOperateListener onCutOrderOperateListener) {
        this.onCutOrderOperateListener = onCutOrderOperateListener;
    }

    public CutOrderAdapter() {
        super(R.layout.adapter_cut_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, CutTicket item) {
        // Casts the context to BaseAppActivity, so the hosting activity must be of that type.
        TransportService.setUpCutOrderRow((BaseAppActivity) getContext(), holder, item, getOnCutOrderOperateListener());
    }
}
