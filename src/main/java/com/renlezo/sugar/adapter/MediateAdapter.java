/*
 * Binds Mediate appeal records, showing the appeal number, creator, time, complained-about
 * objects, contract number, reason and a handled or unhandled status badge. The contract number
 * row is visible only when the current user has the farmer role.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.mediate.Mediate;
import com.renlezo.sugar.bean.mediate.MediateComplaintObject;
import com.renlezo.sugar.utils.UserService;

public class MediateAdapter extends BaseQuickAdapter<Mediate, BaseViewHolder> {
    public MediateAdapter() {
        super(R.layout.adapter_mediate);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mediate item) {
        // Object names are joined with commas, and the trailing comma is stripped when the text is
        // set. For example, objects A and B give "A,B," and then "A,B".
        StringBuilder objectStr = new StringBuilder();
        if (StringUtils.isNotEmpty(item.getComplaintObjectList())) {
            for (MediateComplaintObject object : item.getComplaintObjectList()) {
                objectStr.append(object.getName()).append(",");
            }
        }

        helper.setText(R.id.tv_mediate_no, String.format("申诉单号：%s", item.getSeqno()))
                .setText(R.id.tv_mediate_feedback_user, Utils.checkNull(item.getCreator()))
                .setText(R.id.tv_mediate_feedback_time, Utils.checkNull(item.getCreatetime()))
                .setText(R.id.tv_mediate_appeal_object, StringUtils.removeEnd(objectStr.toString(), ","))
                .setText(R.id.tv_mediate_contract_no, Utils.checkNull(item.getContractno()))
                .setText(R.id.tv_mediate_reason, Utils.checkNull(item.getContent()));
        // The contract number row is shown only for the farmer role and hidden for everyone else.
        helper.getView(R.id.layout_mediate_contract_no).setVisibility(UserService.isFarmerRole() ? View.VISIBLE : View.GONE);
        TextView status = helper.getView(R.id.tv_mediate_status);
        // Status 1 counts as handled. Any other value shows as unhandled with blue text and a blue
        // background.
        status.setText(item.getStatus() == 1 ? "已处理" : "未处理");
        status.setTextColor(getContext().getResources().getColor(item.getStatus() == 1 ? R.color.value_color : R.color.blue));
        status.setBackgroundResource(item.getStatus() == 1 ? R.drawable.app_round_corner_2dp_light_white_bg_style : R.drawable.app_round_corner_2dp_light_blue_bg_style);
    }
}
