/*
 * Renders chat messages in left or right bubble layouts registered by item type, with avatar,
 * display name, text and an occasional time label. Each message's timestamp is parsed from its
 * createTime and modifyTime joined by a space. getLastChatMsgCreateTs parses the previous message
 * the same way, and the two are compared to decide whether the label appears.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.LabourChatMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ChatAdapter extends BaseMultiItemQuickAdapter<LabourChatMsg, BaseViewHolder> {

    public static final int ITEM_TYPE_LEFT = 10;
    public static final int ITEM_TYPE_RIGHT = 11;
    /**
     * Shared by convert and getLastChatMsgCreateTs. Parsing succeeds only when createTime and
     * modifyTime, joined by a space, fit the pattern yyyy-MM-dd HH:mm.
     */
    private SimpleDateFormat simpleDateFormat;

    public ChatAdapter() {
        super();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        addItemType(ITEM_TYPE_LEFT, R.layout.adapter_chat_left_text);
        addItemType(ITEM_TYPE_RIGHT, R.layout.adapter_chat_right_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabourChatMsg item) {
        ImageView icon = helper.getView(R.id.iv_chat_user_avatar);
        GlideUtil.loadImage(getContext(), item.getIcon(), 0, icon);
        String content = String.format("%s %s", item.getCreateTime(), item.getModifyTime());
        long ts = 0l;
        try {
            ts = simpleDateFormat.parse(content).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Messages from the last 24 hours show only modifyTime, for example one sent this morning
        // shows just its time. Older ones keep the full combined text.
        if (System.currentTimeMillis() - ts <= (24 * 60 * 60 * 1000)) {
            content = item.getModifyTime();
        }
        TextView time = helper.getView(R.id.tv_chat_time);
        // The label appears only when this message is more than 3 minutes after the previous one:
        // previous at 10:00 and current at 10:02 hides it, while 10:04 shows it.
        if (ts - getLastChatMsgCreateTs(helper.getLayoutPosition()) > 3 * 60 * 1000) {
            time.setVisibility(View.VISIBLE);
            time.setText(content);
        } else {
            time.setVisibility(View.GONE);
        }
        // Falls back to the username when the nickname is empty.
        helper.setText(R.id.tv_chat_user_name, StringUtils.isNotEmpty(item.getNickname()) ? item.getNickname() : item.getUsername())
                .setText(R.id.tv_chat_msg, item.getContent());
    }

    private long getLastChatMsgCreateTs(int position) {
        // Returns 0 for the first position or for a list of at most one item, so the first message
        // shows its label whenever its time parsed.
        if (getItemCount() <= 1 || position <= 0)
            return 0l;
        LabourChatMsg bean = getItem(position - 1);
        try {
            String ct = String.format("%s %s", bean.getCreateTime(), bean.getModifyTime());
            return simpleDateFormat.parse(ct).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0l;
    }
}
