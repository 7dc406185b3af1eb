/*
 * Binds sugarcane plot records to list rows, filling text, an image, a colour-coded status badge
 * and a row of action buttons. It pairs with an OnActionListener that gets the row position
 * whenever a button is tapped. The third constructor reads a cached JSON list of planting periods
 * from preferences into zqList, which convert uses to turn each plantPeriod id into a label. Which
 * buttons show depends on identity and on each record's auditStatus, cutStatus, isMap and
 * declareImageUrl, so identity must be set before rows are bound.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.bean.VarietiesBean
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils
import com.beltatix.tmu.sugar.bric.utils.Utils

/**
 * Implementing LoadMoreModule lets the BaseQuickAdapter library attach its load-more footer to
 * this adapter.
 */
class MassifListAdapter<T, U> : BaseQuickAdapter<MassifListBean.DataBean.RecordsBean, BaseViewHolder>, LoadMoreModule {

    /**
     * Nullable, and every click uses a safe call, so taps do nothing until a listener is set.
     */
    var listener: OnActionListener? = null
    /**
     * Lookup table from planting-period id to display name; only the third constructor fills it,
     * so it stays empty otherwise.
     */
    var zqList = mutableListOf<VarietiesBean.DataBean>()

    /**
     * This constructor and the next leave activity null and zqList empty, so rows built by them
     * load no image and always pass null to checkNull for the planting time.
     */
    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<MassifListBean.DataBean.RecordsBean>) :
            super(layoutResId, data as MutableList<MassifListBean.DataBean.RecordsBean>)
    constructor(layoutResId: Int, data: List<MassifListBean.DataBean.RecordsBean>, activity: Activity) :
            super(layoutResId, data as MutableList<MassifListBean.DataBean.RecordsBean>) {
        this.activity = activity
        // The "{}" default parses to a bean whose data is null, which is why data is checked
        // before addAll.
        val massifResult = PreferenceUtils.getPrefString(activity, "ZQList", "{}")
        zqList.clear()
        val fromJson = Gson().fromJson(massifResult, VarietiesBean::class.java)
        if (fromJson.data != null)
            zqList.addAll(fromJson.data)
    }

    /**
     * Declared below the constructors, but Kotlin runs property initializers before a secondary
     * constructor's body, so this null never overwrites the assignment made there.
     */
    var activity: Activity? = null
    /**
     * Steps run in a fixed order: plain text fields, then the plot image, then the status badge,
     * click handlers and buttons; initBtn comes last so its final change to the detail button is
     * the one that sticks.
     */
    override fun convert(holder: BaseViewHolder, item: MassifListBean.DataBean.RecordsBean) {
        holder.setText(R.id.tv_varieties, Utils.checkNull(item.varieties))
        holder.setText(R.id.tv_area, Utils.checkNull(item.area, "亩"))
        holder.setText(R.id.tv_report_area, Utils.checkNull(item.reportArea, "亩"))
        holder.setText(R.id.tv_address, "所在地区：${Utils.checkNull(item.fullArea)}")
        holder.setText(R.id.tv_massif_code, Utils.checkNull(item.parcelCode))
        holder.setText(R.id.tv_factory_massif_code, "糖厂地块编号：${Utils.checkNull(item.factoryParcelCode)}")
        holder.setText(R.id.tv_farmer_name, "蔗农：${Utils.checkNull(item.farmersName)}")
        holder.setText(
            R.id.tv_planting_time,
            Utils.checkNull(zqList.find { item.plantPeriod == it.id }?.valuename)
        )
        holder.setText(R.id.tv_price, Utils.checkNull(item.purchasePrice, "元/吨"))
        // Shown only for cutStatus "1"; initBtn uses the same test to hide the update button.
        holder.setVisible(R.id.tv_harvest_state, item.cutStatus == "1")
        // Skipped when no Activity was supplied; a failed load shows massif_default.
        activity?.let {
            Glide.with(it).load(item.parcelImg)
                .apply(RequestOptions().error(R.mipmap.massif_default))
                .into(holder.getView<ImageView>(R.id.iv))
        }
        initStatus(item, holder)
        initListener(item, holder)
        initBtn(holder, item)
    }

    /**
     * Same effect as assigning the listener property directly.
     */
    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    /**
     * Each handler reads adapterPosition at click time rather than at bind time, so the index
     * follows later inserts and removals; RecyclerView reports NO_POSITION (-1) while the row is
     * being removed.
     */
    private fun initListener(item: MassifListBean.DataBean.RecordsBean, holder: BaseViewHolder) {
        holder.getView<TextView>(R.id.tv_update).clickWithTrigger {
            listener?.onUpdate(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_detail).clickWithTrigger {
            listener?.onSeeDetail(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_claim).clickWithTrigger {
            listener?.onClaim(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_return).clickWithTrigger {
            listener?.onReturn(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            listener?.onEdit(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_draw).clickWithTrigger {
            listener?.onDraw(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_more).clickWithTrigger {
            listener?.onMore(holder.adapterPosition, holder.getView(R.id.tv_more))
        }
        // Passes true when the record has no declare image, matching the "upload" label that
        // initUploadBtn shows in that case.
        holder.getView<TextView>(R.id.tv_upload_img).clickWithTrigger {
            listener?.onUploadImg(
                holder.adapterPosition,
                item.declareImageUrl.isNullOrEmpty()
            )
        }

    }

    /**
     * Maps auditStatus 0 to 4 onto a label, background and text colour; 0 and 3 share blue, and 1
     * and 4 share grey. Any other value leaves the badge as the layout or an earlier bind left it.
     */
    private fun initStatus(item: MassifListBean.DataBean.RecordsBean, holder: BaseViewHolder) {
        when (item.auditStatus) {
            0 -> { //待确认
                holder.setText(R.id.tv_state, "待确认")
                holder.setBackgroundResource(R.id.tv_state, R.drawable.shape_bg_blue_2radios)
                holder.setTextColor(R.id.tv_state, Color.parseColor("#1E71C1"))
            }
            1 -> { //已确认
                holder.setText(R.id.tv_state, "已确认")
                holder.setBackgroundResource(R.id.tv_state, R.drawable.shape_bg_gray_2radios)
                holder.setTextColor(R.id.tv_state, Color.parseColor("#666666"))
            }
            2 -> { //退回
                holder.setText(R.id.tv_state, "已退回")
                holder.setBackgroundResource(R.id.tv_state, R.drawable.shape_bg_orange_2radios)
                holder.setTextColor(R.id.tv_state, Color.parseColor("#E7541E"))
            }
            3 -> { //待认领
                holder.setText(R.id.tv_state, "待认领")
                holder.setBackgroundResource(R.id.tv_state, R.drawable.shape_bg_blue_2radios)
                holder.setTextColor(R.id.tv_state, Color.parseColor("#1E71C1"))
            }
            4 -> { //已签约
                holder.setText(R.id.tv_state, "已签约")
                holder.setBackgroundResource(R.id.tv_state, R.drawable.shape_bg_gray_2radios)
                holder.setTextColor(R.id.tv_state, Color.parseColor("#666666"))
            }
        }
    }

    /**
     * Chooses button visibility by identity, then per record state. An identity that matches no
     * branch, including the default "", changes nothing here except the detail button hidden at
     * the end.
     */
    private fun initBtn(holder: BaseViewHolder, item: MassifListBean.DataBean.RecordsBean) {
        when (identity) {
            "63", "77", "82" -> {
                // Once the plot is harvested (cutStatus "1") the update button goes away.
                holder.getView<TextView>(R.id.tv_update).visibility =
                    if (item.cutStatus == "1") View.GONE else View.VISIBLE
                holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_draw).visibility = View.VISIBLE
                initUploadBtn(holder, item)
                // isMap 0 gives a red "draw plot" button; any other value gives a grey "drawn"
                // one.
                if (item.isMap == 0) {
                    holder.getView<TextView>(R.id.tv_draw).text = "绘制地块"
                    holder.getView<TextView>(R.id.tv_draw).setTextColor(Color.parseColor("#E8541E"))
                    holder.getView<TextView>(R.id.tv_draw)
                        .setBackgroundResource(R.drawable.shape_btn_red_15radios)
                } else {
                    holder.getView<TextView>(R.id.tv_draw).text = "已绘制"
                    holder.getView<TextView>(R.id.tv_draw).setTextColor(Color.parseColor("#666666"))
                    holder.getView<TextView>(R.id.tv_draw)
                        .setBackgroundResource(R.drawable.shape_btn_gry1)
                }
                holder.getView<TextView>(R.id.tv_claim).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_return).visibility = View.GONE

                holder.getView<TextView>(R.id.tv_edit).visibility = View.GONE
                // Hidden once the record is signed (auditStatus 4) and shown for every other
                // status.
                holder.getView<TextView>(R.id.tv_more).visibility =
                    if (item.auditStatus == 4) View.GONE else View.VISIBLE
            }
            "64" -> {
                // Everything except detail is hidden first, so records not in status 0 show no
                // actions.
                holder.getView<TextView>(R.id.tv_update).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_claim).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_return).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_edit).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_more).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_draw).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_upload_img).visibility = View.GONE
                // For status 0 the claim button is brought back and relabelled "confirm"; the
                // listener still reports the tap through onClaim.
                if (item.auditStatus == 0) {
                    holder.getView<TextView>(R.id.tv_update).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_claim).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_return).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_more).visibility = View.GONE
                    holder.setText(R.id.tv_claim, "确认")
                }
            }
            "72" -> {
                // Same hide-first pattern, but the draw button is not touched in this branch.
                holder.getView<TextView>(R.id.tv_update).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_claim).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_return).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_edit).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_more).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_upload_img).visibility = View.GONE
                when (item.auditStatus) {
                    0 -> {
                        holder.getView<TextView>(R.id.tv_update).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tv_claim).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_return).visibility = View.GONE
                        // Status 0 offers only the more menu.
                        holder.getView<TextView>(R.id.tv_more).visibility = View.VISIBLE
                    }
                    3 -> {
                        holder.getView<TextView>(R.id.tv_update).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_detail).visibility = View.VISIBLE
                        // Status 3 offers claim, return and more together.
                        holder.getView<TextView>(R.id.tv_claim).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tv_return).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tv_more).visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }

            }
            else -> {
            }
        }
        // The detail button ends up hidden for every identity
        holder.getView<TextView>(R.id.tv_detail).visibility = View.GONE
    }

    /**
     * 初始化上传图片按钮
     */
    private fun initUploadBtn(
        holder: BaseViewHolder,
        item: MassifListBean.DataBean.RecordsBean
    ) {
        // Always made visible here; all three properties below depend on one test, whether
        // declareImageUrl is null or empty. Blue upload styling means no image yet, and grey view
        // styling means one exists.
        holder.getView<TextView>(R.id.tv_upload_img).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_upload_img).text =
            if (item.declareImageUrl.isNullOrEmpty()) {
                "上传图片"
            } else {
                "查看图片"
            }

        holder.getView<TextView>(R.id.tv_upload_img)
            .setTextColor(
                Color.parseColor(if (item.declareImageUrl.isNullOrEmpty())
                    "#1681d8" else "#666666")
            )
        holder.getView<TextView>(R.id.tv_upload_img)
            .setBackgroundResource(
                if (item.declareImageUrl.isNullOrEmpty())
                    R.drawable.shape_btn_blue_15radios
                else R.drawable.shape_btn_gry1
            )
    }

    /**
     * Read on every bind, so changing it affects only rows bound afterwards until the list is
     * refreshed.
     */
    var identity: String? = ""


    /**
     * Every callback receives the adapter position of the tapped row, which the implementer uses
     * to look up the record.
     */
    interface OnActionListener {
        fun onUpdate(index: Int)
        fun onSeeDetail(index: Int)
        fun onClaim(index: Int)
        fun onReturn(index: Int)
        fun onEdit(index: Int)
        fun onDraw(index: Int) //绘制地块
        /**
         * Also receives the tv_more view, for example to anchor a popup.
         */
        fun onMore(index: Int, view: View)
        /**
         * isUpload is true when the record has no declare image yet, so the callee can choose
         * between uploading and viewing.
         */
        fun onUploadImg(index: Int, isUpload: Boolean)
    }
}
