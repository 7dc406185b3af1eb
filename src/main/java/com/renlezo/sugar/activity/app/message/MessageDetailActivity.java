/*
 * Shows one message passed by open in the "data" extra, filling the detail layout's title, time
 * and body text views. A missing extra is replaced by an empty Message so the views are still set.
 * The time text keeps only the first 16 characters of createTime, or is blank when createTime is
 * empty.
 */
package com.renlezo.sugar.activity.app.message;

import android.content.Intent;
import android.os.Bundle;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.Message;

public class MessageDetailActivity extends BaseAppActivity {

    public static void open(BaseActivity activity , Message message) {
        Intent intent = new Intent(activity , MessageDetailActivity.class);
        intent.putExtra("data" , message);
        activity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt , "消息详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message data = (Message) getIntentSerializable("data");
        if (StringUtils.isNull(data)) {
            data = new Message();
        }
        addTextViewByIdAndStr(R.id.tv_message_title , data.getTitle());
        addTextViewByIdAndStr(R.id.tv_message_time , StringUtils.isNotEmpty(data.getCreateTime()) ? data.getCreateTime().substring(0 , 16)
                : "");
        addTextViewByIdAndStr(R.id.tv_message_content , data.getMsg());
    }
}
