/*
 * Binds one Message per row: title, body, a time trimmed to its first 16 characters, and a read
 * state shown through the body colour and an unread dot. A message counts as read only when
 * getIsRead() returns 1.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.Message;

public class MessageListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageListAdapter() {
        super(R.layout.adapter_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // substring(0, 16) turns a value shaped like yyyy-MM-dd HH:mm:ss into yyyy-MM-dd HH:mm; an
        // empty time shows nothing.
        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_content, item.getMsg())
                .setText(R.id.tv_message_time,
                        StringUtils.isNotEmpty(item.getCreateTime()) ? item.getCreateTime().substring(0, 16) : "");

        TextView tvContent = helper.getView(R.id.tv_message_content);
        // Read rows use the value colour and hide the unread dot; every other value uses the title
        // colour and shows the dot.
        tvContent.setTextColor(getContext().getResources().getColor(item.getIsRead() == 1 ? R.color.value_color : R.color.title_color));

        helper.getView(R.id.iv_message_unread_icon).setVisibility(item.getIsRead() == 1 ? View.GONE : View.VISIBLE);
    }
}
