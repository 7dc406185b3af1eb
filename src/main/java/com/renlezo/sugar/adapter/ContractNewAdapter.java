/*
 * Binds contract rows, passing most of the row UI to ContractNewService along with the optional
 * operate listener. It then adds expand and collapse of the sign-date and expiry-date sections.
 * The expanded flag is stored on each contract item, so it stays correct when views are recycled.
 * Tapping the content area flips the flag and redraws the list.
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
import com.renlezo.sugar.utils.ContractNewService;

public class ContractNewAdapter extends BaseQuickAdapter<ContractBean, BaseViewHolder> {
    private OnContractOperateListener onContractOperateListener;

    public ContractNewAdapter() {
        super(R.layout.adapter_contract);
    }

    public OnContractOperateListener getOnContractOperateListener() {
        return onContractOperateListener;
    }

    public void setOnContractOperateListener(OnContractOperateListener onContractOperateListener) {
        this.onContractOperateListener = onContractOperateListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ContractBean item) {
        // The context is cast to BaseAppActivity, so the list must be hosted by that kind of
        // activity. The listener stays null until setOnContractOperateListener is called.
        ContractNewService.setUpContractUI((BaseAppActivity) getContext(), holder, item, getOnContractOperateListener());
        holder.getView(R.id.layout_contract_sign_date).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.layout_contract_expire_date).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);

        holder.getView(R.id.layout_contract_content).setOnClickListener(v -> {
            // Ignores a tap the fast-click check flags, so a quick double tap does not expand and
            // collapse at once.
            if (XClickUtil.isFastDoubleClick(v)) {
                return;
            }
            item.setExpand(!item.isExpand());
            notifyDataSetChanged();
        });
    }
}
