/*
 * Lets the user outline a land parcel on a map by tapping points, drag those points, and send the
 * result with a map snapshot. The parcel's saved points and group list are loaded over the
 * network. Taps and POI clicks add markers through addMarkers. Each new edge goes through
 * drawLine, which grows one shared polyline and recomputes the perimeter. Tapping near the first
 * point closes the ring and hands off to drawPolygon, which recomputes the area. Marker drags
 * rewrite the same point lists. The search bar feeds the suggestion results into a list through
 * setViewStatus. Its three view states are kept in step by the text watcher, the back handling and
 * the close and search buttons.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ZoomControls

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Polygon
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.utils.AreaUtil
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.DetailBean
import com.beltatix.tmu.sugar.bric.bean.GroupBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.CommonUtil
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.android.synthetic.main.activity_draw_map.*

import org.json.JSONObject

import okhttp3.Call

/**
 * allPositionList and allMarkersList are kept index-aligned: the marker at index i sits on point
 * i, and the polyline's points are in the same order. The drag handler relies on this, because it
 * edits all three by the index found in onMarkerDragStart. Anything that adds or removes a point
 * must update every list in the same position.
 */
class EditMapActivity : BricBaseActivity() {

    /**
     * Assigned from mapView in initView before any listener is registered, so the callbacks and
     * lifecycle methods below may use it without checks.
     */
    private lateinit var baiduMap: BaiduMap

    //area地块面积
    internal var area = 0.0
    //定位监听器
    private var myLocationListener: MyLocationListener? = null
    //定位客户端
    private var mLocationClient: LocationClient? = null
    //定位信息
    private var currentLocation: BDLocation? = null
    //当前拖动的Marker所显示的索引
    private var currentDragMarkerIndex: Int = 0
    //聚合的点集合(   多边形所占的面积)
    internal val allPositionList = ArrayList<LatLng>()
    //聚合的Marker集合 (  用于点拖拽)
    private val allMarkersList = ArrayList<Marker>()
    //大于两个点划线
    private var mPolyline: Polyline? = null
    //大于三个点画面
    private var mPolygon: Polygon? = null

    /**
     * Holds whichever group response was parsed last by either getGroupData overload.
     */
    private var groupBean: GroupBean? = null

    /**
     * Set true by a tap near the first point, or on the last loop pass in getData. Reset only by
     * the delete button. While true, map taps add nothing, and marker drags also redraw the
     * polygon.
     */
    private var hasDrawFinished: Boolean = false //是否已经划线结束

    private var onMarkerClickListener: BaiduMap.OnMarkerClickListener? = null

    /**
     * Guards getData in onResume so the parcel is fetched once per activity instance.
     */
    private var dataLoaded: Boolean = false

    /**
     * Only ever raised: by each segment length in drawLine and by each centre-to-point distance in
     * commit. The delete button does not reset it.
     */
    private var maxDistance: Double = 0.0

    /**
     * Backing list handed to the adapter by reference. It is therefore cleared and refilled in
     * place, then the adapter is notified, and never replaced.
     */
    private var searchList = arrayListOf<SuggestionInfo>()

    private var mSuggestionSearch: SuggestionSearch? = null

    private var adapter: BaseQuickAdapter<SuggestionInfo, BaseViewHolder>? = null

    /**
     * Perimeter in metres as text with two decimals, written by calculatePerimeter, e.g. 123.456
     * becomes "123.46".
     */
    internal var format = ""

    /**
     * token, lp_id and lpa_id come from intent extras and are null when an extra is absent.
     * groupName and mapName are filled from the detail response in getData.
     */
    var token: String? = ""
    var lp_id: String? = ""
    var lpa_id: String? = ""
    var groupName: String? = ""
    var mapName: String? = ""

    //地块分组
    var group_id: String? = ""


    /**
     * View states passed to setViewStatus. TAG is the log tag used by the map callbacks.
     */
    companion object {
        private const val NO_SEARCH = 0
        private const val INPUT_SEARCH_TEXT = 1
        private const val SEARCHING = 2
        private const val TAG = "MAP"
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_draw_map
    }

