/*
 * A RecyclerView adapter that draws a mixed list of crop-report items, each with its own layout
 * and binding. getItemViewType picks a view type from the runtime class of each element of `list`,
 * onCreateViewHolder inflates the layout for that type, and convert fills it in. An Int element is
 * an empty placeholder for the section whose TYPE_ constant it holds. Soil items are drawn as a
 * line chart by calling initLineChart and then setSoilData. Clicks on the fill-in, more and detail
 * links are passed to the optional OnActionListener.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.MQListBean
import com.beltatix.tmu.sugar.bric.bean.NTCQBean
import com.beltatix.tmu.sugar.bric.bean.SZ1ListBean
import com.beltatix.tmu.sugar.bric.bean.SZ2ListBean
import com.beltatix.tmu.sugar.bric.bean.SZ3ListBean
import com.beltatix.tmu.sugar.bric.bean.SZListBean
import com.beltatix.tmu.sugar.bric.bean.SoliDataBean
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.Utils

import java.text.SimpleDateFormat

class DetailReportListAdapter<T, U> : BaseQuickAdapter<Any, BaseViewHolder>,
    LoadMoreModule {
    /**
     * Every callback is called through ?., so with no listener set the links still react to clicks
     * but do nothing.
     */
    var listener: OnActionListener? =
        null

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }
    /**
     * getItemViewType reads view types from this list by position, and only the two-argument
     * constructor sets it. With the one-argument constructor it stays null, so every position gets
     * type -1.
     */
    var list: List<Any>? = null

    /**
     * @param layoutResId The layout resource id of each item.
     */
    constructor(layoutResId: Int) : super(layoutResId)

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data The items; also used to decide each item's view type.
     */
    constructor(layoutResId: Int, data: List<Any>) : super(layoutResId, data as MutableList<Any>) {
        // The same list object is handed to the base adapter as its data and kept here, so types
        // and bound items come from one source.
        this.list =data

    }

    /**
     * Branches on the holder's view type, which getItemViewType assigned from the item's class, so
     * each cast below matches the item it receives.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_NULL -> {
                // For a placeholder the item is the section's type constant. For example, 5 draws
                // the TYPE_GZSZ1 heading.
                val type = item as Int
                // These defaults run on every bind before the per-section overrides. A recycled
                // placeholder holder can have been used for a different section, so its
                // visibilities must be reset first.
                holder.getView<View>(R.id.view1).visibility=View.VISIBLE
                holder.getView<View>(R.id.tv_tip).visibility=View.GONE
                holder.getView<View>(R.id.tv_mq).visibility=View.VISIBLE
                holder.getView<View>(R.id.ll_time).visibility=View.GONE
                holder.getView<View>(R.id.tv_tb).visibility=View.VISIBLE
                holder.getView<View>(R.id.tv_tb1).visibility=View.GONE
                val paintTb1 = holder.getView<TextView>(R.id.tv_tb1).paint
                // Assigning flags replaces all of the paint's flags, including anti-aliasing, with
                // the underline flag alone.
                paintTb1.flags = Paint.UNDERLINE_TEXT_FLAG
                holder.getView<TextView>(R.id.tv_tb1).clickWithTrigger {
                    // In a placeholder holder this branch is always taken, so fillIn gets the
                    // section type stored in the item and not TYPE_NULL.
                    if (holder.itemViewType==TYPE_NULL){
                        listener?.fillIn(item as Int)
                    }else{
                        listener?.fillIn(holder.itemViewType)
                    }
                }
                // 空数据项：按所属类型显示分组标题
                when (type) {
                    TYPE_MQ -> {
                        holder.setText(R.id.tv_mq, "苗情信息")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.VISIBLE
                        holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#0C7CD7"))
                    }
                    TYPE_HJ -> {
                        holder.setText(R.id.tv_mq, "环境信息")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.VISIBLE
                        holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#E8541E"))
                    }
                    // The soil and insect placeholders show the "more" link instead of the fill-in
                    // link.
                    TYPE_TRSQ -> {
                        holder.setText(R.id.tv_mq, "土壤墒情")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.GONE
                        holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#0C7CD7"))
                    }
                    TYPE_NTCQ -> {
                        holder.setText(R.id.tv_mq, "农田虫情")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.GONE
                        holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#E8541E"))
                    }
                    // The first growth-monitoring placeholder keeps the section title and colour
                    // bar. It also shows the time row with the sub-title, the tip "1" and the
                    // tv_tb1 link instead of tv_tb.
                    TYPE_GZSZ1 -> {
                        holder.setText(R.id.tv_mq, "甘蔗生长监测")
                        holder.setText(R.id.tv_time, "甘蔗生长监测(一)")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv_mq).visibility=View.VISIBLE
                        holder.getView<View>(R.id.tv_tip).visibility=View.VISIBLE
                        holder.getView<View>(R.id.ll_time).visibility=View.VISIBLE
                        holder.getView<View>(R.id.tv_tb).visibility=View.GONE
                        holder.getView<View>(R.id.tv_tb1).visibility=View.VISIBLE
                        holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#0C7CD7"))
                        holder.setText(R.id.tv_tip, "1")
                    }
                    // The second and third growth placeholders hide the title and colour bar and
                    // show only their numbered time row. tv_tb1 stays hidden from the reset above.
                    TYPE_GZSZ2 -> {
                        holder.setText(R.id.tv_time, "甘蔗生长监测(二)")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.VISIBLE
                        holder.getView<View>(R.id.ll_time).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.tv_mq).visibility=View.GONE
                        holder.getView<View>(R.id.view1).visibility=View.GONE
                        holder.getView<View>(R.id.tv_tip).visibility=View.VISIBLE
                        holder.setText(R.id.tv_tip, "2")
                    }
                    TYPE_GZSZ3 -> {
                        holder.setText(R.id.tv_time, "甘蔗生长监测(三)")
                        holder.getView<TextView>(R.id.tv_more).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv_tb).visibility=View.VISIBLE
                        holder.getView<View>(R.id.ll_time).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.tv_mq).visibility=View.GONE
                        holder.getView<View>(R.id.view1).visibility=View.GONE
                        holder.getView<View>(R.id.tv_tip).visibility=View.VISIBLE
                        holder.setText(R.id.tv_tip, "3")
                    }
                }
            }
            TYPE_MQ -> {
                // Labels go in tv_1 to tv_4 and the matching values in tv_5 to tv_8, each value
                // with its unit passed to Utils.checkNull.
                val data = item as MQListBean.DataBean.RecordsBean
                holder.setText(R.id.tv_mq, "苗情信息")
                holder.setText(R.id.tv_time, "填报时间："+Utils.splitDate(data.filliningDate))
                holder.setText(R.id.tv_1,"行距")
                holder.setText(R.id.tv_2,"株高")
                holder.setText(R.id.tv_3,"株距")
                holder.setText(R.id.tv_4,"节数")

                holder.setText(R.id.tv_5,Utils.checkNull(data.lineSpacing,"米"))
                holder.setText(R.id.tv_6,Utils.checkNull(data.plantHeight,"米"))
                holder.setText(R.id.tv_7,Utils.checkNull(data.plantSpacing,"厘米"))
                holder.setText(R.id.tv_8,Utils.checkNull(data.sectionNumber,"节"))

                holder.setText(R.id.tv_tb,Utils.checkNull("填报"))
                // The seedling, environment and growth records share one layout. Each branch
                // therefore sets the visibility of tv_3, tv_7, tv_tip, tv_mq and view1 itself.
                holder.getView<TextView>(R.id.tv_tip).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_3).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_7).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_mq).visibility=View.VISIBLE
                holder.getView<View>(R.id.view1).visibility=View.VISIBLE
                holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#0C7CD7"))

            }
            TYPE_HJ -> {
                val data = item as SZListBean.DataBean.RecordsBean
                holder.setText(R.id.tv_mq, "环境信息")
                holder.setText(R.id.tv_tb,Utils.checkNull("填报"))
                holder.setText(R.id.tv_time, "填报时间："+Utils.splitDate(data.filliningDate))
                holder.setText(R.id.tv_1,"交通")
                holder.setText(R.id.tv_2,"坡度")
                holder.setText(R.id.tv_3,"平整度")
                holder.setText(R.id.tv_4,"障碍物")

                holder.setText(R.id.tv_5,Utils.checkNull(data.traffic))
                holder.setText(R.id.tv_6,Utils.checkNull(data.slope,"%"))
                holder.setText(R.id.tv_7,Utils.checkNull(data.flatness,"毫米"))
                holder.setText(R.id.tv_8,Utils.checkNull(data.obstacle))

                holder.getView<TextView>(R.id.tv_tip).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_3).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_7).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_mq).visibility=View.VISIBLE
                holder.getView<View>(R.id.view1).visibility=View.VISIBLE
                holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#E8541E"))
            }
            TYPE_TRSQ -> {
                // Thins the readings to at most six points spaced at least an hour apart, then
                // reverses them so the chart runs from oldest to newest.
                val data = item as SoliDataBean.DataBean
                val listBeans = ArrayList<SoliDataBean.DataBean.ListDateBean>()
                if (!data.listDate.isNullOrEmpty()) {
                    // The first reading is always kept. The loop starts again at index 0, so that
                    // reading is compared with itself, gives a difference of 0, and is not added
                    // twice.
                    listBeans.add(data.listDate[0])
                    // parse throws ParseException if a createTime does not match this pattern;
                    // nothing here catches it.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    for (listDateBean in data.listDate) {
                        // 与最近保留的一项相差至少一小时才保留
                        if (sdf.parse(listBeans[listBeans.size - 1].createTime).time - sdf.parse(
                                listDateBean.createTime
                            ).time >= 1 * 60 * 60 * 1000
                        ) {
                            // Keeping a reading requires the last kept reading minus the candidate
                            // to be at least 3,600,000 ms, so readings are expected newest first.
                            // For example, from 10:00, 09:30, 08:50, 07:00 it keeps 10:00, 08:50
                            // and 07:00.
                            listBeans.add(listDateBean)
                        }
                        // The cap is checked on every pass, so the list never holds more than six
                        // readings.
                        if (listBeans.size >= 6) {
                            break
                        }
                    }
                    listBeans.reverse()
                }
                val values = ArrayList<Entry>()
                // x is the point index 0..n-1 and y is the air temperature. The x-axis formatter
                // in setSoilData maps each index back to its reading's time.
                for (i in 0 until  listBeans.size){
                    val value = listBeans.get(i).kongqiWendu.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                // The chart is styled first. setSoilData then replaces the fixed 0–100 y-range
                // with one fitted to the data.
                initLineChart(holder)
                setSoilData(holder, values, "空气温度", "单位：℃",listBeans)

                holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#0C7CD7"))
            }
            TYPE_NTCQ -> {
                val data = item as NTCQBean.DataBean
                // The first two records are bound. Slots without a record are cleared.
                if (data.records.size>=2){
                    Glide.with(context).load(data.records[0].image).into(holder.getView<ImageView>(R.id.iv1))
                    holder.setText(R.id.tv_date1,data.records[0].createTime)
                    Glide.with(context).load(data.records[1].image).into(holder.getView<ImageView>(R.id.iv2))
                    holder.setText(R.id.tv_date2,data.records[1].createTime)
                }else if(data.records.size==1){
                    Glide.with(context).load(data.records[0].image).into(holder.getView<ImageView>(R.id.iv1))
                    holder.setText(R.id.tv_date1,data.records[0].createTime)
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.iv2))
                    holder.setText(R.id.tv_date2,"")
                }else{
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.iv1))
                    holder.setText(R.id.tv_date1,"")
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.iv2))
                    holder.setText(R.id.tv_date2,"")
                }
                holder.getView<View>(R.id.view1).setBackgroundColor(Color.parseColor("#E8541E"))
            }
            TYPE_GZSZ1 -> {
                // Growth record one has only three fields, so the tv_3/tv_7 pair is hidden below.
                val data = item as SZ1ListBean.DataBean.RecordsBean

                holder.setText(R.id.tv_mq, "甘蔗生长监测")
                holder.setText(R.id.tv_tb,Utils.checkNull("填报"))
                holder.setText(R.id.tv_time, "填报时间："+Utils.splitDate(data.filliningDate))
                holder.setText(R.id.tv_1,"苗数")
                holder.setText(R.id.tv_2,"高度")
                holder.setText(R.id.tv_4,"虫害情况")

                holder.setText(R.id.tv_5,Utils.checkNull(data.plantNum,"株/亩"))
                holder.setText(R.id.tv_6,Utils.checkNull(data.plantHeight,"厘米"))
                holder.setText(R.id.tv_8,Utils.checkNull(data.pestSituation))

                holder.getView<TextView>(R.id.tv_3).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_7).visibility=View.GONE

                holder.getView<TextView>(R.id.tv_tip).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_mq).visibility=View.VISIBLE
                holder.getView<View>(R.id.view1).visibility=View.VISIBLE
                holder.setText(R.id.tv_tip, "1")
            }
            TYPE_GZSZ2 -> {
                // Growth records two and three hide the section title and colour bar, matching
                // their placeholders, so they appear as numbered entries under the first.
                val data = item as SZ2ListBean.DataBean.RecordsBean
                holder.setText(R.id.tv_time, "填报时间："+Utils.splitDate(data.filliningDate))
                holder.setText(R.id.tv_1,"高度")
                holder.setText(R.id.tv_2,"节数")
                holder.setText(R.id.tv_4,"虫害情况")

                holder.setText(R.id.tv_5,Utils.checkNull(data.plantHeight,"厘米"))
                holder.setText(R.id.tv_6,Utils.checkNull(data.plantSectionNum,"节"))
                holder.setText(R.id.tv_8,Utils.checkNull(data.pestSituation))

                holder.getView<TextView>(R.id.tv_3).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_7).visibility=View.GONE

                holder.getView<TextView>(R.id.tv_mq).visibility=View.GONE
                holder.getView<View>(R.id.view1).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_tip).visibility=View.VISIBLE
                holder.setText(R.id.tv_tip, "2")
            }
            TYPE_GZSZ3 -> {
                val data = item as SZ3ListBean.DataBean.RecordsBean

                holder.setText(R.id.tv_time, "填报时间："+Utils.splitDate(data.filliningDate))
                holder.setText(R.id.tv_1,"株高")
                holder.setText(R.id.tv_2,"节数")
                holder.setText(R.id.tv_3,"虫害情况")
                holder.setText(R.id.tv_4,"生长潜力")

                holder.setText(R.id.tv_5,Utils.checkNull(data.plantHeight,"厘米"))
                holder.setText(R.id.tv_6,Utils.checkNull(data.plantSectionNum,"节"))
                holder.setText(R.id.tv_7,Utils.checkNull(data.pestSituation))
                holder.setText(R.id.tv_8,Utils.checkNull(data.growthJudgment))

                // All four label/value pairs are used here, so tv_3 and tv_7 are shown again after
                // the other growth branches hid them.
                holder.getView<TextView>(R.id.tv_3).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.tv_7).visibility=View.VISIBLE

                holder.getView<TextView>(R.id.tv_mq).visibility=View.GONE
                holder.getView<View>(R.id.view1).visibility=View.GONE
                holder.getView<TextView>(R.id.tv_tip).visibility=View.VISIBLE
                holder.setText(R.id.tv_tip, "3")
            }
        }
        // This is wired for every type after the when. It is a no-op listener call only if the
        // layout's tv_tb is never shown.
        holder.getView<TextView>(R.id.tv_tb).clickWithTrigger {
            // The type is read when the click happens, so it matches whatever the holder is bound
            // to at that moment.
            if (holder.itemViewType==TYPE_NULL){
                listener?.fillIn(item as Int)
            }else{
                listener?.fillIn(holder.itemViewType)
            }
        }
        val paintTb = holder.getView<TextView>(R.id.tv_tb).paint
        paintTb.flags = Paint.UNDERLINE_TEXT_FLAG

        holder.getView<TextView>(R.id.tv_more).clickWithTrigger {

            if (holder.itemViewType==TYPE_NULL){
                listener?.onSeeMore(item as Int)
            }else{
                listener?.onSeeMore(holder.itemViewType)
            }
        }
        // onSeeDetail gets the raw item. For a placeholder that is the Int section type, and the
        // type passed is TYPE_NULL.
        holder.getView<TextView>(R.id.tv_detail).clickWithTrigger {
            listener?.onSeeDetail(holder.itemViewType,item)
        }
    }
    /**
     * Applies fixed styling to the holder's chart: drag without zoom, no legend, no right axis,
     * and an x-axis at the bottom with one label per point.
     */
    private fun initLineChart(holder: BaseViewHolder) {
        val mChart = holder.getView<LineChart>(R.id.mLineChar)
        mChart.setNoDataText("暂无数据")
        // no description text
        mChart.description = null
        mChart.alpha = 1.0F
            mChart.setBackgroundColor(Color.parseColor("#FFFFFFFF"))

        mChart.setDrawBorders(false)

        //enable touch gestures
        mChart.setTouchEnabled(true)
        // enable dragging, disable scaling
        mChart.setDragEnabled(true)
        mChart.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false)

        // set an offset for the chart
        mChart.setExtraOffsets(0f, 0f, 0f, 5f)
        // Runs on every bind, so each rebind replays a 200 ms left-to-right animation.
        mChart.animateX(200)
        val l = mChart.legend
        l.isEnabled = false
        val xAxis = mChart.xAxis
        xAxis?.isEnabled = true
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setDrawGridLines(false)
        xAxis?.textSize = 11f
        xAxis?.textColor = Color.parseColor("#999999")
        xAxis?.granularity = 1f
        // Up to six x labels, matching the most points the soil branch keeps.
        xAxis?.setLabelCount(6,false)


        val leftAxis = mChart.axisLeft
        leftAxis?.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART // 轴显示在左侧
        leftAxis?.textSize = 11f
        leftAxis?.axisMinimum = 0F
        // This 0–100 range is only a default, because setSoilData always overwrites both limits.
        leftAxis?.axisMaximum = 100F
        leftAxis?.setDrawAxisLine(false)
        leftAxis?.granularity = 1f
        leftAxis?.textColor = Color.parseColor("#999999")
        // Forcing the count spaces exactly six labels evenly between the axis limits.
        leftAxis?.setLabelCount(6, true)
        leftAxis?.let {
            it.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // 数据格式化，四舍五入取整
                    val tempValue = "" + Math.round(value).toString()
                    return tempValue
                }
            }
        }

        val rightAxis = mChart.axisRight
        // 不显示Y轴右侧边
        rightAxis.isEnabled = false
    }
    /**
     * Fits the y-axis to the values, sets the title and unit texts, and labels x points with
     * reading times. It then either updates the chart's existing dataset or creates a styled one.
     */
    private fun setSoilData(holder: BaseViewHolder, values:ArrayList<Entry>,
                            title: String, unit: String,listBeans:List<SoliDataBean.DataBean.ListDateBean>) {
        val mChart = holder.getView<LineChart>(R.id.mLineChar)

        val xAxis = mChart.xAxis
        val leftAxis = mChart.axisLeft

        // 根据数据的最大最小值设置Y轴范围
        var maxData = 100f
        var minData = 0f
        if (values.isNotEmpty()) {
            // Seeding both limits with the first point lets the else-if be used safely. A point
            // cannot be both the new maximum and the new minimum.
            maxData = values[0].y
            minData = values[0].y
        }
        for (entry in values){
            if (entry.y > maxData) {
                maxData = entry.y
            } else if (entry.y < minData) {
                minData = entry.y
            }
        }

        // Two units of padding on each side. For example, values 19, 21.5 and 25 give an axis of
        // 17 to 27.
        leftAxis?.axisMinimum = minData - 2
        leftAxis?.axisMaximum = maxData + 2

        holder.setText(R.id.tv_title, title)
        holder.setText(R.id.tv_unit, unit)

        // 重新设置 X 轴
        xAxis?.valueFormatter = object : IndexAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Turns a point index into its reading's time by taking the part after the space
                // and dropping the last three characters, so "… 14:05:30" becomes "14:05". Any
                // failure, such as an index beyond the list, gives an empty label.
                val index = value.toInt() // 点的下标
                var dateTile = ""
                try {
                    val createTime: String = listBeans[index].createTime
                    dateTile = createTime.split(" ")[1].dropLast(3)
                } catch (e: Exception) {
                }
                return dateTile
            }
        }

        // A recycled holder's chart already has a dataset. Only its values are swapped, and the
        // early return skips the styling below, which is already applied.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            val set1: LineDataSet =
                mChart.data.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
            mChart.invalidate()
            return
        }
        // create a dataset and give it a type
        val set1 = LineDataSet(values, null)


        set1.color = Color.parseColor("#FF4596E9")
        set1.setCircleColor(Color.parseColor("#FF4596E9"))
        set1.lineWidth = 1f
        set1.formLineWidth = 0f
        set1.circleRadius = 2f
        set1.setDrawCircleHole(false)
        set1.valueTextSize = 9f
        set1.setDrawFilled(true)
        set1.fillColor = Color.parseColor("#FF4596E9")


        // create a data object with the data set
        val data = LineData(set1)
        // This overrides the 9f set on the dataset, so values are drawn at size 10.
        data.setValueTextSize(10f)
        mChart.setData(data) // set data

        // Both notifications are needed: the data recalculates its bounds, and the chart
        // recomputes its axes before invalidate redraws.
        mChart.data.notifyDataChanged()
        mChart.notifyDataSetChanged()
        mChart.invalidate()
    }

    /**
     * Placeholders, soil and insect items each get their own layout. Seedling, environment, the
     * three growth types and any unknown type share item_detail_report.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            TYPE_NULL->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report_null, parent, false))
            TYPE_MQ ->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            TYPE_HJ ->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            TYPE_TRSQ ->return BaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_detail_sq, parent, false))
            TYPE_NTCQ ->return BaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_detail_cq, parent, false))
            TYPE_GZSZ1 ->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            TYPE_GZSZ2 ->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            TYPE_GZSZ3 ->return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            else -> {
                return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_report, parent, false))
            }
        }
    }

    /**
     * Checks are made in order against each item's class. An Int marks a placeholder, and anything
     * else, including an item when `list` is null, gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item= list?.get(position)
        return when {
            item is MQListBean.DataBean.RecordsBean -> TYPE_MQ
            item is SZListBean.DataBean.RecordsBean -> TYPE_HJ
            item is SZ1ListBean.DataBean.RecordsBean -> TYPE_GZSZ1
            item is SZ2ListBean.DataBean.RecordsBean -> TYPE_GZSZ2
            item is SZ3ListBean.DataBean.RecordsBean -> TYPE_GZSZ3
            item is SoliDataBean.DataBean -> TYPE_TRSQ
            item is NTCQBean.DataBean -> TYPE_NTCQ
            item is Int -> TYPE_NULL
            else -> -1
        }
    }
    /**
     * For onSeeMore and fillIn the type is a section type, including for placeholders. onSeeDetail
     * gets the holder's own view type, which is TYPE_NULL for a placeholder.
     */
    interface OnActionListener {
       fun onSeeMore(type: Int)
       fun onSeeDetail(type: Int,item: Any?)
       fun fillIn(type: Int)
    }
    /**
     * These values serve as RecyclerView view types and as the Int stored in placeholder items, so
     * they must stay distinct and TYPE_NULL must not match any section.
     */
    companion object {
        const val TYPE_NULL = 0
        const val TYPE_MQ = 1
        const val TYPE_HJ = 2
        const val TYPE_TRSQ = 3
        const val TYPE_NTCQ = 4
        const val TYPE_GZSZ1 = 5
        const val TYPE_GZSZ2 = 6
        const val TYPE_GZSZ3 = 7
    }
}
