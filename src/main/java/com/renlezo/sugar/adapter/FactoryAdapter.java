/*
 * Shows sugar-factory rows with the company name, the social credit code, and an address formed by
 * joining the full area and the full address.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.SugarFactory;

public class FactoryAdapter extends BaseQuickAdapter<SugarFactory, BaseViewHolder> {
    public FactoryAdapter() {
        super(R.layout.adapter_factory);
    }

    @Override
    protected void convert(BaseViewHolder helper, SugarFactory item) {
        helper.setText(R.id.tv_factory_name, item.getCompanyName())
                .setText(R.id.tv_factory_code, String.format("社会信用代码: %s", item.getSocialCreditCode()))
                .setText(R.id.tv_factory_address, String.format("%s%s",
                        StringUtils.isNotEmpty(item.getFullArea()) ? item.getFullArea() : "",
                        StringUtils.isNotEmpty(item.getFullAddress()) ? item.getFullAddress() : ""
                ));
    }
}
