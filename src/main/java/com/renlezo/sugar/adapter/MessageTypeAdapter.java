/*
 * Shows one row per message category with its name, its count and an icon looked up by category id
 * in a fixed map. The count badge is visible only when the count is above zero.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.MessageType;

import java.util.HashMap;
import java.util.Map;

public class MessageTypeAdapter extends BaseQuickAdapter<MessageType, BaseViewHolder> {

    /**
     * Maps a category id to its icon resource. Six ids are listed, and an id not listed here gets
     * no icon set.
     */
    private Map<Integer, Integer> typeIconMap = new HashMap<>(6);

    public MessageTypeAdapter() {
        super(R.layout.adapter_message_type);
        typeIconMap.put(20, R.mipmap.icon_msg_gov);
        typeIconMap.put(1,  R.mipmap.icon_msg_factory);
        typeIconMap.put(15, R.mipmap.icon_msg_contract);
        typeIconMap.put(3,  R.mipmap.icon_msg_appeal);
        typeIconMap.put(10, R.mipmap.icon_msg_mall);
        typeIconMap.put(4,  R.mipmap.icon_msg_system);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageType item) {
        helper.setText(R.id.tv_message_type_name, item.getName())
                .setText(R.id.tv_message_type_count, String.valueOf(item.getCount()));

        ImageView ivIcon = helper.getView(R.id.iv_message_type_icon);
        // When the id is absent from the map, the ImageView is not touched at all.
        if (typeIconMap.containsKey(item.getId()))
            ivIcon.setImageResource(typeIconMap.get(item.getId()));

        // The count text is set even when the badge is hidden; a count of 0 or below hides the
        // whole badge layout.
        helper.getView(R.id.layout_message_type_count).setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
