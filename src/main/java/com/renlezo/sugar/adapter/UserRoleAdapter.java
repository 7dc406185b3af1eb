/*
 * Lists user roles, and each row shows the role's icon and name.
 */
package com.renlezo.sugar.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.UserRoleBean;

public class UserRoleAdapter extends BaseQuickAdapter<UserRoleBean, BaseViewHolder> {

    public UserRoleAdapter() {
        super(R.layout.adapter_user_role);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRoleBean item) {
        ImageView iconIv = helper.getView(R.id.iv_role_icon);
        // getIconId is used directly as a drawable resource id, so it must be a valid resource in
        // this app.
        iconIv.setImageResource(item.getIconId());

        helper.setText(R.id.tv_name,item.getRoleName());
    }
}
