/*
 * Inflates adapter_stat_plant for each KeyValueBean but binds no data, so every row shows only
 * what the layout itself defines.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.R;

public class PlantStatAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public PlantStatAdapter() {
        super(R.layout.adapter_stat_plant);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
    }
}
