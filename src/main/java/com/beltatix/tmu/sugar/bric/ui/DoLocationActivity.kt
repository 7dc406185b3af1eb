/*
 * Lets the user pick one map position and returns it to the caller, whether the point comes from
 * passed-in coordinates, a device location fix, a keyword suggestion, a map tap or a marker drag.
 * Every path that sets a point goes through addMarkers, which keeps a single draggable marker and
 * its position, and latLng2Address, which reverse-geocodes the point into the two address fields.
 * The top bar switches between three states in setViewStatus: a plain title, an empty search box,
 * and a search box whose suggestions fill the recycler view. When the map finishes loading, the
 * intent extras decide whether to centre on given coordinates, search the passed area text or
 * request a location. confirm takes a map snapshot and returns the coordinates, the compressed
 * image and the address text as the activity result.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseMapActivity
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.CommonUtil
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.Utils

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_do_location.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class DoLocationActivity : BricBaseMapActivity() {

    companion object {
        private const val TAG = "MAP"
        /**
         * View states for setViewStatus: NO_SEARCH shows the title text, INPUT_SEARCH_TEXT shows
         * an empty search box and list, and SEARCHING shows the box with live suggestions.
         */
        private const val NO_SEARCH = 0
        private const val INPUT_SEARCH_TEXT = 1
        private const val SEARCHING = 2
        private const val ADDRESS_TIP = "未获取位置信息，请点击地图重新获取"
        private const val ADDRESS_DETAIL_TIP = "未获取位置信息，请手动输入"
    }

    //百度地图对象
    private lateinit var baiduMap: BaiduMap
    private var token: String? = null

    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * The adapter is built on this same list instance, so clear or addAll followed by
     * notifyDataSetChanged is what changes the visible suggestions.
     */
    private var searchList: ArrayList<SuggestionInfo>? = ArrayList()
    private var adapter: BaseQuickAdapter<SuggestionInfo, BaseViewHolder>? = null
    private var longitude: String? = null
    private var latitude: String? = null
    private var fullArea: String? = null
    var bitmapDescriptor: BitmapDescriptor? = null
    /**
     * Kept in step with allMarkersList: addMarkers clears both and adds one entry to each, so both
     * hold at most one item, and confirm reads index 0.
     */
    private val allPositionList = ArrayList<LatLng>()
    private val allMarkersList = ArrayList<Marker>()

    /**
     * Set from indexOf at drag start; if the marker is not found it becomes -1, and the bounds
     * check at drag end then skips the position update.
     */
    private var currentDragMarkerIndex = 0

    /**
     * True only while the map-load area search is outstanding; suggestion results that arrive
     * while the list is hidden are used only then, and the first such result clears it.
     */
    private var areaSearchPending = false

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_do_location
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Absent extras leave these fields null, which the map-load callback treats the same as
        // empty strings.
        token = intent.getStringExtra("token")
        longitude = intent.getStringExtra("longitude")
        latitude = intent.getStringExtra("latitude")
        fullArea = intent.getStringExtra("fullArea")

        mapView.showZoomControls(false)
        baiduMap = mapView.map
        baiduMap.showMapIndoorPoi(false)

        mSuggestionSearch = SuggestionSearch.newInstance()
        tv_title?.text = "选择位置"
        et_title?.setText("选择位置")
        initListener()

        initSearchListView()
        runBlocking {
            for (i in 0..4) {
                delay(100)
            }
        }
    }

    private fun initSearchListView() {
        adapter = object : BaseQuickAdapter<SuggestionInfo, BaseViewHolder>(R.layout.item_search_list, searchList) {
            override fun convert(helper: BaseViewHolder, item: SuggestionInfo) {
                helper.setText(R.id.tv_title, item.key)
                helper.setText(R.id.tv_content, "${item.city}${item.district}")
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The position indexes searchList, the adapter's own data; a suggestion without a point is
        // ignored, otherwise the map zooms to level 20, the marker moves there, the address is
        // looked up and the bar returns to the title state.
        adapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val pt = searchList?.get(position)?.pt ?: return@OnItemClickListener
            tv_title?.text = searchList?.get(position)?.key
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(pt, 20.0f))
            addMarkers(pt)
            latLng2Address(pt)
            setViewStatus(NO_SEARCH)
        })
    }

    /**
     * @param searchStatus 搜索状态
     */
    private fun setViewStatus(searchStatus: Int) {
        // Values other than the three constants change nothing.
        when (searchStatus) {
            NO_SEARCH -> {
                et_title.isEnabled = false
                tv_title.visibility = View.VISIBLE
                et_title.visibility = View.GONE
                recyclerView.visibility = View.GONE

                iv_search.visibility = View.VISIBLE
                iv_close.visibility = View.GONE
                ll_top?.setBackgroundColor(0x60000000)
            }
            INPUT_SEARCH_TEXT -> {
                et_title.isEnabled = true
                et_title.visibility = View.VISIBLE
                tv_title.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE

                // Clearing here stops suggestions from an earlier query showing under an empty
                // box.
                searchList?.clear()
                adapter?.notifyDataSetChanged()
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this@DoLocationActivity, et_title)
                et_title.requestFocus()

                ll_top?.setBackgroundColor(resources.getColor(R.color.black_96000000))
                recyclerView?.setBackgroundColor(0x7F000000)
            }
            SEARCHING -> {
                et_title.isEnabled = true
                tv_title.visibility = View.GONE
                et_title.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE

                iv_search.visibility = View.GONE
                iv_close.visibility = View.VISIBLE

                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this@DoLocationActivity, et_title)

                ll_top?.setBackgroundColor(0xFF000000.toInt())
                recyclerView?.setBackgroundColor(0xFFFFFFFF.toInt())
            }
        }
    }

    private fun initListener() {
        iv_back.clickWithTrigger {
            // While the suggestion list is showing, the back button closes the search instead of
            // leaving the screen.
            if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {
                tv_title?.text = "选择位置"
                setViewStatus(NO_SEARCH)
            } else {
                finish()
            }
        }

        tv_commit.clickWithTrigger {
            // confirm runs only from the permission callback, so no result is returned until that
            // callback fires.
            requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : BricBaseMapActivity.permissionCallback() {
                override fun permissionGetCallback() {
                    confirm()
                }
            })
        }
        iv_dingwei.visibility = View.VISIBLE
        iv_chang_type.visibility = View.VISIBLE
        iv_dingwei.clickWithTrigger {
            doLocation()
        }
        //放大，以及缩小按钮
        enlarge.setOnClickListener { baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn()) }
        zoom.setOnClickListener { baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut()) }
        //卫星地图以及普通地图
        iv_chang_type.clickWithTrigger {
            // Satellite switches to normal; any other map type, normal included, switches to
            // satellite.
            if (baiduMap.mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                iv_chang_type.setImageResource(R.mipmap.change_map_type2)
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            } else {
                iv_chang_type.setImageResource(R.mipmap.change_map_type)
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            }
        }
        iv_close.clickWithTrigger {
            // setText fires afterTextChanged, which briefly selects SEARCHING and sends a
            // suggestion request; setViewStatus(NO_SEARCH) then hides the list, so those results
            // are dropped unless areaSearchPending is still true.
            et_title?.setText("选择位置")
            setViewStatus(NO_SEARCH)
        }

        iv_search.clickWithTrigger {
            // Clearing the text also fires afterTextChanged, which selects INPUT_SEARCH_TEXT and
            // sends a request with an empty keyword before the explicit call below.
            et_title.setText(null)
            setViewStatus(INPUT_SEARCH_TEXT)
        }

        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                AppLog.e(TAG, "===onMapClick==经度=" + point.longitude + "==纬度=" + point.latitude)
                // A tap both looks up the address and replaces the single marker with one at the
                // tapped point.
                latLng2Address(point)
                addMarkers(point)
            }

            override fun onMapPoiClick(poi: MapPoi) {

            }
        })

        baiduMap.setOnMarkerDragListener(object : BaiduMap.OnMarkerDragListener {
            // The stored position is updated and the address looked up again for the dropped position.
            override fun onMarkerDragEnd(marker: Marker) {
                val point = marker.position
                if (currentDragMarkerIndex in allPositionList.indices) {
                    allPositionList[currentDragMarkerIndex] = point
                }
                latLng2Address(point)
            }

            override fun onMarkerDragStart(marker: Marker) {
                currentDragMarkerIndex = allMarkersList.indexOf(marker)
                AppLog.w(TAG, "===onMarkerDragStart=$currentDragMarkerIndex")
            }

            override fun onMarkerDrag(marker: Marker) {

            }
        })

        val listener = object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(result: SuggestionResult) {
                // An empty result leaves the current list and the pending flag as they were.
                if (result.allSuggestions == null || result.allSuggestions.size == 0) {
                    return
                }

                if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {//搜索列表为显示状态
                    searchList?.clear()
                    if (null != result.allSuggestions) {
                        //删除列表开头pt为空的数据
                        while (result.allSuggestions.isNotEmpty() && result.allSuggestions[0].pt == null) {
                            result.allSuggestions.removeAt(0)
                        }
                        // Only leading entries without a point are removed; later ones stay in the
                        // list, and the item click skips them.
                        searchList?.addAll(result.allSuggestions)
                    }
                    adapter?.notifyDataSetChanged()
                } else {//搜索列表为隐藏状态
                    if (!areaSearchPending) return
                    areaSearchPending = false
                    if (null != result.allSuggestions) {
                        while (result.allSuggestions.isNotEmpty() && result.allSuggestions[0].pt == null) {
                            result.allSuggestions.removeAt(0)
                        }
                        // If no suggestion keeps a point, for example two results both lacking pt,
                        // stripping empties the list and the device location is requested instead;
                        // otherwise the map centres on the first point at zoom 20 without placing
                        // a marker.
                        if (result.allSuggestions.getOrNull(0)?.pt == null) {
                            doLocation()
                        } else {
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(result.allSuggestions[0]?.pt, 20.0f))
                        }
                    }
                }
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)

        baiduMap.setOnMapLoadedCallback {
            if (longitude.isNullOrEmpty() || latitude.isNullOrEmpty()) {
                if (fullArea.isNullOrEmpty()) {
                    doLocation()
                } else {
                    areaSearchPending = true
                    mSuggestionSearch?.let {
                        // The search city is the city of the last location fix if one has arrived,
                        // otherwise a fixed default.
                        it.requestSuggestion(
                                SuggestionSearchOption()
                                        .city(if (currentLocation?.city != null) currentLocation?.city else "广西")
                                        .keyword(fullArea)
                        )
                    }
                }

            } else {
                val ll = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
                addMarkers(ll)
                latLng2Address(ll)
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f))
            }
        }
        et_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable) {
                // Empty text selects INPUT_SEARCH_TEXT, which clears the list, and any other text
                // selects SEARCHING; a suggestion request is sent in both cases.
                setViewStatus(if (p0.toString().isEmpty()) INPUT_SEARCH_TEXT else SEARCHING)
                mSuggestionSearch?.let {
                    it.requestSuggestion(
                            SuggestionSearchOption()
                                    .city(if (currentLocation?.city != null) currentLocation?.city else "广西")
                                    .keyword(et_title.text.toString())
                    )
                }
            }
        })
    }

    /**
     * Only a non-null result with NO_ERROR updates the address fields; any other result leaves the
     * previous text in place.
     */
    private var listener: OnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                val district: String = reverseGeoCodeResult.addressDetail.district
                val city: String = reverseGeoCodeResult.addressDetail.city
                val province: String = reverseGeoCodeResult.addressDetail.province
                // Parts are joined without separators: province "A", city "B" and district "C"
                // give "ABC".
                val district1 = "$province$city$district"
                // The detail line joins town, street and the semantic description and replaces
                // whatever the user typed in the detail field.
                val detail = reverseGeoCodeResult.addressDetail.town + reverseGeoCodeResult.addressDetail.street + reverseGeoCodeResult.sematicDescription
                findViewById<TextView>(R.id.tv_address).text = district1
                findViewById<EditText>(R.id.et_address_detail).setText(detail)
                // Each lookup creates its own GeoCoder in latLng2Address, releasing the previous one;
                // it is also released here once a successful result has been shown.
                mCoder?.destroy()
                mCoder = null
            }
        }

        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
        }
    }

    private var mCoder: GeoCoder? = null
    private fun latLng2Address(point: LatLng) {
        // Only the newest GeoCoder is kept in mCoder; the previous one is destroyed before the
        // replacement is created.
        mCoder?.destroy()
        mCoder = GeoCoder.newInstance()
        mCoder?.setOnGetGeoCodeResultListener(listener)
        // Reverse lookup around the point with a radius of 500, using the newer result format.
        val reverseGeoCodeOption = ReverseGeoCodeOption()
                .location(point)
                .newVersion(1)
                .radius(500)
        mCoder?.reverseGeoCode(reverseGeoCodeOption)
    }

    private var currentLocation: BDLocation? = null
    /**
     * Each fix replaces currentLocation, which later suggestion requests use for their city, and
     * moves the map, the marker and the address to the fix, overriding any point chosen before it.
     */
    override fun onReceiveLocationCallBack(location: BDLocation?) {
        currentLocation = location
        location?.let {// 设置定位数据
            val locationData = MyLocationData.Builder()
                    .accuracy(it.radius)
                    .direction(it.direction)     // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(it.latitude)
                    .longitude(it.longitude)
                    .build()
            baiduMap.setMyLocationData(locationData)
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(LatLng(it.latitude, it.longitude), 20.0f))
            addMarkers(LatLng(it.latitude, it.longitude))
            latLng2Address(LatLng(it.latitude, it.longitude))
        }
    }

    /**
     * 确认位置。
     */
    fun confirm() {
        // With no marker placed, confirm returns without setting a result and the screen stays
        // open.
        if (allPositionList.size <= 0) return
        Log.e(TAG, "before_snapshot")
        // The result is built inside the snapshot callback, so the activity finishes only after
        // the snapshot bitmap arrives.
        baiduMap.snapshot { bitmap ->
            Log.e(TAG, "snapshot_callback ")
            val intent = Intent()
            intent.putExtra("longitude", allPositionList[0].longitude.toString())
            intent.putExtra("latitude", allPositionList[0].latitude.toString())
            intent.putExtra("img", Utils.compressImage(bitmap) as Serializable)
            // The returned address is the region line followed by the trimmed detail text, with
            // nothing between them.
            intent.putExtra("address", tv_address.text.toString() + et_address_detail.text.toString().trim())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun addMarkers(ll: LatLng) {
        // The icon is created on first use and reused for every later marker.
        if (null == bitmapDescriptor) {//图标 此处用一个图片来代替
            bitmapDescriptor = CommonUtil.getBitmapDescriptor(this, R.drawable.bg_shape_red)
        }
        //准备 marker 构建器(覆盖物)
        val builder2 = MarkerOptions()
                .position(ll)
                .alpha(1F)
                .anchor(0.5F, 0.5F) /* 设置 marker 覆盖物的锚点比例。
                                       * 参数x表示 marker 的锚点横向位置在 icon 中的比例（0~1）。
                                       * 参数y表示 marker 的锚点纵向位置在 icon 中的比例（0~1）。
                                       */
                .draggable(true)  // 设置 marker覆盖物 是否可以拖拽
                .icon(bitmapDescriptor)
        // clear removes every overlay on the map, so only the marker added below remains.
        baiduMap.clear()
        allPositionList.clear()
        allMarkersList.clear()
        val marker = baiduMap.addOverlay(builder2) as Marker
        allMarkersList.add(marker)
        allPositionList.add(ll)
    }

    override fun onDestroy() {
        // Both search objects are released before the base class tears down the activity.
        mSuggestionSearch?.destroy()
        mSuggestionSearch = null
        mCoder?.destroy()
        mCoder = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first hides the keyboard, then closes the search list, and only after that leaves
        // the screen.
        if (SoftInputUtil.isSoftShowing(this)) {
            SoftInputUtil.hideSoftKeyboard(this)
            return
        }
        if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {
            // As with the close button, setText fires the text watcher before NO_SEARCH is
            // restored.
            et_title?.setText("选择位置")
            setViewStatus(NO_SEARCH)
        } else {
            finish()
        }
    }

}
