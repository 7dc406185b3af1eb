/*
 * Renders KeyValueBean entries as menu rows: the key is the title text, and the flag is used as a
 * left drawable resource id, next to a fixed gray arrow on the right.
 */
package com.renlezo.sugar.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.R;

public class AppMyAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public AppMyAdapter() {
        super(R.layout.adapter_my_cell);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        TextView textView = helper.getView(R.id.tv_my_title);
        textView.setText(item.getKey());
        // A flag of 0 leaves the row without a left icon, since 0 means no drawable for this call.
        textView.setCompoundDrawablesWithIntrinsicBounds(item.getFlag(),0,R.mipmap.you_gray,0);
    }
}
