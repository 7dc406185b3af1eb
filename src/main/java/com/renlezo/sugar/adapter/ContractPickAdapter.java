/*
 * Shows contracts as pickable cards with the contract number and party A's name. A card gets a
 * blue border when its id is in a selected-id list that the caller supplies and reads. The adapter
 * never changes that list itself. Taps on the detail button go to the base adapter's child-click
 * listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.ContractBean;

import java.util.ArrayList;
import java.util.List;

public class ContractPickAdapter extends BaseQuickAdapter<ContractBean, BaseViewHolder> {
    private List<Long> selectedContractIdList = new ArrayList<>();

    public ContractPickAdapter() {
        super(R.layout.adapter_contract_pick);
        addChildClickViewIds(R.id.tv_contract_detail_btn);
    }

    public List<Long> getSelectedContractIdList() {
        return selectedContractIdList;
    }

    public void setSelectedContractIdList(List<Long> selectedContractIdList) {
        this.selectedContractIdList = selectedContractIdList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ContractBean item) {
        holder.setText(R.id.tv_contract_no, String.format("合同编号：%s", item.getContractNo()))
                .setText(R.id.tv_contract_jia_name, String.format("甲方：%s", item.getPartyAName()));
        View layout_contract_content = holder.getView(R.id.layout_contract_content);
        View dash_line = holder.getView(R.id.dash_line);
        // Draws the dash line on a software layer. Dashed strokes are commonly not drawn under
        // hardware acceleration.
        dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // contains uses equals, so a boxed Long id matches an entry of the same value. The
        // background is chosen on every bind, so recycled cards never keep an old highlight.
        layout_contract_content.setBackgroundResource(selectedContractIdList.contains(item.getId()) ? R.drawable.app_round_corner_4dp_blue_border_white_bg_style : R.drawable.app_round_corner_4dp_white_bg_style);
    }
}
