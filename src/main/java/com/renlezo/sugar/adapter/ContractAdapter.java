/*
 * Lists ContractBean items and leaves most of each card's content and action buttons to
 * ContractService.setUpContractUI, together with the adapter's OnContractOperateListener. Tapping
 * the content area toggles the item's expand flag, which shows or hides the sign date and expiry
 * date rows.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.core.listener.OnContractOperateListener;
import com.renlezo.sugar.utils.ContractService;

public class ContractAdapter extends BaseQuickAdapter<ContractBean, BaseViewHolder> {

    /**
     * Fetched on each bind and handed to ContractService, so set it before the list is shown.
     */
    private OnContractOperateListener onContractOperateListener;

    public ContractAdapter() {
        super(R.layout.adapter_contract);
    }

    public OnContractOperateListener getOnContractOperateListener() {
        return onContractOperateListener;
    }

    public void setOnContractOperateListener(OnContractOperateListener onContractOperateListener) {
        this.onContractOperateListener = onContractOperateListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractBean item) {
        ContractService.setUpContractUI((BaseAppActivity) getContext(), helper, item, getOnContractOperateListener());
        helper.getView(R.id.layout_contract_sign_date).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.layout_contract_expire_date).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.layout_contract_content).setOnClickListener(v -> {
            // Fast repeated taps are ignored, so a double tap does not expand and collapse the
            // card at once.
            if (XClickUtil.isFastDoubleClick(v))
                return;
            // The expanded state lives in the bean rather than the view, so it survives recycling,
            // and notifyDataSetChanged rebinds every row to apply it.
            item.setExpand(!item.isExpand());
            notifyDataSetChanged();
        });
    }
}
