/*
 * Lets the user pick one point on a Baidu map and returns its coordinates and reverse-geocoded
 * address to the calling activity as an OK result. It starts from the coordinates and address
 * texts passed in the intent. Map taps, marker drags, search-suggestion picks and a device
 * location fix all move the single marker through addMarkers and resolve the address through
 * LatLng2Address. The geocode callback fills tv_address and tv_address_detail, and their text
 * watchers then enable or disable the confirm button. The search bar switches between three view
 * states in setViewStatus.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.CommonUtil
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_choice_address.*

class ChoiceAddressActivity : BricBaseActivity() {

    companion object {

        private const val TAG = "MAP"
        private const val ADDRESS_TIP = "未获取位置信息，请点击地图重新获取"
        private const val ADDRESS_DETAIL_TIP = "未获取位置信息"

        /**
         * States for setViewStatus; any other value leaves the views unchanged.
         */
        private const val NO_SEARCH = 0//非搜索
        private const val INPUT_SEARCH_TEXT = 1//输入搜索文字
        private const val SEARCHING = 2//搜索中
    }

    // Replaced in initView by the "action" extra, which is null when the caller did not send one;
    // confirm returns it unchanged.
    private var action: String? = "1"

    // 所有地图显示点的集合
    private val allPositionList: ArrayList<LatLng> = ArrayList()

    // 所有Markers的集合
    private val allMarkersList: ArrayList<Marker> = ArrayList()

    override fun getContentViewLayoutID(): Int {

        return R.layout.activity_choice_address
    }

    private lateinit var baiduMap: BaiduMap
    // Raw strings from the starting intent; latitude and longitude must be present and numeric for
    // initView to succeed.
    private var latitude: String? = null
    private var longitude: String? = null
    private var address: String? = null
    private var address_detail: String? = null

    override fun initView(savedInstanceState: Bundle?) {

        baiduMap = mapView.map

        latitude = intent.getStringExtra("latitude")
        longitude = intent.getStringExtra("longitude")
        address = intent.getStringExtra("address")
        address_detail = intent.getStringExtra("address_detail")
        action = intent.getStringExtra("action")

        addMarkers(LatLng(latitude!!.toDouble(),longitude!!.toDouble()))

        tv_address.text = address
        tv_address_detail.text = address_detail

        baiduMap.showMapIndoorPoi(false)
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        baiduMap.isMyLocationEnabled = false

        // Created before initListener because that method registers the suggestion listener
        // through `mSuggestionSearch?.`, which would silently do nothing while this is still null.
        mSuggestionSearch = SuggestionSearch.newInstance()

        initListener()
        initSearchListView()
        baiduMap.setMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                allPositionList[0],
                20f
            )
        )

    }

    // 搜索列表
    private var searchList: ArrayList<SuggestionResult.SuggestionInfo?> =
        ArrayList()
    private var adapter: BaseQuickAdapter<SuggestionResult.SuggestionInfo?, BaseViewHolder>? =
        null

    private fun initSearchListView() {
        adapter = object : BaseQuickAdapter<SuggestionResult.SuggestionInfo?, BaseViewHolder>(
            R.layout.item_search_list,
            searchList
        ) {
            override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo?) {

                // The `!!` holds because the suggestion callback only adds entries with a non-null
                // pt, and filter never yields null items.
                helper.setText(R.id.tv_title, item!!.key)
                // City and district are joined with no separator, e.g. "A" + "B" shows "AB".
                helper.setText(R.id.tv_content, item.city + item.district)

            }

        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter


        // Picking a suggestion centres the map at zoom 20, moves the marker there, and starts a
        // reverse geocode so both address views update. It then collapses the search UI, leaving
        // the typed text in the now hidden field.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            baiduMap.setMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(
                    searchList[position]?.pt,
                    20f
                )
            )
            addMarkers(searchList[position]?.pt!!)
            LatLng2Address(searchList[position]?.pt!!)
            setViewStatus(NO_SEARCH)
        }

    }


    // NO_SEARCH hides the input and list and shows the search icon. INPUT_SEARCH_TEXT empties the
    // list and opens the keyboard but does not swap the search and close icons. SEARCHING swaps
    // them and uses the darker styling. The text watcher calls this on every edit.
    private fun setViewStatus(status: Int) {
        when (status) {
            NO_SEARCH -> {
                et_title.isEnabled = false
                et_title.visibility = View.GONE
                recyclerView.visibility = View.GONE
                iv_search.visibility = View.VISIBLE
                iv_close.visibility = View.GONE
                ll_top?.setBackgroundColor(0x60000000)
            }
            //input
            INPUT_SEARCH_TEXT -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                searchList.clear()
                adapter?.notifyDataSetChanged()
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this, et_title)
                et_title.requestFocus()
                ll_top?.setBackgroundColor(resources.getColor(R.color.black_96000000))
                recyclerView?.setBackgroundColor(0x7F000000)


            }
            //Searching
            SEARCHING -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                iv_search.visibility = View.GONE
                iv_close.visibility = View.VISIBLE
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this, et_title)


                ll_top?.setBackgroundColor(Color.BLACK)
                recyclerView?.setBackgroundColor(Color.WHITE)

            }
        }
    }

    // Confirm stays disabled while either view is empty or the address still shows the failure
    // tip. A detail showing ADDRESS_DETAIL_TIP does not block it, because confirm sends "" in that
    // case.
    private fun refreshButtonStatus() {

        //保证地址详情和位置信息不能为空
        tv_ok.isEnabled =
            tv_address.text.toString().isNotEmpty() && tv_address_detail.text.toString()
                .isNotEmpty() && tv_address.text.toString() != ADDRESS_TIP

    }

    @SuppressLint("NewApi")
    private fun initListener() {

        iv_back.clickWithTrigger {

            // The back arrow first closes an open search list, and only leaves without a result
            // when no list is visible.
            if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {
                setViewStatus(NO_SEARCH)
            } else {
                finish()
            }

        }



        //防止点击击穿
        cl_bottom.clickWithTrigger {

        }

        tv_ok.clickWithTrigger {
            confirm()
        }



        iv_dingwei.visibility = View.VISIBLE
        iv_chang_type.visibility = View.VISIBLE



        // Location is fetched only after the fine-location permission is granted; see
        // requestPermission.
        iv_dingwei.clickWithTrigger {
            requestPermission()
        }



        // 放大
        findViewById<View>(R.id.enlarge).clickWithTrigger {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn())
        }

        // 缩小
        findViewById<View>(R.id.zoom).clickWithTrigger {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut())
        }

        iv_chang_type.clickWithTrigger {
            // Toggles between satellite and normal map types, and the button icon changes with
            // each switch.
            if (baiduMap.mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                iv_chang_type.setImageResource(R.mipmap.change_map_type2)
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            } else {
                iv_chang_type.setImageResource(R.mipmap.change_map_type)
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            }

        }

        iv_close.clickWithTrigger {
            // setText("") fires the et_title watcher, which briefly sets INPUT_SEARCH_TEXT and
            // requests suggestions for an empty keyword. The NO_SEARCH call below runs afterwards,
            // so the bar ends up collapsed.
            et_title?.setText("")
            setViewStatus(NO_SEARCH)
        }

        iv_search.clickWithTrigger {
            // Clearing the text fires the watcher, which already applies INPUT_SEARCH_TEXT. The
            // explicit call repeats it in case the text was already empty and no change fired.
            et_title.setText(null)
            setViewStatus(INPUT_SEARCH_TEXT)
        }


        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {

            // A tap resolves the address and moves the marker to the tapped point, which replaces
            // allPositionList[0].
            override fun onMapClick(latLng: LatLng) {
                AppLog.e(TAG, "===onMapClick==经度=" + latLng.longitude + "==纬度=" + latLng.latitude)

                LatLng2Address(latLng)
                addMarkers(latLng)

            }

            override fun onMapPoiClick(mapPoi: MapPoi) {

            }
        })


        baiduMap.setOnMarkerDragListener(object : BaiduMap.OnMarkerDragListener {

            // Dragging moves the existing marker object, so only the stored position must be
            // updated here. confirm and onMapLoaded read allPositionList[0].
            override fun onMarkerDragEnd(marker: Marker) {
                val latLng = marker.position
                allPositionList[0] = latLng
                LatLng2Address(latLng)
            }

            override fun onMarkerDrag(marker: Marker) {

            }

            override fun onMarkerDragStart(marker: Marker) {
                // addMarkers keeps allMarkersList at one entry, so this is 0 for that marker and
                // -1 for any marker not in the list.
                currentDragMarkerIndex = allMarkersList.indexOf(marker)
                AppLog.w(TAG, "===onMarkerDragStart=$currentDragMarkerIndex")
            }
        })

        baiduMap.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {

                // The bounds builder needs at least one point. With the single stored point the
                // bounds collapse to that point, padded to the map size minus 40 pixels in each
                // direction.
                if (allPositionList.size == 0) return

                val builder = LatLngBounds.Builder()
                for (ll_tmp in allPositionList!!) {
                    builder.include(ll_tmp)
                }
                val latLngBounds = builder.build()
                val num: Int = mapView.width - 40
                val point = MapStatusUpdateFactory.newLatLngBounds(
                    latLngBounds,
                    num,
                    mapView.height - 40
                )
                baiduMap.animateMapStatus(point)
            }
        })



        val listener = object : OnGetSuggestionResultListener {

            // Empty or null results return early, so the previous list stays on screen. Otherwise
            // only entries with coordinates are kept: the loop drops leading ones without pt, and
            // the filter drops any later ones.
            override fun onGetSuggestionResult(result: SuggestionResult) {
                //获取在线建议检索结果
                if (result.allSuggestions == null || result.allSuggestions.size == 0) {
                    return
                }
                searchList.clear()
                if (result.allSuggestions != null) {

                    // 去掉开头没有坐标的结果
                    while (result.allSuggestions.isNotEmpty() && result.allSuggestions[0].pt == null) {
                        result.allSuggestions.removeAt(0)
                    }
                    searchList.addAll(result.allSuggestions.filter { it.pt != null })
                }

                adapter?.notifyDataSetChanged()
            }
        }

        // 当输入关键字变化时，动态更新建议列表
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)
        et_title.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit picks the state from emptiness and requests new suggestions. The city
            // comes from the last location fix, or the fixed default string when no fix has
            // arrived yet.
            override fun afterTextChanged(s: Editable) {
                setViewStatus(if (s.toString().isEmpty()) INPUT_SEARCH_TEXT else SEARCHING)
                mSuggestionSearch?.requestSuggestion(
                    SuggestionSearchOption()
                        .city(currentLocation?.city ?: "广西")
                        .keyword(et_title.text.toString())
                )
            }
        })

        tv_address_detail.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Reverse geocoding writes this view, so each result rechecks whether confirm can
                // be enabled.
                refreshButtonStatus()

            }
        })

        tv_address.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same recheck as for the detail view; the failure tip written here keeps confirm
                // disabled.
                refreshButtonStatus()

            }
        })

    }

    //百度地图解析
    private var mCoder: GeoCoder? = null

    // Written only at drag start, where it is logged.
    private var currentDragMarkerIndex = 0

    // 百度地图解析
    var listener: OnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {

        override fun onGetGeoCodeResult(result: GeoCodeResult?) {}


        // On a null result or any error code the address views keep their old text, and the coder
        // is left for the next LatLng2Address call or onDestroy to release.
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result != null && result.error === SearchResult.ERRORNO.NO_ERROR) {
                val province = result.addressDetail.province
                val city = result.addressDetail.city
                val district = result.addressDetail.district
                // Province, city and district are joined without separators. If all three are
                // empty the tip is shown instead, which refreshButtonStatus treats as not yet
                // located.
                val address: String = province + city + district
                // Street followed by the semantic description of the point; if both are empty,
                // ADDRESS_DETAIL_TIP is shown.
                val detailAddress: String = result.addressDetail.street + result.sematicDescription

                tv_address?.text = if (address.isNotEmpty()) address else ADDRESS_TIP
                tv_address_detail?.text = if (detailAddress.isEmpty()) ADDRESS_DETAIL_TIP else detailAddress


                // Nulling after destroy keeps LatLng2Address and onDestroy from destroying the
                // same coder twice.
                mCoder?.destroy()
                mCoder = null
            }
        }
    }

    // Last fix from the location client; null until a fix arrives or when the client reports null.
    // The suggestion search uses its city.
    private var currentLocation: BDLocation? = null

    // Each call destroys the previous coder and creates a new one with the shared listener, so
    // only one coder is held at a time. The lookup uses a search radius of 500 around the point.
    private fun LatLng2Address(latLng: LatLng) {
        // 百度地图解析
        mCoder?.destroy()
        mCoder = GeoCoder.newInstance()
        mCoder?.setOnGetGeoCodeResultListener(listener)
        // 反地理编码
        mCoder?.reverseGeoCode(
            ReverseGeoCodeOption().location(latLng)
                .newVersion(1).radius(500)
        )


    }


    private var myLocationListener: MyLocationListener? = null
    private var mLocationClient: LocationClient? = null
    private var mSuggestionSearch: SuggestionSearch? = null


    // 定位监听
    inner class MyLocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(location1: BDLocation?) {
            // Stored before the null check, so a null fix also resets the suggestion city to the
            // default.
            currentLocation = location1

            if (location1 == null) return

            // Feeds accuracy, direction and position to the map's location layer. Then it centres
            // at zoom 20, moves the marker and resolves the address, the same path a map tap
            // takes.
            val locData = MyLocationData.Builder().accuracy(location1.radius)
                // 设置定位数据的方向信息。
                .direction(location1.direction).latitude(location1.latitude)
                .longitude(location1.longitude).build()
            // 设置定位数据
            baiduMap.setMyLocationData(locData)

            baiduMap.setMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(
                    LatLng(
                        location1.latitude,
                        location1.longitude
                    ), 20f
                )
            )

            addMarkers(
                LatLng(
                    location1.latitude,
                    location1.longitude
                )
            )

            LatLng2Address(
                LatLng(
                    location1.latitude,
                    location1.longitude
                )
            )

        }
    }


    // initLocation uses high-accuracy GPS in the bd09ll coordinate system with a scan span of 0,
    // so one fix is requested per start. Any earlier client is stopped before a new one replaces
    // it, and one listener instance is reused across calls.
    private fun initLocation() {

        val option = LocationClientOption()

        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//高精度定位模式
        option.coorType = "bd09ll"//返回的定位结果坐标系
        option.setScanSpan(0)//发起定位请求的间隔
        option.isNeedAddress = true //需要地址信息
        option.isOpenGps = true //使用gps
        option.isLocationNotify = true //GPS有效时输出GPS结果
        option.isNeedLocationDescribe = true //需要位置语义化结果
        option.isNeedLocationPoiList = true  //需要POI结果
        option.setIgnoreKillProcess(false) //stop时杀死定位进程
        option.SetIgnoreCacheException(false) //收集CRASH信息

        option.setEnableSimulateGps(false)//过滤GPS仿真结果

        baiduMap.isMyLocationEnabled = false

        mLocationClient?.stop()
        mLocationClient = LocationClient(this)
        mLocationClient!!.setLocOption(option)

        if (myLocationListener == null) {
            myLocationListener = MyLocationListener()
        }
        mLocationClient!!.registerLocationListener(myLocationListener)
        mLocationClient!!.start()
    }



    // Returns the stored point as decimal strings, the shown address, and the detail text, with
    // the failure tip turned into "". The caller's action is passed back as well. Confirm is only
    // clickable when refreshButtonStatus allowed it.
    private fun confirm() {
        val intent = Intent()
        intent.putExtra("latitude", allPositionList[0].latitude.toString()+"")
        intent.putExtra("longitude", allPositionList[0].longitude.toString()+"")
        intent.putExtra("address", tv_address.text.toString())
        intent.putExtra("address_detail", if (tv_address_detail.text.toString() == ADDRESS_DETAIL_TIP) "" else tv_address_detail.text.toString())
        intent.putExtra("action", action)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }



    // 添加地图标记点
    private fun addMarkers(ll: LatLng) {

        // One icon descriptor is built per call. Together with the clears below, this means the
        // map and both lists hold exactly one marker and one position after every call.
        val bitmap: BitmapDescriptor = CommonUtil.getBitmapDescriptor(this, R.mipmap.farm_location)
        val option = MarkerOptions().position(ll).alpha(0.8f).anchor(0.5f, 0.5f).draggable(true)
                .icon(bitmap)

        //清除所有覆盖图层
        baiduMap.clear()
        // baiduMap.clear() above removes every overlay, so the lists are emptied to match the map.
        allPositionList.clear()
        allMarkersList.clear()
        val overlay = baiduMap.addOverlay(option)
        // addOverlay returns an Overlay; with MarkerOptions it is a Marker, which the drag
        // listener compares against the list.
        val marker = overlay as Marker

        allMarkersList.add(marker)
        allPositionList.add(ll)
    }


    // Releases the location client, suggestion search and any geocoder still held.
    override fun onDestroy() {
        mLocationClient?.stop()
        mSuggestionSearch?.destroy()
        mCoder?.destroy()
        super.onDestroy()
    }

    // Each back press undoes one layer. With the keyboard up and the list shown, the first press
    // hides the keyboard, the second closes the search, and the third finishes without a result.
    override fun onBackPressed() {

        if (SoftInputUtil.isSoftShowing(this)) {
            SoftInputUtil.hideSoftKeyboard(this)
        } else {
            if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {
                et_title?.setText("")
                setViewStatus(NO_SEARCH)
            } else {
                finish()
            }
        }


    }

    // Only fine location is requested. On grant, initLocation starts one fix. On a permanent
    // denial a toast points to settings; an ordinary denial is only logged.
    private fun requestPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(
                "android.permission.ACCESS_FINE_LOCATION"
            )
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
                        AppLog.w("==onGranted==定位权限已经OK=")
                        initLocation()
                    }

                }

            }).onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    AppLog.e("==onDenied==权限拒绝=$permissions")
                    if (AndPermission.hasAlwaysDeniedPermission(
                            this@ChoiceAddressActivity,
                            permissions
                        )
                    ) {
                        //不在有权限
                        ToastUtil.toast(
                            this@ChoiceAddressActivity,
                            "地图部分功能需使用到定位权限,请在设置中开启"
                        )
                    }
                }
            }).start()
    }
}
