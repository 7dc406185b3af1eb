/*
 * Shows sensor readings for one parcel. initView reads the token and parcel code from the intent,
 * sets up the chart and the tile grid, then requests data. On a 200 response, the newest record
 * fills six tiles. The reading history is thinned to at most six points, each at least an hour
 * before the previous kept one, then ordered oldest first and drawn as a line. The tile order
 * matches updateLine's tags, so tapping a tile redraws the chart for that measurement, and setData
 * refits the axis fields that initLineChart stored.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.SoliDataBean
import com.beltatix.tmu.sugar.bric.bean.SoliTopBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.widgets.GridSpacingItemDecoration
import java.text.SimpleDateFormat
import okhttp3.Call
import org.json.JSONObject

//土壤检测
class SoilMoistureActivity : BricBaseActivity(), OnChartGestureListener, OnChartValueSelectedListener{
    /**
     * Whole parsed response; updateTop reads its newest record and the sampling in initData reads
     * its history.
     */
    var bean: SoliDataBean? = null
    var parcelCode: String? = null
    var token: String? = null
    var type: Int? = null
    /**
     * Sampled history drawn by the chart, oldest first once initData finishes; an entry's index is
     * both its X value and the key the X-axis formatter uses to find its time label.
     */
    var list = arrayListOf<SoliDataBean.DataBean.ListDateBean>()
    /**
     * Tile contents in the order 0 to 5 that updateLine uses as tags; the adapter is built on this
     * same list object.
     */
    var topList = arrayListOf<SoliTopBean>()
    private var mAdapter: BaseQuickAdapter<SoliTopBean, BaseViewHolder>? = null

    /**
     * X轴
     */
    var mLineCharXAxis: XAxis? = null

    /**
     * 左面的Y轴
     */
    var mYLeft: YAxis? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_sqjc
    }
    /**
     * Chart and grid are set up before the request, so setData finds mYLeft and mLineCharXAxis and
     * updateTop finds the adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        parcelCode = intent.getStringExtra("parcelCode")
        type = intent.getIntExtra("type", 0)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "土壤墒情监测"
        initListenner()
        initLineChart()
        initRcyclerView()
        initData()
    }
    private fun initData() {
        Api.getEnvironmentByParcelNo(token,parcelCode,object :StringDialogCallback(getActivity()){
            // A failed request shows the empty view.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                findViewById<ConstraintLayout>(R.id.empty_view).visibility = View.VISIBLE
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse" + response)
                // Only code 200 is parsed; any other code toasts the server's msg field.
                if (response != null && JSONObject(response).optInt("code") == 200){
                    val gson = Gson()
                    bean = gson.fromJson(response, SoliDataBean::class.java)
                    // Cleared so a repeated call samples from scratch instead of appending to old
                    // points.
                    list.clear()
                    bean?.data?.let {
                        if(!it.listDate.isNullOrEmpty()){
                            // The first entry is always kept. Each later entry is kept only if it
                            // is at least 3,600,000 ms (one hour) earlier than the last kept one.
                            // With times 12:00, 11:30, 10:55 and 10:00, the list becomes 12:00 and
                            // 10:55, since 10:00 is only 55 minutes before 10:55.
                            list.add(it.listDate[0])
                            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // The loop starts again at entry 0, but its difference from itself is
                            // 0, so it is not added twice.
                            for (i in it.listDate){
                                    if (fmt.parse(list[list.size-1].createTime)!!.time - fmt.parse(i.createTime)!!.time >= 60 * 60 * 1000){
                                         list.add(i)
                                    }
                                if (list.size >= 6){//最多取6组数据
                                    break
                                }
                            }
                            // Every kept entry is earlier than the one before it, so reversing
                            // puts the earliest reading at index 0 and the chart runs left to
                            // right in time.
                            list.reverse()
                        }

                    }

                    updateTop()
                    // Tag 0 draws air temperature first, matching the first tile.
                    updateLine(0)
                    // The empty view appears only when there is neither a newest record nor any
                    // sampled history.
                    findViewById<ConstraintLayout>(R.id.empty_view).visibility = if(bean?.data?.newData?.records.isNullOrEmpty() && list.isNullOrEmpty())
                    View.VISIBLE else View.GONE
                }else{
                    ToastUtil.toast(getActivity(),JSONObject(response).optString("msg"))
                }
            }
        })


    }
    /**
     * Builds one entry per sampled reading, with X as the list index and Y as the chosen field,
     * then passes the title and unit to setData; a tag outside 0 to 5 changes nothing.
     */
    private fun updateLine(tag: Int) {
        var values = arrayListOf<Entry>()
        when (tag) {
            0 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.kongqiWendu.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "空气温度", "单位：℃")
            }
            1 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.kongqiShidu.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "空气湿度", "单位：%RH")
            }
            2 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.guangzhao.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "光照强度", "单位：Lux")
            }
            3 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.turangShidu.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "土壤湿度", "单位：%")
            }
            4 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.turangWendu.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "土壤温度", "单位：℃")
            }
            5 -> {
                for (i in 0 until list.size) {
                    val it = list[i]
                    val value = it.dianya.toFloat()
                    values.add(Entry(i.toFloat(), value))
                }
                setData(values, "电压", "单位：V")
            }
        }
    }

    private fun updateTop() {
        // This local bean shadows the field and stays null when there are no records; each tile
        // then gets Utils.checkNull's result for a null value with the placeholder text.
        var bean: SoliDataBean.DataBean.NewDataBean.RecordsBean? = null
        if (this@SoilMoistureActivity.bean?.data?.newData?.records?.isNotEmpty() == true)
            bean = this@SoilMoistureActivity.bean?.data?.newData?.records?.get(0)!!
        findViewById<TextView>(R.id.tv_time).text = bean?.createTime
        // Tiles are appended rather than replaced, in the same order as updateLine's tags.
        topList.add(SoliTopBean(Utils.checkNull(bean?.kongqiWendu, "℃", "暂无数据"), "空气温度", R.mipmap.bric_kqwd))
        topList.add(SoliTopBean(Utils.checkNull(bean?.kongqiShidu, "%RH", "暂无数据"), "空气湿度", R.mipmap.bric_kqsd))
        topList.add(SoliTopBean(Utils.checkNull(bean?.guangzhao, "Lux", "暂无数据"), "光照强度", R.mipmap.bric_gzqd))
        topList.add(SoliTopBean(Utils.checkNull(bean?.turangShidu, "%", "暂无数据"), "土壤湿度", R.mipmap.bric_trsd))
        topList.add(SoliTopBean(Utils.checkNull(bean?.turangWendu, "℃", "暂无数据"), "土壤温度", R.mipmap.bric_trwd))
        topList.add(SoliTopBean(Utils.checkNull(bean?.dianya, "V", "暂无数据"), "电压", R.mipmap.bric_dy))
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Fits the left axis to the data with 2 units of padding on each side. Values 18.5, 22 and 20
     * give an axis from 16.5 to 24, and an empty list gives -2 to 102.
     */
    private fun setData(values: ArrayList<Entry>, title: String, unit: String) {
        //y轴刻度
        var yMax = if (values.isNotEmpty()) values[0].y else 100f
        var yMin = if (values.isNotEmpty()) values[0].y else 0f
        // The first value seeds both bounds, so using else-if cannot skip a minimum.
        for (i in values) {
            if (i.y > yMax) yMax = i.y
            else if (i.y < yMin) yMin = i.y
        }
        mYLeft?.axisMinimum = (yMin - 2)
        mYLeft?.axisMaximum = (yMax + 2)
        findViewById<TextView>(R.id.tv_2).text = title
        findViewById<TextView>(R.id.tv_unit).text = unit
        // Once a dataset exists, its values are swapped in place, keeping the styling and the X
        // formatter set on the first draw.
        if (this.findViewById<LineChart>(R.id.mLineChar).data != null
            && this.findViewById<LineChart>(R.id.mLineChar).data.dataSetCount > 0
        ) {
            val set1 = this.findViewById<LineChart>(R.id.mLineChar).data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
        } else {
            // create a dataset
            val set1 = LineDataSet(values, null)
            set1.color = Color.parseColor("#4596E9")
            set1.setCircleColor(Color.parseColor("#4596E9"))
            set1.lineWidth = 1f
            set1.formLineWidth = 0f
            set1.circleRadius = 2f
            set1.setDrawCircleHole(false)
            set1.valueTextSize = 9f
            set1.setDrawFilled(true)
            set1.fillColor = Color.parseColor("#4596E9")

            // create a data object with the data sets
            val data = LineData(set1)
            data.setValueTextSize(10f)

            // set data
            this.findViewById<LineChart>(R.id.mLineChar).data = data
            // The formatter reads list at draw time, so it follows later updates. A time HH:mm:ss
            // loses its last three characters, giving HH:mm, and an index outside list falls into
            // the catch and yields an empty label.
            mLineCharXAxis?.valueFormatter = object : IndexAxisValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    var v = ""
                    try {
                        val i = list[value.toInt()]
                        v = i.createTime.split(" ")[1].dropLast(3)
                    } catch (e: Exception) {
                    }
                    return v
                }
            }
        }
        // Data bounds are recalculated, the chart is told its data changed, and invalidate redraws
        // it, so the new axis limits take effect on this redraw.
        findViewById<LineChart>(R.id.mLineChar).data.notifyDataChanged()
        findViewById<LineChart>(R.id.mLineChar).notifyDataSetChanged()
        findViewById<LineChart>(R.id.mLineChar).invalidate()
    }
    /**
     * Dragging is on while scaling and pinch zoom are off, the legend is hidden, and only the left
     * Y axis is shown.
     */
    private fun initLineChart() {
        findViewById<LineChart>(R.id.mLineChar).setNoDataText("暂无数据")
        findViewById<LineChart>(R.id.mLineChar).description = null
        findViewById<LineChart>(R.id.mLineChar).alpha = 1f
        findViewById<LineChart>(R.id.mLineChar).setBackgroundColor(Color.parseColor("#FFFFFFFF"))
        findViewById<LineChart>(R.id.mLineChar).setDrawBorders(false)
        findViewById<LineChart>(R.id.mLineChar).setTouchEnabled(true)
        findViewById<LineChart>(R.id.mLineChar).isDragEnabled = true
        findViewById<LineChart>(R.id.mLineChar).setScaleEnabled(false)
        findViewById<LineChart>(R.id.mLineChar).setPinchZoom(false)
        findViewById<LineChart>(R.id.mLineChar).setExtraOffsets(0f, 0f, 0f, 5f)
        findViewById<LineChart>(R.id.mLineChar).animateX(200)
        findViewById<LineChart>(R.id.mLineChar).getLegend().isEnabled = false

        this.mLineCharXAxis = findViewById<LineChart>(R.id.mLineChar).xAxis
        this.mLineCharXAxis?.isEnabled = true
        this.mLineCharXAxis?.position = XAxis.XAxisPosition.BOTTOM
        this.mLineCharXAxis?.setDrawGridLines(false)
        this.mLineCharXAxis?.textSize = 11f
        this.mLineCharXAxis?.textColor = Color.parseColor("#999999")
        this.mLineCharXAxis?.granularity = 1f
        // Up to 6 labels, kept on whole indices by the granularity, matching the six-entry limit on list.
        this.mLineCharXAxis?.setLabelCount(6, false)

        this.mYLeft = findViewById<LineChart>(R.id.mLineChar).axisLeft
        this.mYLeft?.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        this.mYLeft?.textSize = 11f
        // 0 to 100 is the starting range until setData fits it to real values.
        this.mYLeft?.axisMinimum = (0f)
        this.mYLeft?.axisMaximum = (100f)
        this.mYLeft?.setDrawAxisLine(false)
        this.mYLeft?.granularity = 1f
        this.mYLeft?.textColor = Color.parseColor("#999999")
        // Six labels are forced at evenly spaced positions, and the formatter rounds each to a
        // whole number, so 16.5 shows as 17.
        this.mYLeft?.setLabelCount(6, true)
        this.mYLeft?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "" + Math.round(value)
            }
        }

        val mYRight = findViewById<LineChart>(R.id.mLineChar).axisRight
        mYRight.isEnabled = false
    }

    private fun initListenner() {
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
    }
    private fun initRcyclerView(){
        // Each tile binds a title, a value text and an icon from one SoliTopBean.
        mAdapter = object : BaseQuickAdapter<SoliTopBean, BaseViewHolder>(R.layout.item_soil_data, topList) {
            override fun convert(holder: BaseViewHolder, item: SoliTopBean) {
                holder.setText(R.id.tv_name, item.title)
                holder.setText(R.id.tv_data, item.content)
                holder.getView<ImageView>(R.id.iv).setImageResource(item.img)
            }
        }
        // Three columns, so the six tiles form two rows.
        val layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        //RecyclerView设置item的间距
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(GridSpacingItemDecoration(3, Utils.dp2px(getActivity(), 8f), false))
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The tapped position is passed straight to updateLine as its tag, which relies on topList
        // and the tags sharing one order.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            updateLine(position)
        }
    }
    /**
     * The gesture and selection callbacks have empty bodies, so calling them does nothing.
     */
    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }
}
