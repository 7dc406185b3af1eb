/*
 * Lists Publicity items with name, content and a creation time cut to its first 16 characters. The
 * detail, edit and delete buttons are registered as child click views, so taps on them reach
 * whatever child click listener the caller sets on this adapter.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.Publicity;

public class PublicityAdapter extends BaseQuickAdapter<Publicity, BaseViewHolder> {


    public PublicityAdapter() {
        super(R.layout.adapter_publicity);
        addChildClickViewIds(R.id.tv_publicity_detail_btn, R.id.tv_publicity_edit_btn, R.id.tv_publicity_delete_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, Publicity item) {
        helper.setText(R.id.tv_publicity_title, item.getName())
                .setText(R.id.tv_publicity_content, item.getContent())
                .setText(R.id.tv_publicity_time,
                        StringUtils.isNotEmpty(item.getCreateTime()) ? item.getCreateTime().substring(0, 16) : "");
    }
}
