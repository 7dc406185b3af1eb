/*
 * Binds each group entry to a list row, showing its name and mirroring its isSelect flag as the
 * row icon's selected state, which the group dialog's listeners change before refreshing the list.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.GroupBean

class GroupAdapter(layoutResId: Int, data: MutableList<GroupBean.DataBean>?) : BaseQuickAdapter<GroupBean.DataBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GroupBean.DataBean) {
            helper.setText(R.id.et_content, item.lpag_group_name)
            val imageView = helper.getView<ImageView>(R.id.iv_three)
            imageView?.isSelected = item.isSelect
        }
    }
