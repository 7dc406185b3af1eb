/*
 * Shows Publicity items in the same adapter_message row as the message list. The name is the
 * title, the content is the body, and the time is cut to 16 characters. getIsRead() returning 1
 * marks an item as read.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.Publicity;

public class PublicityMessageAdapter extends BaseQuickAdapter<Publicity, BaseViewHolder> {

    public PublicityMessageAdapter() {
        super(R.layout.adapter_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, Publicity item) {

        helper.setText(R.id.tv_message_title, item.getName())
                .setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_message_time,
                        StringUtils.isNotEmpty(item.getCreateTime()) ? item.getCreateTime().substring(0, 16) : "");

        TextView tvContent = helper.getView(R.id.tv_message_content);
        // Unread items get the title colour and a visible unread dot; read items get the value
        // colour and no dot.
        tvContent.setTextColor(getContext().getResources().getColor(item.getIsRead() == 1 ? R.color.value_color : R.color.title_color));

        helper.getView(R.id.iv_message_unread_icon).setVisibility(item.getIsRead() == 1 ? View.GONE : View.VISIBLE);
    }
}