    /**
     * Order matters here. The map, the suggestion search and the location configuration must exist
     * before initListener registers callbacks on them. The group list is requested here, while the
     * parcel detail waits for the first onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (PreferenceUtils.getPrefBoolean(
                this,
                "CAN_SHOW_MAP_TIPS",
                true
            )
        ) {
            // Shown while the preference is true, which is also its default when the key was never
            // stored.
            showtip4()
        }

        token = intent.getStringExtra("token")
        lp_id = intent.getStringExtra("lp_id")
        lpa_id = intent.getStringExtra("lpa_id")


        baiduMap = mapView.map
        baiduMap.setViewPadding(0, 0, 0, 600)
        baiduMap.showMapIndoorPoi(false);
        //卫星地图
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        // Created before initListener so the suggestion listener can be attached to it. Released
        // in onDestroy.
        mSuggestionSearch = SuggestionSearch.newInstance()

        val mCurrentMode: MyLocationConfiguration.LocationMode =
            MyLocationConfiguration.LocationMode.NORMAL
        val myLocationConfiguration =
            MyLocationConfiguration(
                mCurrentMode,
                false,
                null,
                0xffffff,
                0xffffff
            )
        baiduMap.setMyLocationConfiguration(myLocationConfiguration)
        //监听事件
        initListener()
        initSearchListView()
        getGroupData()

        // Every text change, including empty text and programmatic setText calls from the back and
        // close handlers, switches the view state and sends a new suggestion query.
        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    setViewStatus(INPUT_SEARCH_TEXT)
                } else {
                    setViewStatus(SEARCHING)
                }
                // Falls back to a fixed city string until a location fix has supplied a city.
                mSuggestionSearch?.requestSuggestion(
                    SuggestionSearchOption()
                        .city(if (currentLocation?.city == null) "广西" else currentLocation?.city)
                        .keyword(et_title.text.toString())
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }

    /**
     * Loads the saved parcel. The callback rebuilds allPositionList from the response, adds one
     * marker per point, and draws every edge including the closing one. It then fills the polygon
     * and fits the camera. The server's group id overwrites group_id, so whichever of this and
     * getGroupData's response is handled last decides the value.
     */
    private fun getData() {
        Api.detail(token, lp_id, lpa_id,object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e(e.toString())
                ToastUtil.toast(this@EditMapActivity, "地块信息获取失败")
            }
            override fun onResponse(response: String?, id: Int) {
                AppLog.e(response)
                val fromJson = Gson().fromJson(response, DetailBean::class.java)
                if (fromJson != null && fromJson.code == 0) {
                    groupName = fromJson.data.group_name
                    group_id = fromJson.data.lpa_lpag_id
                    mapName = fromJson.data.lpa_area_name
                    // Only the point list is cleared here. Markers are appended to allMarkersList
                    // by initMarkers, which does not add points.
                    allPositionList.clear()
                    for (bean in fromJson.data.landParcelAreaPoints) {
                        allPositionList.add(LatLng(bean.lpad_latitude.toDouble(), bean.lpad_longitudde.toDouble()))
                    }
                    // With the modulo, the last point is joined back to the first. For 4 points
                    // A,B,C,D the edges are AB, BC, CD and DA. drawLine skips points already on
                    // the polyline, so the polyline ends as A,B,C,D.
                    for (i in allPositionList.indices) {
                        // True only on the final pass, so a loaded parcel ends up closed and map
                        // taps are ignored afterwards.
                        hasDrawFinished = i == allPositionList.size - 1
                        tv_ok?.visibility = View.VISIBLE
                        initMarkers(allPositionList[i])
                        drawLine(
                            allPositionList[i],
                            allPositionList[(i + 1) % allPositionList.size]
                        )
                    }
                    // Called once after the loop, when allPositionList is complete, so the polygon
                    // and area reflect all loaded points.
                    drawPolygon()
                    setWindowZoom()
                } else {
                    ToastUtil.toast(this@EditMapActivity, JSONObject(response).optString("message"))
                }
            }
        })
    }

    private fun initSearchListView() {
        adapter =
            object :
                BaseQuickAdapter<SuggestionInfo, BaseViewHolder>(R.layout.item_search_list, searchList) {
                override fun convert(helper: BaseViewHolder, item: SuggestionInfo) {
                    helper.setText(R.id.tv_title, item.key)
                    helper.setText(
                        R.id.tv_content,
                        item.city + item.district
                    )
                }
            }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Moves the camera to the suggestion's point. That is why the result listener keeps only
        // entries with a non-null pt.
        adapter?.setOnItemClickListener { adapter, view, position ->
            tv_title?.text = searchList[position].key
            baiduMap.setMapStatus(
                MapStatusUpdateFactory
                    .newLatLngZoom(searchList[position].pt, 20f)
            )
            setViewStatus(NO_SEARCH)
        }
    }

    /**
     * Switches the top bar between showing the title (NO_SEARCH), an empty search box with a
     * cleared list (INPUT_SEARCH_TEXT), and a search box with live results (SEARCHING).
     * INPUT_SEARCH_TEXT leaves the search and close icons as they were.
     */
    private fun setViewStatus(status: Int) {
        when (status) {
            NO_SEARCH -> {
                et_title.isEnabled = false
                tv_title.visibility = View.VISIBLE
                et_title.visibility = View.GONE
                recyclerView.visibility = View.GONE
                iv_search.visibility = View.VISIBLE
                iv_close.visibility = View.GONE
                ll_area.visibility = View.VISIBLE
                ll_top?.setBackgroundColor(0x60000000)
            }
            INPUT_SEARCH_TEXT -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                tv_title.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                ll_area.visibility = View.GONE
                // Clearing the shared list and notifying the adapter drops results left over from
                // the previous query.
                searchList.clear()
                adapter?.notifyDataSetChanged()
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this, et_title)
                et_title.requestFocus()
                ll_top?.setBackgroundColor(resources.getColor(R.color.black_96000000))
                recyclerView?.setBackgroundColor(0x7f000000)
            }
            SEARCHING -> {
                et_title.isEnabled = true
                tv_title.visibility = View.GONE
                et_title.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                iv_search.visibility = View.GONE
                iv_close.visibility = View.VISIBLE
                ll_area.visibility = View.GONE
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this, et_title)
                ll_top?.setBackgroundColor(Color.BLACK)
                recyclerView?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * 监听器
     */
    private fun initListener() {
        // While the search UI is open (the area panel is hidden), back leaves search instead of
        // the screen. setText runs first: it fires the watcher, which moves to SEARCHING, and the
        // following NO_SEARCH call then overrides that.
        iv_back.clickWithTrigger {
            if (ll_area != null && ll_area.visibility == View.GONE) {
                et_title?.setText("绘制地块")
                setViewStatus(NO_SEARCH)
            } else {
                finish()
            }
        }
        tv_ok.clickWithTrigger {
            confirm()
        }


        iv_dingwei.visibility = View.VISIBLE
        iv_chang_type.visibility = View.VISIBLE

        //定位回到用户当前位置
        iv_dingwei.clickWithTrigger {
            requestPermission()
        }
        //更改地图视图类型
        iv_chang_type.clickWithTrigger {
            // Toggles between satellite and normal map types and swaps the icon to match.
            if (baiduMap.mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                iv_chang_type.setImageResource(R.mipmap.change_map_type2)
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            } else {
                iv_chang_type.setImageResource(R.mipmap.change_map_type)
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            }

        }
        // Same order as the back handler: the text change first triggers the watcher, then
        // NO_SEARCH restores the title view.
        iv_close.clickWithTrigger {
            et_title?.setText("绘制地块")
            setViewStatus(NO_SEARCH)
        }
        // Setting null text makes the watcher see an empty string and switch to INPUT_SEARCH_TEXT.
        // The explicit call repeats that state.
        iv_search.clickWithTrigger {
            et_title.setText(null)
            setViewStatus(INPUT_SEARCH_TEXT)
        }

        //隐藏百度地图缩放图标
        val child = mapView.getChildAt(1)
        // Hides the MapView child at index 1 only when it is an ImageView or ZoomControls;
        // otherwise nothing changes.
        if (child != null && (child is ImageView || child is ZoomControls))
            child.visibility = View.INVISIBLE
        // Resets the drawing. It clears every overlay and both point lists, reopens drawing, hides
        // the confirm and delete buttons, drops the overlay references and zeroes the readouts.
        // Dropping the references makes the next drawLine and drawPolygon create fresh overlays.
        rl_delete_map.clickWithTrigger {
            //清除覆盖物
            baiduMap.clear()
            allPositionList.clear()
            allMarkersList.clear()
            hasDrawFinished = false
            tv_ok.visibility = View.GONE
            rl_delete_map.visibility = View.INVISIBLE

            mPolyline?.remove()
            mPolygon?.remove()

            mPolyline = null
            mPolygon = null
            tvMapPerimeter.text = "周长: 0米"
            tvMapArea.text = "面积: 0亩"
        }
        // Adds a point per tap until the outline is closed. Once at least three points exist, a
        // tap near the first point closes the ring instead of adding a vertex.
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                AppLog.e(TAG, "===onMapClick==经度=" + latLng.longitude + "==纬度=" + latLng.latitude)

                //画线已经结束则不可再添加标记
                if (!hasDrawFinished) {
                    //判断画线是否可以结束
                    if (allPositionList.size > 2) {
                        // The closing test is measured in screen pixels, not metres, so it depends
                        // on the current zoom. Example: dx=12 and dy=16 give sqrt(144+256)=20 px,
                        // which closes the ring if 20 is below the value Utils.dp2px returns for
                        // 25f.
                        val startPosition = baiduMap.projection.toScreenLocation(latLng)
                        val endPosition = baiduMap.projection.toScreenLocation(allPositionList[0])
                        val distanceX = Math.abs(startPosition.x - endPosition.x)
                        val distanceY = Math.abs(startPosition.y - endPosition.y)
                        val distance: Int = Math.sqrt(Math.pow(distanceX.toDouble(), 2.0) + Math.pow(distanceY.toDouble(), 2.0)).toInt()

                        if (distance < Utils.dp2px(applicationContext, 25f)) {
                            //画线结束时，显示确认按钮
                            tv_ok?.visibility = View.VISIBLE
                            hasDrawFinished = true
                            // With hasDrawFinished already true, addMarkers adds no marker or
                            // point. It only draws the edge from the last point back to the first,
                            // so the tapped position is discarded.
                            addMarkers(latLng)
                            drawPolygon()
                            return
                        }
                    }

                    addMarkers(latLng)
                }
            }

            // Same rule as onMapClick, applied to the POI's position, so tapping a labelled place
            // counts as a normal tap.
            override fun onMapPoiClick(mapPoi: MapPoi) {
                AppLog.e(
                    TAG,
                    "===onMapPoiClick==经度=" + mapPoi.position.longitude + "==纬度=" + mapPoi.position.latitude
                )
                if (!hasDrawFinished) {
                    //判断画线是否可以结束
                    if (allPositionList.size > 2) {
                        val startPosition = baiduMap.projection.toScreenLocation(mapPoi.position)
                        val endPosition = baiduMap.projection.toScreenLocation(allPositionList[0])
                        val distanceX = Math.abs(startPosition.x - endPosition.x)
                        val distanceY = Math.abs(startPosition.y - endPosition.y)
                        val distance = Math.sqrt(Math.pow(distanceX.toDouble(), 2.0) + Math.pow(distanceY.toDouble(), 2.0)).toInt()
                        if (distance < Utils.dp2px(applicationContext, 25f)) {
                            tv_ok?.visibility = View.VISIBLE
                            hasDrawFinished = true
                            addMarkers(mapPoi.position)
                            drawPolygon()
                            return
                        }
                    }
                    addMarkers(mapPoi.position)
                }
            }
        })

        //拖动标记时更新折线和多边形
        baiduMap.setOnMarkerDragListener(object : BaiduMap.OnMarkerDragListener {

            // Moves the dragged vertex live. The polyline point and the allPositionList entry at
            // the index from onMarkerDragStart are replaced and pushed back. The perimeter is
            // recomputed, and so is the polygon once the outline is closed. With a single point
            // there is no polyline, so only index 0 of both lists is updated.
            override fun onMarkerDrag(marker: Marker) {
                val currentPosition = marker.position
                if (allPositionList.size > 1) {
                    if (mPolyline != null) {
                        val position = mPolyline!!.points
                        if (position != null) {
                            position[currentDragMarkerIndex] = currentPosition
                            allPositionList[currentDragMarkerIndex] = currentPosition
                            mPolyline?.points = position
                        }
                    }
                    //更新周长
                    calculatePerimeter()
                    if (hasDrawFinished) {
                        drawPolygon()
                    }
                } else {
                    allMarkersList[0] = marker
                    allPositionList[0] = currentPosition
                }
            }

            override fun onMarkerDragEnd(marker: Marker) {
                AppLog.w(
                    TAG,
                    "===onMarkerDragEnd==经度=" + marker.position.longitude + "==纬度=" + marker.position.latitude
                )
            }

            // Records which vertex is being dragged. indexOf relies on allMarkersList holding the
            // same Marker objects the map reports.
            override fun onMarkerDragStart(marker: Marker) {
                currentDragMarkerIndex = allMarkersList.indexOf(marker)
                AppLog.w(TAG, "===onMarkerDragStart=$currentDragMarkerIndex")
            }
        })
        // If points were loaded before the map finished loading, this fits the camera to them
        // again, 40 px inside the view's width and height.
        baiduMap.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                if (allPositionList.size != 0) {
                    var builder = LatLngBounds.Builder()
                    for (latLng in allPositionList) {
                        builder = builder.include(latLng)
                    }
                    val boundsBuilder = builder.build()
                    val update = MapStatusUpdateFactory.newLatLngBounds(
                        boundsBuilder,
                        mapView.width - 40,
                        mapView.height - 40
                    )
                    baiduMap.animateMapStatus(update)
                }
            }
        })
        // Empty or null results leave the previous list untouched. Otherwise the list is replaced
        // with suggestions that carry a point.
        val listener = object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(res: SuggestionResult?) {
                //处理sug检索结果
                if (res == null || res.allSuggestions == null || res.allSuggestions.size == 0) {
                } else {
                    searchList.clear()
                    if (res.allSuggestions != null) {
                        // Leading entries without a point are dropped here, and any later ones are
                        // left out when the list is copied.
                        while (res.allSuggestions.isNotEmpty() && res.allSuggestions[0].pt == null) {
                            res.allSuggestions.removeAt(0)
                        }
                        searchList.addAll(res.allSuggestions.filter { it.pt != null })
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)
    }

    /**
     * 初始化定位信息
     */
    private fun initLocation() {
        // Builds a one-shot, high-accuracy request in bd09ll coordinates with address and nearby
        // POI data. Each call stops the previous client and starts a new one, so repeated taps on
        // the locate button never leave two clients running.
        val locationOption = LocationClientOption()
        /*
         * 定位模式
         * Battery_Saving：低功耗定位模式，仅按低功耗设备定位。
         * Device_Sensors：仅用设备定位模式，不支持室内环境的定位。
         * Hight_Accuracy：高精度定位模式。
         */
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        /*
         * 坐标系，百度经纬度坐标系 ：bd09ll; 百度墨卡托坐标系 ：bd09; 国测局经纬度坐标系 ：gcj02
         */
        locationOption.setCoorType("bd09ll")
        /*
         * 定位更新间隔，单位是毫秒
         */
        locationOption.setScanSpan(0)    //单次定位
        /*
         * 设置是否需要地址信息
         */
        locationOption.setIsNeedAddress(true)
        /*
         * 设置是否使用gps
         */
        locationOption.setOpenGps(true)

        /*
         * 当前位置图层显示
         */
        baiduMap.setMyLocationEnabled(true)
        locationOption.setLocationNotify(true)
        locationOption.setIsNeedLocationDescribe(true)//可选,设置是否需要地址描述
        locationOption.setIsNeedLocationPoiList(true)    //可选,是否需要周边POI信息
        /*
         * 设置杀死进程后是否结束本次定位
         */
        locationOption.setIgnoreKillProcess(false)
        /*
         * 是否收集CRASH信息
         */
        locationOption.SetIgnoreCacheException(false)
        /*
         * 是否需要过滤gps仿真结果
         */
        locationOption.setEnableSimulateGps(false)

        mLocationClient?.stop()
        mLocationClient = LocationClient(this)
        mLocationClient?.setLocOption(locationOption)
        // The listener is created only on the first call and registered on every new client.
        if (null == myLocationListener) {
            myLocationListener = MyLocationListener()
        }
        mLocationClient?.registerLocationListener(myLocationListener)
        mLocationClient?.start()
    }


    /**
     * Opens the bottom info dialog. What it shows and does is up to EditMapConfirmConvertListener,
     * which receives this activity.
     */
    private fun confirm() {

        SuperDialog.init()
            .setLayoutId(R.layout.dialog_map_info)
            .setConvertListener(EditMapConfirmConvertListener(this))
            .setDimAmount(0.3f)            //调节灰色背景透明度[0-1]
            .setOutCancel(true)            //点击外面空白处是否能够取消
            .setShowBottom(true)           //是否显示在Dialog在底部
            .show(supportFragmentManager)  //显示dialog

    }

    internal fun showtip2() {

        SuperDialog.init()
            .setLayoutId(R.layout.dialog_info_hint)
            .setConvertListener(EditMapTip2ConvertListener(this))
            .setDimAmount(0.3f)            //调节灰色背景透明度[0-1]
            .setOutCancel(true)            //点击外面空白处是否能够取消
            .show(supportFragmentManager)  //显示dialog

    }

    private fun showtip3(textview: TextView) {

        SuperDialog.init()
            .setLayoutId(R.layout.dialog_info_select)
            .setConvertListener(EditMapGroupConvertListener(this, textview))
            .setDimAmount(0.3f)            //调节灰色背景透明度[0-1]
            .setOutCancel(true)            //点击外面空白处是否能够取消
            .show(supportFragmentManager)  //显示dialog

    }

    /**
     * Cannot be dismissed by tapping outside, unlike the other dialogs here.
     */
    private fun showtip4() {

        SuperDialog.init()
            .setLayoutId(R.layout.dialog_map)
            .setConvertListener(EditMapTipConvertListener(this))
            .setDimAmount(0.3f)            //调节灰色背景透明度[0-1]
            .setOutCancel(false)            //点击外面空白处是否能够取消
            .show(supportFragmentManager)  //显示dialog

    }


    /**
     * Returns silently without token or lp_id. It asks for a name and group when either is empty.
     * It then frames the outline and captures a snapshot of the screen rectangle around it, which
     * goes to CommitSnapshotCallback with the name.
     */
    internal fun commit(dialog: BaseSuperDialog, name: String) {

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(lp_id)) {
            return
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast(this, "请填写地块名称")
            return
        }

        if (TextUtils.isEmpty(group_id)) {
            ToastUtil.toast(this, "请选择地块分组")
            return
        }


        // With an empty allPositionList, getCenter divides 0.0 by 0 and yields NaN coordinates.
        val center = getCenter(allPositionList)

        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center))
        // left keeps the largest latitude and smallest longitude seen, right the smallest latitude
        // and largest longitude. Example: points (22.8,108.3) and (22.7,108.4) give left
        // (22.8,108.3) and right (22.7,108.4). For positive latitudes these are the north-west and
        // south-east corners.
        var left = LatLng(Double.MIN_VALUE, Double.MAX_VALUE)
        var right = LatLng(Double.MAX_VALUE, Double.MIN_VALUE)

        for (i in allPositionList.indices) {

            maxDistance = if (maxDistance < DistanceUtil.getDistance(center, allPositionList[i])) {
                DistanceUtil.getDistance(center, allPositionList[i])
            } else {
                maxDistance
            }
            left =
                LatLng(Math.max(left.latitude, allPositionList[i].latitude), Math.min(left.longitude, allPositionList[i].longitude))
            right =
                LatLng(Math.min(right.latitude, allPositionList[i].latitude), Math.max(right.longitude, allPositionList[i].longitude))
        }

        var boundsBuilder = LatLngBounds.Builder()
        for (latLng in allPositionList) {
            boundsBuilder = boundsBuilder.include(latLng)
        }
        baiduMap.setMapStatus(
            MapStatusUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                mapView.width - 40,
                mapView.height - 40
            )
        )

        // The corners are projected after the bounds update has been issued, since the projection
        // depends on the current map status. Each side is widened by 20 px.
        val rect = Rect(
            baiduMap.projection.toScreenLocation(left).x - 20,
            baiduMap.projection.toScreenLocation(left).y - 20,
            baiduMap.projection.toScreenLocation(right).x + 20,
            baiduMap.projection.toScreenLocation(right).y + 20
        )
        baiduMap.snapshotScope(rect, CommitSnapshotCallback(this, name))
    }


    /**
     * Fits the camera to all points, leaving 40 px of the view's width and height free.
     */
    private fun setWindowZoom() {
        var builder = LatLngBounds.Builder()
        for (latLng in allPositionList) {
            builder = builder.include(latLng)
        }
        val boundsBuilder = builder.build()

        val update = MapStatusUpdateFactory.newLatLngBounds(
            boundsBuilder,
            mapView.width - 40,
            mapView.height - 40
        )

        baiduMap.animateMapStatus(update)
    }

    /**
     * 标记
     * @param latLng
     */
    private fun addMarkers(latLng: LatLng) {
        // The first point gets only a marker. Later points, while drawing is open, get a marker
        // and an edge from the previous point. Once the outline is closed, only the closing edge
        // is drawn and both lists stay as they are.
        rl_delete_map.visibility = View.VISIBLE
        //首次添加
        if (allPositionList.size == 0) {
            val descriptor = CommonUtil.getBitmapDescriptor(this, R.drawable.oval_1)
            val markerOptions = MarkerOptions()
                .position(latLng)
                .alpha(0.8f)
                .anchor(0.5f, 0.5f)
                .draggable(true) // 设置标记可拖拽
                .icon(descriptor)
            //添加并显示在地图上
            val marker = baiduMap.addOverlay(markerOptions) as Marker
            allMarkersList.add(marker)
            allPositionList.add(latLng)
        } else {
            // 已经划线完成，不再添加Marker，只连接首尾
            if (hasDrawFinished) {
                drawLine(allPositionList[allPositionList.size - 1], allPositionList[0])
            } else {
                AppLog.w(TAG, "===addMarker===大于2 开始划线")
                val descriptor = CommonUtil.getBitmapDescriptor(this, R.drawable.oval_1)
                val markerOptions = MarkerOptions()
                    .position(latLng)
                    .alpha(0.8f)
                    .anchor(0.5f, 0.5f)
                    .draggable(true) // 设置标记可拖拽
                    .icon(descriptor)
                //添加并显示在地图上
                val marker = baiduMap.addOverlay(markerOptions) as Marker
                // Marker and point are appended together to keep the two lists index-aligned.
                allMarkersList.add(marker)
                allPositionList.add(latLng)
                //自上一个点开始划线
                drawLine(
                    allPositionList[allPositionList.indexOf(latLng) - 1],
                    latLng
                )
            }
        }
    }

    /**
     * 标记
     */
    private fun initMarkers(latLng: LatLng) {
        // Adds only the marker. getData has already filled allPositionList, so adding the point
        // here too would duplicate it.
        rl_delete_map.visibility = View.VISIBLE
            val descriptor = CommonUtil.getBitmapDescriptor(this, R.drawable.oval_1)
            val markerOptions = MarkerOptions()
                    .position(latLng)
                    .alpha(0.8f)
                    .anchor(0.5f, 0.5f)
                    .draggable(true) // 设置标记可拖拽
                    .icon(descriptor)
            //添加并显示在地图上
            val marker = baiduMap.addOverlay(markerOptions) as Marker
            allMarkersList.add(marker)
    }

    /**
     * 画线
     * @param startPoint
     * @param endPoint
     */
    private fun drawLine(startPoint: LatLng, endPoint: LatLng) {
        // Keeps the longest segment seen. Repeat calls for a pair already on the line change
        // nothing else.
        maxDistance = if (maxDistance < DistanceUtil.getDistance(startPoint, endPoint)) {
            (DistanceUtil.getDistance(startPoint, endPoint))
        } else {
            maxDistance
        }

        // The first call creates the single shared polyline; later calls append to it. A point
        // that is already present is skipped, so the closing edge back to the first point adds
        // nothing. For the same reason, drawLine(A, A) yields a one-point line.
        if (mPolyline == null) {
            val pointList = ArrayList<LatLng>()
            if (!pointList.contains(startPoint)) {
                pointList.add(startPoint)
            }
            if (!pointList.contains(endPoint)) {
                pointList.add(endPoint)
            }
            val polylineOption = PolylineOptions()
                .width(5)
                .color(resources.getColor(R.color.green_right_line_color))
                .points(pointList)
            mPolyline = baiduMap.addOverlay(polylineOption) as Polyline?
        } else {
            // The points are read from the overlay, changed and assigned back, so the map redraws
            // with the new list.
            val points = mPolyline!!.points
            if (points != null) {
                if (!points.contains(startPoint)) {
                    points.add(startPoint)
                }
                if (!points.contains(endPoint)) {
                    points.add(endPoint)
                }
            }
            mPolyline?.points = points
        }
        AppLog.e(TAG, "===drawLine==折线上的数据个数=" + mPolyline?.points?.size)
        calculatePerimeter()
    }

    /**
     * 画面
     */
    private fun drawPolygon() {
        // Creates the polygon on first use and updates it afterwards. With more than 3 points, the
        // fill and stroke turn red and tv_tip is shown when CommonUtil.isApprovedPolygon returns
        // false, and green otherwise. With 3 or fewer points the default green is used and tv_tip
        // is left as it was.
        if (mPolygon == null) {
            val polygonOption = PolygonOptions()
                .points(allPositionList)
                .fillColor(resources.getColor(R.color.green_right_map_color))
                .stroke(
                    Stroke(5, resources.getColor(R.color.green_right_line_color))
                )
            if (allPositionList.size > 3) {
                val approvedPolygon = CommonUtil.isApprovedPolygon(allPositionList)
                if (approvedPolygon) {
                    polygonOption.fillColor(resources.getColor(R.color.green_right_map_color))
                        .stroke(
                            Stroke(5, resources.getColor(R.color.green_right_line_color))
                        )
                } else {
                    polygonOption.fillColor(resources.getColor(R.color.red_error_map_color))
                        .stroke(
                            Stroke(5, resources.getColor(R.color.red_error_line_color))
                        )
                }

                tv_tip?.visibility = if (approvedPolygon) View.GONE else View.VISIBLE
            }
            mPolygon = (baiduMap.addOverlay(polygonOption) as Polygon?)

        } else {
            if (allPositionList.size > 3) {
                val approvedPolygon = CommonUtil.isApprovedPolygon(allPositionList)
                if (approvedPolygon) {
                    mPolygon?.fillColor = (resources.getColor(R.color.green_right_map_color))
                    mPolygon?.stroke = (Stroke(5, resources.getColor(R.color.green_right_line_color)))
                } else {
                    mPolygon?.fillColor = (resources.getColor(R.color.red_error_map_color))
                    mPolygon?.stroke = (Stroke(5, resources.getColor(R.color.red_error_line_color)))
                }

                tv_tip?.visibility = if (approvedPolygon) View.GONE else View.VISIBLE
            }
            // The live allPositionList is assigned, so drags are reflected after each call.
            mPolygon?.points = allPositionList
        }
        calculateArea()
    }

    /**
     * Sums each consecutive pair plus the wrap from last to first. For polyline points A,B,C this
     * gives AB+BC+CA, so an open outline is measured as if closed. Returns without touching the
     * label when no polyline exists.
     */
    private fun calculatePerimeter() {
        var value = 0.0
        val pointList = mPolyline?.points
        if (pointList == null) {
            return
        } else {
            for (i in pointList.indices) {
                val startPoint = pointList[i]
                val endPoint = pointList[(i + 1) % pointList.size]
                value += DistanceUtil.getDistance(startPoint, endPoint)
            }
        }
        // 格式化小数点后面两位  (保留两位小数)
        val myFormat = "%.2f"

        format = myFormat.format(value)
        tvMapPerimeter.text = "周长:" + format + "米"
    }

    /**
     * 计算面积
     */
    private fun calculateArea() {
        // Does nothing until a polygon exists. The area comes from AreaUtil in square metres and
        // is scaled by 0.0015, so 1000 m² is shown as "面积:1.50亩".
        mPolygon?.points?.let {
            area = AreaUtil.calculateArea(it)
            area *= 0.0015f //(平方米转换成亩)
            tvMapArea.text = "面积:" + "%.2f".format(area) + "亩"
        }

    }

    /**
     * 与MapView的生命周期同步
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Runs on the first resume only, so edits in progress are kept when the screen comes back
        // to the front.
        if (!dataLoaded) {
            dataLoaded = true
            // dataLoaded is set before the request is sent, so a failed request is not retried on
            // later resumes.
            getData()
        }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Overlays and location are shut down before mapView.onDestroy, while the map is still usable.
     */
    override fun onDestroy() {
        baiduMap.clear()
        mLocationClient?.stop() //停止定位
        baiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mSuggestionSearch?.destroy()
        super.onDestroy()
    }


    override fun onBackPressed() {

        // The first back press only hides an open keyboard.
        if (SoftInputUtil.isSoftShowing(this)) {
            SoftInputUtil.hideSoftKeyboard(this)
            return
        }
        if (ll_area != null && ll_area.visibility == View.GONE) {
            et_title?.setText("绘制地块")
            setViewStatus(NO_SEARCH)
        } else {
            finish()
        }
    }


    /**
     * Averages latitudes and longitudes arithmetically. Converting to radians and back cancels
     * out, so (0,0) and (2,4) give (1,2).
     */
    fun getCenter(geoCoordinateList: List<LatLng>): LatLng {
        val geoSize = geoCoordinateList.size
        var lat = 0.0
        var log = 0.0
        for (latLng in geoCoordinateList) {
            //转换成弧度单位后求和
            lat += latLng.latitude * Math.PI / 180
            log += latLng.longitude * Math.PI / 180
        }
        return LatLng(lat / geoSize * 180 / Math.PI, log / geoSize * 180 / Math.PI)
    }


    /**
     * Every exit, including back, returns RESULT_OK with action "1".
     */
    override fun finish() {

        val intent = Intent()
        intent.putExtra("action", "1")
        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    /**
     * On each fix, stores the location for the search city fallback, updates the my-location layer
     * and centres the map at zoom 20. A null fix only clears currentLocation.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation?) {
            currentLocation = location

            if (location != null) {
                val locData =
                    MyLocationData.Builder()
                        .accuracy(location.radius)
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build()
                baiduMap.setMyLocationData(locData)
                baiduMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        LatLng(
                            location.latitude,
                            location.longitude
                        ), 20f
                    )
                )
            }
        }
    }

    /**
     * Asks for fine location. Only when the grant includes it does initLocation start a fix. A
     * toast appears only when the denial is permanent.
     */
    private fun requestPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .onGranted(object :
                Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AppLog.w("==onGranted==定位权限已经OK=")

                        initLocation()
                    }
                }
            })
            .onDenied(object :
                Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    AppLog.e("==onDenied==权限拒绝=$permissions")
                    if (AndPermission.hasAlwaysDeniedPermission(this@EditMapActivity, permissions)) {
                        ToastUtil.toast(this@EditMapActivity,"地图部分功能需使用到定位权限,请在设置中开启")
                    }
                }
            })

            .start()
    }


    /**
     * Reloads groups for the selection dialog. The entry matching group_id is marked, or the first
     * entry when group_id is empty, without assigning group_id. Any successful response opens the
     * dialog, even an empty list.
     */
    internal fun getGroupData(textview: TextView) {
        Api.getGroup(token, lp_id, object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                AppLog.e(e.toString())
            }

            override fun onResponse(response: String, id: Int) {
                AppLog.e(response)
                groupBean = Gson().fromJson(response, GroupBean::class.java)
                if (groupBean != null && groupBean!!.code == 0) {
                    groupList.clear()
                    if (groupBean?.data != null) {
                        groupList.addAll(groupBean!!.data)
                        if (groupList.size > 0) {
                            if (!TextUtils.isEmpty(group_id)) {
                                for (bean in groupList) {
                                    if (group_id.equals(bean.lpag_id)) {
                                        bean.isSelect = true
                                        break
                                    }
                                }
                            } else {
                                groupList[0].isSelect = true
                            }
                        }
                    }

                    showtip3(textview)
                } else {
                    ToastUtil.toast(this@EditMapActivity, JSONObject(response).optString("message"))
                }
            }
        })
    }

    /**
     * Shared with the group dialog. It is refilled in place by both getGroupData overloads.
     */
    internal var groupList = arrayListOf<GroupBean.DataBean>()

    /**
     * Startup load of groups. Unlike the dialog overload, when no group_id is known it also adopts
     * the first group's id, so commit's group check can pass without the user choosing one.
     */
    private fun getGroupData() {
        Api.getGroup(token, lp_id, object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                AppLog.e(e.toString())
            }

            override fun onResponse(response: String, id: Int) {
                AppLog.e(response)
                groupBean = Gson().fromJson(response, GroupBean::class.java)
                if (groupBean != null && groupBean!!.code == 0) {
                    groupList.clear()
                    groupBean?.data?.let {
                        groupList.addAll(it)

                        // Breaks at the first match, so only one entry is marked even when ids
                        // repeat.
                        if (!TextUtils.isEmpty(group_id)) {
                            for (bean in groupList) {
                                if (group_id.equals(bean.lpag_id)) {
                                    bean.isSelect = true
                                    break
                                }
                            }
                        } else if (groupList.size > 0) {
                            groupList[0].isSelect = true
                            group_id = groupList[0].lpag_id
                        }
                    }


                } else {
                    ToastUtil.toast(this@EditMapActivity, JSONObject(response).optString("message"))
                }
            }
        })

    }


}
