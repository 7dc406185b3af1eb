/*
 * Fills FAQ rows from fixed arrays of four questions and four time labels, indexed by row
 * position. The bound item's key and value are not used.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.R;

public class ExpertFAQAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
    public ExpertFAQAdapter() {
        super(R.layout.adapter_expert_faq);
    }

    @Override
    protected void convert(BaseViewHolder holder, KeyValueBean item) {
        String[] question = {"专家您好！如何提高高者的糖份及产量",
                "想问问甘蔗产量的影响因素都有哪些，可不可以人为干预",
                "如何保存甘蔗种",
                "你好 我想问下甘蔗一亩地一般能种多少棵?"};
        String[] time = {"3小时前", "8小时前", "1天前", "2020-11-24 12:12"};
        // Subtracting one assumes a single header at position 0, so positions 1 to 4 map to array
        // entries 0 to 3. Any other position would fall outside the four-entry arrays.
        holder.setText(R.id.tv_expert_faq_content, question[holder.getLayoutPosition() - 1])
                .setText(R.id.tv_expert_faq_time, time[holder.getLayoutPosition() - 1]);
    }
}
