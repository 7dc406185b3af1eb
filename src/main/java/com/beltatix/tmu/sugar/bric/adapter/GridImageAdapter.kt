package com.beltatix.tmu.sugar.bric.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.utils.Constant

/**
 * Image grid of the report forms: the uploaded pictures, each with a delete mark, and an add cell
 * while fewer than selectMax are held. The list given to setList is kept, not copied, so a delete
 * here also leaves the screen's own list without that path.
 */
class GridImageAdapter(context: Context?, private val mOnAddPicClickListener: onAddPicClickListener) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var imgList: MutableList<String> = ArrayList()
    private var selectMax = 9
    private var enable = true

    /**
     * The add cell was tapped; the screen opens its image picker.
     */
    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setList(list: MutableList<String>) {
        imgList = list
    }

    /**
     * false is the read-only form: no add cell and no delete marks.
     */
    fun setEnable(enable: Boolean) {
        this.enable = enable
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.iv)
        val tvAdd: TextView = view.findViewById(R.id.tv_add)
        val tvDel: TextView = view.findViewById(R.id.tv_del)
    }

    override fun getItemCount(): Int {
        return if (enable && imgList.size < selectMax) imgList.size + 1 else imgList.size
    }

    private fun isAddCell(position: Int): Boolean = position == imgList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAddCell(position)) {
            holder.iv.setImageDrawable(null)
            holder.tvAdd.visibility = View.VISIBLE
            holder.tvDel.visibility = View.GONE
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            return
        }
        holder.tvAdd.visibility = View.GONE
        holder.tvDel.visibility = if (enable) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(null)
        // The upload host answers with a stored path; a full address is loaded as it is.
        val path = imgList[position]
        Glide.with(holder.iv).load(if (path.startsWith("http")) path else Constant.IMG_URL + path).into(holder.iv)
        holder.tvDel.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION && index < imgList.size) {
                imgList.removeAt(index)
                notifyDataSetChanged()
            }
        }
    }
}
