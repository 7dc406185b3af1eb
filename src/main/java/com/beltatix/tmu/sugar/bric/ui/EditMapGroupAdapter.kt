/*
 * Binds each group entry into a list row: its name goes into the text field and its isSelect flag
 * into the row's check image. Changing isSelect and then calling notifyDataSetChanged redraws the
 * selection.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.GroupBean

class EditMapGroupAdapter(
    private val owner: EditMapGroupConvertListener,
    layoutResId: Int, data: List<GroupBean.DataBean?>?
) : BaseQuickAdapter<GroupBean.DataBean?, BaseViewHolder>(layoutResId, data as MutableList<GroupBean.DataBean?>?) {
    override fun convert(helper: BaseViewHolder, item: GroupBean.DataBean?) {
        // Null entries are not allowed here, because item!! throws on one.
        helper.setText(R.id.et_content, item!!.lpag_group_name)
        val imageView = helper.getView<ImageView>(R.id.iv_three)
        imageView?.isSelected = item.isSelect
    }
}
