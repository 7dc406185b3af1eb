/*
 * Lets the user outline a plot of land on a satellite map by tapping vertices, then returns a
 * snapshot and the vertex list to the calling activity. Each tap adds a draggable marker and
 * extends one polyline. Once there are at least three points, a tap within 25dp of the first
 * marker closes the ring and draws a filled polygon. Perimeter and area labels are recomputed as
 * points are added or dragged. allPositionList, allMarkersList and the polyline's point list share
 * one index per vertex, which is what lets a marker drag find the matching entries. A search bar
 * switches between three view states and feeds place suggestions, and location updates start only
 * after the location permission is granted.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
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
import com.baidu.mapapi.map.MapStatusUpdate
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
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.utils.AreaUtil
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.GroupBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.CommonUtil
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_draw_map_new.*

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import org.json.JSONArray
import org.json.JSONObject

class DrawMapActivityOld : BricBaseActivity() {
    /**
     * Created once on the first initLocation call and kept, so repeated location restarts reuse
     * the same listener object.
     */
    private var myLocationListener: MyLocationListener? = null
    private lateinit var baiduMap: BaiduMap
    /**
     * Replaced on every initLocation call; the previous client is stopped first.
     */
    private var mLocationClient: LocationClient? = null
    private var onMarkerClickListener: BaiduMap.OnMarkerClickListener? = null
    private var adapter: BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>? = null
    private var searchList = ArrayList<SuggestionResult.SuggestionInfo>()
    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * Latest fix from the location listener, which may be null. Its city is the scope of
     * suggestion searches, and a fixed default applies while it is null.
     */
    private var currentLocation: BDLocation? = null
    /**
     * Perimeter text with two decimals, kept from the last calculatePerimeter call.
     */
    private var format = ""
    /**
     * Plot area in mu, computed by calculateArea and sent back as a string by commit.
     */
    internal var area=0.0 //亩

    /**
     * initView overwrites this with the "action" extra, which becomes null when the caller passes
     * none. It is echoed back in every result intent.
     */
    private var action: String? = "1"

    /**
     * Vertices in tap order. Index i here matches allMarkersList[i] and the i-th point of
     * mPolyline.
     */
    private val allPositionList = ArrayList<LatLng>()
    private val allMarkersList = ArrayList<Marker>()
    /**
     * Set when a drag starts and used by every onMarkerDrag call until the next drag.
     */
    private var currentDragMarkerIndex = 0
    /**
     * Created by the first drawLine call, when the second point is added, so it is null while
     * fewer than two points exist.
     */
    private var mPolyline: Polyline? = null
    private var mPolygon: Polygon? = null
    /**
     * Once true, map taps are ignored until the delete button resets it.
     */
    private var hasDrawFinished = false  // 是否已经划完闭环线

    /**
     * Largest distance in metres seen between drawn segment ends and, during commit, between the
     * centre and a vertex. It is never reset.
     */
    private var maxDistance=0.0
    /**
     * True makes the next location fix recentre the map. initLocation sets it and the listener
     * clears it.
     */
    private var needCenter = true
    /**
     * Set only by the snapshot callback in commit, so that finish() keeps the full result instead
     * of replacing it.
     */
    private var committed = false

    internal var token: String? = null
    internal var lp_id: String? = null
    private var groupBean: GroupBean? =null
    internal var groupName:String?=null
    internal var group_id:String?=null
    internal var groupList = ArrayList<GroupBean.DataBean>()

    /**
     * Layout whose views are reached through the synthetic imports, such as mapView, et_title and
     * tvMapArea.
     */
    override fun getContentViewLayoutID() = R.layout.activity_draw_map_new
    override fun initView(savedInstanceState: Bundle?) {
        // The tip dialog is shown when the preference is missing, because the default passed is
        // true.
        if(PreferenceUtils.getPrefBoolean(this,"CAN_SHOW_MAP_TIPS",true)){
            showtip4()
        }
        token = intent.getStringExtra("token")
        lp_id = intent.getStringExtra("lp_id")
        action = intent.getStringExtra("action")
        //获取地图
        baiduMap = mapView.map
        baiduMap.showMapIndoorPoi(false)
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE

        mSuggestionSearch = SuggestionSearch.newInstance()
        // The two colour ints have a zero alpha byte, so anything the SDK draws with them is fully
        // transparent.
        val myLocationConfiguration = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL,
            false,
            null, 0xffffff, 0xffffff
        )
        baiduMap.setMyLocationConfiguration(myLocationConfiguration)
        initListener()
        initSearchListView()
        // Location starts only after the permission grant, not directly from initView.
        requestPermission()
    }


    /**
     * The adapter is bound to searchList itself, so each clear or addAll on that list needs a
     * notifyDataSetChanged call to reach the screen.
     */
    private fun initSearchListView() {
        adapter = object : BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>(
            R.layout.item_search_list,
            searchList
        ) {
            override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo) {
                helper.setText(R.id.tv_title, item.key)
                helper.setText(R.id.tv_content, item.city + item.district)
            }

        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A tap shows the chosen key as the title, moves the map to the suggestion's point at zoom
        // 20 and leaves search mode. It depends on the listener having kept only entries that have
        // a point.
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                val tvTitle = this@DrawMapActivityOld.findViewById<TextView>(R.id.tv_title)
                tvTitle?.text = searchList?.get(i)?.key
                baiduMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        searchList?.get(i)?.pt,
                        20.0f
                    )
                )
                setViewStatus(NO_SEARCH)
            }

        })
    }

    /**
     * The three search bar states used by setViewStatus: title only, empty input, and input with
     * text.
     */
    private val NO_SEARCH = 0
    private val INPUT_SEARCH_TEXT = 1
    private val SEARCHING = 2
    /**
     * Changes only visibility, focus and colours. ll_area is visible only in NO_SEARCH, and the
     * back handlers use that to detect search mode.
     */
    private fun setViewStatus(searchStatus: Int) {
        when (searchStatus) {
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
            // This branch does not touch iv_search or iv_close, so they keep whatever the previous
            // state left them with.
            INPUT_SEARCH_TEXT -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                tv_title.visibility = View.GONE

                recyclerView.visibility = View.VISIBLE
                ll_area.visibility = View.GONE
                // Emptying the list here means an empty query shows no stale suggestions.
                searchList.clear()
                adapter?.notifyDataSetChanged()
                this@DrawMapActivityOld.findViewById<EditText>(R.id.et_title).requestFocus()
                SoftInputUtil.showSoftKeyboard(this@DrawMapActivityOld, et_title)

                et_title.requestFocus()
                ll_top?.setBackgroundColor(resources.getColor(R.color.black_96000000))
                recyclerView?.setBackgroundColor(0x7f000000)
            }
            SEARCHING -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                tv_title.visibility = View.GONE

                recyclerView.visibility = View.VISIBLE
                iv_search.visibility = View.GONE
                iv_close.visibility = View.VISIBLE
                ll_area.visibility = View.GONE
                this@DrawMapActivityOld.findViewById<EditText>(R.id.et_title).requestFocus()
                SoftInputUtil.showSoftKeyboard(this@DrawMapActivityOld, et_title)
                ll_top?.setBackgroundColor(0xff000000.toInt())
                recyclerView?.setBackgroundColor(0xffffffff.toInt())
            }
        }
    }

    private fun initListener() {
        // In search mode the first press restores the title and leaves search. Only a press
        // outside search mode closes the screen.
        iv_back.clickWithTrigger {
            if (ll_area != null && ll_area.visibility == View.GONE) {
                et_title?.setText("绘制地块")
                setViewStatus(NO_SEARCH)
                return@clickWithTrigger
            }
            finish()
        }
        tv_ok.clickWithTrigger {
            confirm()
        }

        iv_dingwei.visibility = View.VISIBLE
        iv_chang_type.visibility = View.VISIBLE
        // Asks for the permission again. On grant, initLocation restarts the client and recentres
        // on the next fix.
        iv_dingwei.clickWithTrigger {
            requestPermission()
        }
        iv_chang_type.clickWithTrigger {
            if (baiduMap.mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                iv_chang_type.setImageResource(R.mipmap.change_map_type2)
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            } else {
                iv_chang_type.setImageResource(R.mipmap.change_map_type)
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            }
        }
        // Zoom buttons step the map one level in or out.
        this.enlarge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn())
            }
        })
        this.zoom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut())
            }
        })

        // 关闭搜索，恢复标题
        iv_close.clickWithTrigger {
            // Setting the text fires the text watcher, which switches to SEARCHING. NO_SEARCH must
            // be applied after it, or the bar would stay in search mode.
            et_title?.setText("绘制地块")
            setViewStatus(NO_SEARCH)
        }
        // Clearing the text fires the watcher with an empty string, which already selects
        // INPUT_SEARCH_TEXT. The explicit call then sets the same state again.
        iv_search.clickWithTrigger {
            et_title.setText(null)
            setViewStatus(INPUT_SEARCH_TEXT)
        }
        //隐藏百度地图上的缩放控件
        val childAt = mapView.getChildAt(1)
        // Hides child 1 of the map view only if it is an image or zoom control, so a different
        // child layout leaves other views untouched.
        if (childAt != null && (childAt is ImageView || childAt is ZoomControls)) {
            childAt.visibility = View.INVISIBLE
        }

        //刪除地图
        rl_delete_map.clickWithTrigger {
            // Clears all overlays, the point and marker lists and the closed flag, so the next tap
            // starts a new outline as the first point.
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

        // Taps on blank map and taps on points of interest both go through the same close-or-add
        // logic.
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                AppLog.e(TAG, "===onMapClick==经度=" + latLng.longitude + "==纬度=" + latLng.latitude)
                if (hasDrawFinished) {
                    return
                }
                // Closing requires at least three existing points. The test is done in screen
                // pixels, so the 25dp tolerance stays the same at every zoom level.
                if (allPositionList != null && allPositionList.size > 2) {
                    val mPoint = baiduMap.projection.toScreenLocation(latLng)
                    val firstMarkerPoint =
                        baiduMap.projection.toScreenLocation(allPositionList[0])
                    // Pixel distance from the tap to the first marker. Example: on a density of 3,
                    // 25dp is 75px, and a tap 40px across and 30px down from the first marker lies
                    // 50px away, which closes the ring.
                    val dY = abs(mPoint.x - firstMarkerPoint.x)
                    val dx = abs(mPoint.y - firstMarkerPoint.y)
                    val distance = sqrt(dY.toDouble().pow(2.0) + dx.toDouble().pow(2.0)).toInt()
                    val dp2px = Utils.dp2px(applicationContext, 25.toFloat())
                    if (distance < dp2px) {
                        tv_ok?.visibility = View.VISIBLE
                        // The flag must be set before addMarkers so that addMarkers takes its
                        // closing branch. That branch draws the last-to-first line and adds no
                        // marker at the tap position.
                        hasDrawFinished = true
                        addMarkers(latLng)
                        drawPolygon()
                        return
                    }
                }
                // Any other tap, including one while fewer than three points exist, becomes a new
                // vertex.
                addMarkers(latLng)
            }

            override fun onMapPoiClick(latLng: MapPoi) {
                val position = latLng.position
                AppLog.e(
                    TAG, "===onMapPoiClick==经度=" + position.longitude + "==纬度=" + position.latitude
                )
                if (hasDrawFinished) {
                    return
                }
                // Same closure test as onMapClick, using the point of interest's position.
                if (allPositionList != null && allPositionList.size > 2) {
                    val mPoint = baiduMap.projection.toScreenLocation(latLng.position)
                    val firstMarkerPoint =
                        baiduMap.projection.toScreenLocation(allPositionList[0])
                    val dY = abs(mPoint.x - firstMarkerPoint.x)
                    val dx = abs(mPoint.y - firstMarkerPoint.y)
                    val distance = sqrt(dY.toDouble().pow(2.0) + dx.toDouble().pow(2.0)).toInt()
                    val dp2px = Utils.dp2px(applicationContext, 25.toFloat())
                    if (distance < dp2px) {
                        tv_ok?.visibility = View.VISIBLE
                        hasDrawFinished = true
                        addMarkers(latLng.position)
                        drawPolygon()
                        return
                    }
                }
                addMarkers(position)
            }

        })

        baiduMap.setOnMarkerDragListener(object : BaiduMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {
                // Marker lookup by instance. It gives the shared vertex index that onMarkerDrag
                // writes to in the polyline and in allPositionList.
                currentDragMarkerIndex = allMarkersList.indexOf(marker)
                AppLog.w(TAG, "===onMarkerDragStart=$currentDragMarkerIndex")
            }

            override fun onMarkerDrag(marker: Marker) {
                val position = marker.position
                // With two or more points, the dragged vertex is replaced at the same index in the
                // polyline and in allPositionList. The perimeter is then recomputed, and the
                // polygon too once the ring is closed.
                if (allPositionList.size > 1) {
                    val points: MutableList<LatLng>? = mPolyline?.points
                    if (points != null) {
                        // The closing segment never adds polyline points because drawLine skips
                        // points it already holds. The polyline therefore stays index-aligned with
                        // allPositionList.
                        points[currentDragMarkerIndex] = position
                        allPositionList[currentDragMarkerIndex] = position
                        mPolyline?.setPoints(points)
                    }
                    calculatePerimeter()
                    if (hasDrawFinished) {
                        drawPolygon()
                    }
                } else {
                    // A single marker has no polyline yet, so only index 0 of both lists is
                    // updated.
                    allMarkersList[0] = marker
                    allPositionList[0] = position
                }
            }

            override fun onMarkerDragEnd(marker: Marker) {
                val position = marker.position
                AppLog.w(TAG, "===onMarkerDragEnd==经度=" + position.longitude + "==纬度=" + position.latitude)
            }
        })

        // If points already exist when the map finishes loading, the view is fitted to them with
        // 40px less than the map size in each direction.
        baiduMap.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                if (allPositionList == null || allPositionList.size == 0) {
                    return
                }
                var builder = LatLngBounds.Builder()
                for (lat in allPositionList) {
                    builder = builder.include(lat)
                }
                val mapStatusUpdate: MapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(
                    builder.build(),
                    mapView.width - 40,
                    mapView.height - 40
                )

                baiduMap.animateMapStatus(mapStatusUpdate)
            }
        })

        // An empty or null result leaves the current list unchanged. Otherwise the list is
        // replaced by the entries that carry a point, because an item click needs that point to
        // move the map.
        val listener = OnGetSuggestionResultListener { suggestionResult ->
            if (suggestionResult.allSuggestions == null || suggestionResult.allSuggestions.size == 0) {
            } else {
                searchList.clear()
                if (suggestionResult.allSuggestions != null) {
                    // 去掉开头没有坐标的联想结果
                    while (suggestionResult.allSuggestions.isNotEmpty() && suggestionResult.allSuggestions[0].pt == null) {
                        suggestionResult.allSuggestions.removeAt(0)
                    }
                    searchList.addAll(suggestionResult.allSuggestions.filter { it.pt != null })
                }
                adapter?.notifyDataSetChanged()
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)
        et_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit picks the view state from whether the text is empty and sends a new
            // suggestion request. The request uses the last known city, or the fixed default while
            // no fix has arrived.
            override fun afterTextChanged(s: Editable) {
                val status =
                    if (s.toString().isEmpty()) INPUT_SEARCH_TEXT else SEARCHING
                setViewStatus(status)
                mSuggestionSearch?.requestSuggestion(
                    SuggestionSearchOption()
                        .city(if (currentLocation?.city != null) currentLocation?.city else "广西")
                        .keyword(et_title.text.toString())
                )
            }
        })
    }

    /**
     * Stops any previous client and registers a new one that reports a fix every 1000 ms. Only the
     * first fix after this call recentres the map, because needCenter is set here.
     */
    private fun initLocation() {
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)//设置定位模式
        option.setCoorType("bd09ll")//设置返回的定位结果坐标系
        option.setScanSpan(1000) //设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true) //设置是否需要地址信息
        option.setOpenGps(true) //设置是否使用gps
        option.setLocationNotify(true)
        option.setIsNeedLocationDescribe(true) //设置是否需要地址描述
        option.setIsNeedLocationPoiList(true) //设置是否需要POI结果
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        option.setEnableSimulateGps(false)  //设置是否需要过滤GPS仿真结果
        // Location display must be on for the fixes passed to setMyLocationData to be drawn.
        baiduMap.isMyLocationEnabled = true
        needCenter = true
        mLocationClient?.stop()
        mLocationClient = LocationClient(this)
        mLocationClient?.locOption = option
        // The listener is created only once. The locate button calls this again through
        // requestPermission, which replaces the client and registers the same listener on it.
        if (myLocationListener == null) {
            myLocationListener = MyLocationListener()
        }
        mLocationClient!!.registerLocationListener(myLocationListener)
        mLocationClient!!.start()
    }

    /**
     * Opens the bottom info dialog, with the dialog content set up by ConfirmConvertListener. The
     * confirm button that calls this is shown only after the ring is closed.
     */
    private fun confirm() {
        SuperDialog.init().setLayoutId(R.layout.dialog_map_info)
            .setConvertListener(ConfirmConvertListener(this))
            .setDimAmount(0.3f)
            .setOutCancel(true)
            .setShowBottom(true)
            .show(this.supportFragmentManager)
    }

    internal fun showtip2() {
        SuperDialog.init().setLayoutId(R.layout.dialog_info_hint)
            .setConvertListener(Tip2ConvertListener(this))
            .setDimAmount(0.3f)
            .setOutCancel(true)
            .show(this.supportFragmentManager)
    }

    /**
     * Opens a selection dialog whose content is bound by GroupConvertListener, which is given the
     * activity and the given TextView.
     */
    private fun showtip3(textview: TextView) {
        SuperDialog.init().setLayoutId(R.layout.dialog_info_select)
            .setConvertListener(GroupConvertListener(this, textview))
            .setDimAmount(0.3f)
            .setOutCancel(true)
            .show(this.supportFragmentManager)
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. initView shows it only while the tip
     * preference is true or missing.
     */
    private fun showtip4() {
        SuperDialog.init().setLayoutId(R.layout.dialog_map)
            .setConvertListener(TipConvertListener(this))
            .setDimAmount(0.3f)
            .setOutCancel(false)
            .show(this.supportFragmentManager)
    }

    /**
     * Centres and fits the map on the outline, snapshots the area around it and finishes with the
     * full result. The intent is set only inside the snapshot callback.
     */
    internal fun commit(
        dialog: BaseSuperDialog?,
        name: String?,
        btn: View?
    ) {
        // Returns without any message when token or lp_id is missing. A missing name shows a toast
        // instead.
        if (token.isNullOrEmpty() || lp_id.isNullOrEmpty()) {
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast(this, "请填写地块名称")
            return
        }
        // The centre is the arithmetic mean of the vertex coordinates, as computed by getCenter.
        val center = getCenter(allPositionList)
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center))

        // Raises maxDistance to the farthest vertex from the centre, in metres.
        for (i in allPositionList.indices) {
            if (maxDistance < DistanceUtil.getDistance(center, allPositionList[i])) {
                maxDistance = DistanceUtil.getDistance(center, allPositionList[i])
            }
        }
        // Fits all vertices into the map view less 40px per dimension, the same fit used when the
        // map loads.
        var builder = LatLngBounds.Builder()
        for (lat in allPositionList) {
            builder = builder.include(lat)
        }
        val  mapStatusUpdate: MapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(
            builder.build(), mapView.width - 40, mapView.height - 40
        )
        baiduMap.animateMapStatus(mapStatusUpdate)

        // max collects the largest latitude and smallest longitude, and min the smallest latitude
        // and largest longitude. On a north-up map these are the top-left and bottom-right corners
        // of the outline's bounding box.
        var max = LatLng(Double.MIN_VALUE, Double.MAX_VALUE)
        var min = LatLng(Double.MAX_VALUE, Double.MIN_VALUE)
        // Each vertex becomes one JSON object, in drawing order.
        val pointsJSON = JSONArray()
        for (i in allPositionList.indices) {
            val pointJson = JSONObject()
            pointJson.put("latitude", allPositionList[i].latitude)
            pointJson.put("longitudde", allPositionList[i].longitude)
            pointsJSON.put(pointJson)

            max = LatLng(
                Math.max(max.latitude, allPositionList[i].latitude),
                Math.min(max.longitude, allPositionList[i].longitude)
            )
            min = LatLng(
                Math.min(min.latitude, allPositionList[i].latitude),
                Math.max(min.longitude, allPositionList[i].longitude)
            )
        }
        // Screen rectangle around the bounding box, widened by 20px on each side. It uses the
        // projection at the time of this call.
        val scope = Rect(
            baiduMap.projection.toScreenLocation(max).x - 20,
            baiduMap.projection.toScreenLocation(max).y - 20,
            baiduMap.projection.toScreenLocation(min).x + 20,
            baiduMap.projection.toScreenLocation(min).y + 20)

        //绘制完成时，创建一个截图，并返回图片
        baiduMap.snapshotScope(scope,object : BaiduMap.SnapshotReadyCallback {
            // Runs asynchronously once the snapshot is ready. The image is sent as a Base64
            // string, together with the points, the name, the area and the action.
            override fun onSnapshotReady(bitmap: Bitmap?) {
                val base64str = Utils.bitmapToBase64(bitmap)
                val it= Intent()
                it.putExtra("image",base64str)
                it.putExtra("pointsJSON",pointsJSON.toString())
                it.putExtra("massifName",name)
                it.putExtra("area",area.toString())
                it.putExtra("action",action)
                setResult(RESULT_OK,it)
                // Must be set before finish(), or the overridden finish would replace this result
                // with one that carries only the action.
                committed = true
                finish()
            }
        })

    }

    /**
     * MapView needs the activity's resume, pause and destroy calls passed on to it.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Overlays are cleared and location is stopped and disabled before the map view is destroyed.
     * The suggestion search is released after that.
     */
    override fun onDestroy() {
        baiduMap.clear()
        mLocationClient?.stop()
        baiduMap.isMyLocationEnabled = false
        mapView.onDestroy()
        mSuggestionSearch?.destroy()
        super.onDestroy()
    }

    /**
     * Each press undoes one layer: first the keyboard, then search mode, and only then the screen
     * itself.
     */
    override fun onBackPressed() {
        if (SoftInputUtil.isSoftShowing(this)) {
            SoftInputUtil.hideSoftKeyboard(this)
            return
        }
        if (ll_area != null && ll_area.visibility == View.GONE) {
            et_title?.setText("绘制地块")
            setViewStatus(NO_SEARCH)
            return
        }
        finish()
    }

    /**
     * 添加标记点：第一个点只加标记，之后每个点都与上一个点连线；
     * 划完闭环后连接最后一个点与第一个点。
     * 所有点保存在 allPositionList 中
     */
    private fun addMarkers(latLng: LatLng) {
        // The delete button appears with the first point and stays until the delete handler hides
        // it.
        rl_delete_map.visibility = View.VISIBLE
        // The first point has nothing to connect to, so it adds only a draggable marker.
        if (allPositionList.size == 0) {
            //第一个标记点
            val bitmapDescriptor =
                CommonUtil.getBitmapDescriptor(this, R.drawable.oval_1)
            val markerOptions = MarkerOptions()
                .position(latLng)
                .alpha(0.8f)
                .anchor(0.5f, 0.5f)
                .draggable(true)
                .icon(bitmapDescriptor)
            val marker = baiduMap.addOverlay(markerOptions) as Marker
            allMarkersList.add(marker)
            allPositionList.add(latLng)
        } else if (hasDrawFinished) {//划完闭环，连接最后一个点与第一个点
            // The closing tap adds no marker or list entry. It joins the current last vertex to
            // the first.
            val start = allPositionList[allPositionList.size - 1]
            val end = allPositionList[0]
            drawLine(start, end)
        } else {
            AppLog.w(TAG, "===addMarker===大于2 开始划线")
            val bitmapDescriptor =
                CommonUtil.getBitmapDescriptor(this, R.drawable.oval_1)
            val markerOptions = MarkerOptions()
                .position(latLng)
                .alpha(0.8f)
                .anchor(0.5f, 0.5f)
                .draggable(true)
                .icon(bitmapDescriptor)
            val marker = baiduMap.addOverlay(markerOptions) as Marker
            allMarkersList.add(marker)
            allPositionList.add(latLng)
            // The vertex before the new one becomes the start of the new segment.
            val currentIndex = allPositionList.indexOf(latLng)
            val start = allPositionList[currentIndex - 1]//上一个点
            val end = latLng//当前点
            drawLine(start, end)
        }
    }

    /**
     * Extends the single shared polyline rather than adding one overlay per segment. Points the
     * polyline already holds are not added again.
     */
    private fun drawLine(startPoint: LatLng, endPoint: LatLng) {
        // Tracks the longest segment drawn, in metres.
        if (maxDistance < DistanceUtil.getDistance(startPoint,endPoint)) {
            maxDistance = DistanceUtil.getDistance(startPoint,endPoint)
        }
        // The first call creates the polyline from the first two points. Later calls append to its
        // point list and set it back.
        if (mPolyline == null) {
            val points = ArrayList<LatLng>()
            if (!points.contains(startPoint)) {
                points.add(startPoint)
            }
            if (!points.contains(endPoint)) {
                points.add(endPoint)
            }
            val polylineOptions =
                PolylineOptions().width(5).color(resources.getColor(R.color.green_right_line_color))
                    .points(points)
            mPolyline = baiduMap.addOverlay(polylineOptions) as Polyline?
        } else {
            // For the closing segment both ends are already present, so the point list and the
            // index alignment with allPositionList stay the same.
            val points: MutableList<LatLng>? = mPolyline?.points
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
        // The perimeter is recalculated after every segment, including the closing one.
        calculatePerimeter()//计算周长
    }

    // 划完闭环了，把所有点绘制成一个多边形
    private fun drawPolygon() {
        // The first call builds the polygon from allPositionList. Later calls, made during drags,
        // update its points and colours in place.
        if (mPolygon == null) {
            val ooPolygon = PolygonOptions().points(allPositionList)
                .fillColor(resources.getColor(R.color.green_right_map_color))
                .stroke(Stroke(5, resources.getColor(R.color.green_right_line_color)))
            // Only outlines with four or more vertices are checked with
            // CommonUtil.isApprovedPolygon. Green styling is used when the check passes and red
            // otherwise, and tv_tip is shown only in the red case.
            if (allPositionList.size > 3) {
                // 多于三个点时才校验多边形是否合法
                val approvedPolygon: Boolean = CommonUtil.isApprovedPolygon(allPositionList)
                if (approvedPolygon) {
                    ooPolygon.fillColor(
                        resources.getColor(R.color.green_right_map_color)
                    )
                    ooPolygon.stroke(
                        Stroke(5, resources.getColor(R.color.green_right_line_color))
                    )
                } else {
                    ooPolygon.fillColor(
                        resources.getColor(R.color.red_error_map_color)
                    )
                    ooPolygon.stroke(
                        Stroke(5, resources.getColor(R.color.red_error_line_color))
                    )
                }
                // 提示文本框
                if (tv_tip != null) {
                    tv_tip.visibility = if (approvedPolygon) View.GONE else View.VISIBLE
                }
            }
            // The polygon is created with the styling chosen above. Outlines of three vertices
            // always keep the green styling.
            mPolygon = baiduMap.addOverlay(ooPolygon) as Polygon?
        } else {
            // Same check and colour choice as above, applied to the existing polygon during a
            // drag.
            if (allPositionList.size > 3) {
                // 多于三个点时才校验多边形是否合法
                val approvedPolygon: Boolean = CommonUtil.isApprovedPolygon(allPositionList)
                if (approvedPolygon) {
                    mPolygon?.fillColor = resources.getColor(R.color.green_right_map_color)
                    mPolygon?.stroke =
                        Stroke(5, resources.getColor(R.color.green_right_line_color))
                } else {
                    mPolygon?.fillColor = resources.getColor(R.color.red_error_map_color)
                    mPolygon?.stroke =
                        Stroke(5, resources.getColor(R.color.red_error_line_color))
                }
                // 提示文本框
                if (tv_tip != null) {
                    tv_tip.visibility = if (approvedPolygon) View.GONE else View.VISIBLE
                }
            }
            // The polygon is given the current vertex list after a drag.
            mPolygon?.points = allPositionList
        }
        // The area always follows the polygon update, because calculateArea reads the polygon's
        // points.
        calculateArea() //计算面积
    }

    // 计算多边形的周长
    private fun calculatePerimeter() {
        // Does nothing until the polyline exists, so the label stays unchanged while fewer than
        // two points are placed.
        val points: MutableList<LatLng>? = mPolyline?.points
        var perimeter = 0.0
        if (points != null) {
            // Sums each segment and wraps around with the modulo, so the last-to-first side is
            // always included. Example: three points with sides of 30, 40 and 50 metres give
            // 120.00.
            for (i in points.indices) {
                perimeter += DistanceUtil.getDistance(
                    points[i],
                    points[(i + 1) % points.size]
                )
            }
            format = String.format("%.2f", perimeter)
            tvMapPerimeter.text = "周长:$format"+"米"
        }
    }

    // 计算面积
    private fun calculateArea() {
        // Reads the polygon's points, so the area is known only once the ring is closed.
        val points = mPolygon?.points
        if (points != null) {
            // The SDK returns square metres, and 0.0015 is about 1/666.7, the number of square
            // metres in one mu. Example: 10000 m² gives 15.00 mu.
            area = AreaUtil.calculateArea(points) * 0.0015f
            tvMapArea.text = "面积:${String.format("%.2f",area)}"+"亩"
        }
    }

    /**
     * Handles every periodic fix from the client. It stores the fix, draws it on the map and
     * recentres only once per location start.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(p0: BDLocation?) {
            currentLocation = p0
            // currentLocation is updated even for a null fix, so the search falls back to the
            // default city.
            if (p0 == null || baiduMap == null) {
                return
            }
            val locData = MyLocationData.Builder()
                .accuracy(p0.radius) //// 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(p0.direction)
                .latitude(p0.latitude)
                .longitude(p0.longitude).build()
            // Shows the current position with its accuracy radius and direction.
            baiduMap.setMyLocationData(locData)
            // The first fix after each location start recentres the map at zoom 20.
            if (needCenter) {
                needCenter = false
                baiduMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        LatLng(
                            p0.latitude,
                            p0.longitude
                        ), 20.0f
                    )
                )
            }
        }
    }

    /**
     * Averages the latitudes and the longitudes separately. Converting to radians and back has no
     * effect on the mean. Example: latitudes 30 and 32 give a centre latitude of 31.
     */
    fun getCenter(geoCoordinateList: List<LatLng>): LatLng {
        val size: Int = geoCoordinateList.size
        var lat = 0.0
        var lon = 0.0
        var radLat: Double
        var radLon: Double
        // Each element is read through two aliases of the same LatLng, once for latitude and once
        // for longitude.
        for (element in geoCoordinateList) {
            val latLon = element
            val latitude: LatLng = latLon
            radLat = latitude.latitude * Math.PI / 180.0
            val longitude: LatLng = latLon
            radLon = longitude.longitude * Math.PI / 180.0
            lat += radLat
            lon += radLon
        }
        // Divides the sums by the number of points to give the mean, converted back to degrees.
        val centerLon: Double = lon / size * 180.0 / Math.PI
        val centerLat: Double = lat / size * 180.0 / Math.PI
        return LatLng(centerLat, centerLon)
    }

    /**
     * Requests fine location at runtime. Location is started only if that permission is in the
     * granted list.
     */
    private fun requestPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(
                "android.permission.ACCESS_FINE_LOCATION"
            )
            .onGranted(object : Action<List<String>> {
                override fun onAction(p0: List<String>) {
                    if (p0.contains("android.permission.ACCESS_FINE_LOCATION")) {
                        AppLog.w("==onGranted==定位权限已经OK=")
                        initLocation()
                    }
                }

            })
            .onDenied(object : Action<List<String>> {
                // The settings hint is shown only when the permission is permanently denied. An
                // ordinary denial is only logged.
                override fun onAction(p0: List<String>?) {
                    AppLog.e("==onDenied==权限拒绝=$p0")
                    if (AndPermission.hasAlwaysDeniedPermission(this@DrawMapActivityOld, p0)) {
                        ToastUtil.toast(this@DrawMapActivityOld, "地图部分功能需使用到定位权限,请在设置中开启")
                    }
                }

            }).start()
    }

    /**
     * Every exit that does not go through a successful commit still returns RESULT_OK, carrying
     * only the action extra.
     */
    override fun finish() {
        if (!committed) {
            val intent = Intent()
            intent.putExtra("action",action)
            setResult(Activity.RESULT_OK,intent)
        }
        super.finish()
    }


    /**
     * TAG labels this activity's log output.
     */
    companion object {
        private const val TAG = "MAP"
    }
}
