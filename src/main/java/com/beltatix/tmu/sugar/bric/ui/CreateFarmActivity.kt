/*
 * Runs a map screen for creating a farm. The user fixes a single point by the device location, a
 * map tap, a marker drag or a picked search suggestion, and each of these funnels through
 * addMarkers and latLng2Address. The reverse-geocode result fills the address fields, whose
 * watchers gate the confirm button through refreshButtonStatus. Search mode is driven by
 * setViewStatus plus a text watcher that fires Baidu suggestion queries into the shared
 * searchList. confirm posts the chosen point and texts to Api.createFarm and returns the new id to
 * the caller.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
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
import com.beltatix.tmu.sugar.bric.base.BricBaseMapActivity
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.CommonUtil
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_create_farm.*

import okhttp3.Call

import org.json.JSONObject

class CreateFarmActivity : BricBaseMapActivity() {

    companion object {

        /**
         * Placeholder shown in tv_address when geocoding yields no region; refreshButtonStatus
         * treats this exact text as "no address", so the two must stay equal.
         */
        private const val ADDRESS_TIP = "未获取位置信息，请点击地图重新获取"

        private const val ADDRESS_DETAIL_TIP = "未获取位置信息，请手动输入"

        private const val TAG = "MAP"

        /**
         * The three mode constants are passed to setViewStatus, which matches on the literal
         * values 0, 1 and 2, so renumbering these breaks the mapping.
         */
        private const val INPUT_SEARCH_TEXT = 1

        private const val SEARCHING = 2

        private const val NO_SEARCH = 0
    }

    /**
     * Holds only the geocoder of the latest pending reverse-geocode request; it is destroyed and
     * replaced on each new request and cleared after a successful result.
     */
    private var mCoder: GeoCoder? = null

    private lateinit var baiduMap: BaiduMap

    private var mSuggestionSearch: SuggestionSearch? = null

    /**
     * Backing list handed to the adapter by reference, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var searchList = arrayListOf<SuggestionResult.SuggestionInfo>()

    private var adapter: BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>? = null

    /**
     * Last location from the base class callback; its city scopes suggestion searches, and while
     * it is null a fixed province name is used instead.
     */
    private var currentLocation: BDLocation? = null

    private var token:String? = null

    private var countyId:String? = null

    private var memberId:String? = null

    private var nickName:String? = null

    /**
     * The default is overwritten in initView by the intent extra, which may be null; the value is
     * echoed back unchanged in the result intent.
     */
    private var action:String? = "1"

    /**
     * Holds at most one point, because addMarkers and onMarkerDragEnd both clear it before adding.
     * confirm reads index 0.
     */
    private val allPositionList = ArrayList<LatLng>()

    /**
     * Kept alongside allPositionList; it holds the single marker that addMarkers draws.
     */
    private val allMarkersList = ArrayList<Marker>()

    private var currentDragMarkerIndex = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_create_farm
    }

    /**
     * Order matters here: the intent extras must be read before initListener fills the farm name
     * field from nickName, and baiduMap and mSuggestionSearch must exist before initListener
     * attaches listeners to them. The location request comes last, so its callback finds
     * everything wired.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        countyId = intent.getStringExtra("countyId")
        memberId = intent.getStringExtra("memberId")
        nickName = intent.getStringExtra("nickName")
        action = intent.getStringExtra("action")
        val mapView = findViewById<MapView>(R.id.mapView)
        baiduMap = mapView.map
        baiduMap.showMapIndoorPoi(false)
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        mSuggestionSearch = SuggestionSearch.newInstance()
        initListener()
        initSearchListView()
        doLocation()
    }

    private fun initSearchListView(){
        // Each row shows the suggestion key as title, and city followed by district as subtitle.
        adapter = object :BaseQuickAdapter<SuggestionResult.SuggestionInfo,BaseViewHolder>(R.layout.item_search_list,searchList){
            override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo) {
                helper.setText(R.id.tv_title, item.key)
                helper.setText(R.id.tv_content, "${item.city}${item.district}")
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this@CreateFarmActivity)
        recyclerView.adapter = adapter
        (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->
            val pt = searchList[position].pt ?: return@setOnItemClickListener
            tv_title?.text = searchList[position].key
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(pt,20f))
            addMarkers(pt)
            latLng2Address(pt)
            setViewStatus(NO_SEARCH)
        }
    }

    /**
     * Switches the top bar between three modes. Mode 0 shows the title text and hides the list.
     * Mode 1 is an empty query: it clears the results and opens the keyboard. Mode 2 is an active
     * query: it swaps the search icon for the close icon. Both search modes disable the name and
     * detail fields so only the query box takes input.
     */
    private fun setViewStatus(type:Int){
        when(type){
            0->{
                et_title.isEnabled = false
                et_farm_name.isEnabled = true
                et_address_detail.isEnabled = true
                tv_title.visibility = View.VISIBLE
                et_title.visibility = View.GONE
                recyclerView.visibility = View.GONE
                iv_search.visibility = View.VISIBLE
                iv_close.visibility = View.GONE
                ll_top?.setBackgroundColor(0x60000000)
            }
            1->{
                et_title.isEnabled = true
                et_farm_name.isEnabled = false
                et_address_detail.isEnabled = false
                et_title.visibility = View.VISIBLE
                tv_title.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // Clearing here means any keystroke that empties the query box also drops the
                // stale results, since the et_title watcher calls this mode.
                searchList.clear()
                adapter?.notifyDataSetChanged()
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this@CreateFarmActivity, et_title)
                et_title.requestFocus()
                ll_top?.setBackgroundColor(resources.getColor(R.color.black_96000000))
                recyclerView?.setBackgroundColor(0x7f000000)
            }
            2->{
                et_title.isEnabled = true
                et_farm_name.isEnabled = false
                et_address_detail.isEnabled = false
                tv_title.visibility = View.GONE
                et_title.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                iv_search.visibility = View.GONE
                iv_close.visibility = View.VISIBLE
                et_title.requestFocus()
                SoftInputUtil.showSoftKeyboard(this@CreateFarmActivity, et_title)
                ll_top?.setBackgroundColor(Color.BLACK)
                recyclerView?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * 多个按钮以及功能监听
     * */
    private fun initListener() {
        et_farm_name.setText(nickName)
        // 拦截底部区域的点击
        cl_bottom.clickWithTrigger {
        }
        iv_back.clickWithTrigger {
            // While the suggestion list is open, back leaves search mode instead of closing the
            // screen.
            if(recyclerView!=null && recyclerView.visibility == View.VISIBLE){
                tv_title?.text = "创建农场"
                setViewStatus(NO_SEARCH)
            }else {
                finish()
            }
        }
        tv_ok.clickWithTrigger {
            confirm()
        }
        tv_end.clickWithTrigger {
            et_farm_name.requestFocus()
            SoftInputUtil.showSoftKeyboard(this@CreateFarmActivity, et_farm_name)
            // Places the cursor at the end of the current name, so editing appends rather than
            // inserting at the start.
            et_farm_name.setSelection(et_farm_name.text.toString().length)
        }

        iv_dingwei.visibility = View.VISIBLE

        iv_chang_type.visibility = View.VISIBLE

        iv_dingwei.clickWithTrigger {
            doLocation()
        }
        enlarge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn())
            }
        })
        zoom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut())
            }
        })
        iv_chang_type.clickWithTrigger {
            if (baiduMap.mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                iv_chang_type.setImageResource(R.mipmap.change_map_type2)
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            } else {
                iv_chang_type.setImageResource(R.mipmap.change_map_type)
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            }
        }

        // The three field watchers all re-run refreshButtonStatus, so the confirm button tracks
        // every change, including text set programmatically by the geocode listener.
        tv_address.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                refreshButtonStatus()
            }

        })

        et_address_detail.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                refreshButtonStatus()
            }

        })

        et_farm_name.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                refreshButtonStatus()
            }

        })

        iv_close.clickWithTrigger {
            // Setting the text fires the et_title watcher first, which switches to SEARCHING and
            // sends a suggestion query. setViewStatus(NO_SEARCH) must therefore run after it, or
            // the list would stay visible.
            et_title?.setText("创建农场")
            setViewStatus(NO_SEARCH)
        }

        iv_search.clickWithTrigger {
            // Clearing the text already makes the watcher select INPUT_SEARCH_TEXT; the explicit
            // call below repeats that mode.
            et_title.setText(null)
            setViewStatus(INPUT_SEARCH_TEXT)
        }

        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                AppLog.e(TAG, "===onMapClick==经度=${latLng.longitude}==纬度=${latLng.latitude}")
                // A map tap replaces any existing marker with one at the tapped point and
                // refreshes the address fields from it.
                latLng2Address(latLng)
                addMarkers(latLng)
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {

            }
        })

        baiduMap.setOnMarkerDragListener(object :BaiduMap.OnMarkerDragListener{
            override fun onMarkerDrag(p0: Marker?) {

            }

            override fun onMarkerDragEnd(marker: Marker?) {
                // The dragged marker object stays in allMarkersList, so only the stored position
                // is replaced before geocoding the drop point.
                val latLng = marker!!.position
                allPositionList.clear()
                allPositionList.add(latLng)
                latLng2Address(latLng)
            }

            override fun onMarkerDragStart(marker: Marker?) {
                // indexOf gives -1 if the marker is not in the list; with a single marker the
                // index is normally 0.
                currentDragMarkerIndex = allMarkersList.indexOf(marker)
                AppLog.w(TAG, "===onMarkerDragStart=$currentDragMarkerIndex")
            }
        })

        baiduMap.setOnMapLoadedCallback(object :BaiduMap.OnMapLoadedCallback{
            override fun onMapLoaded() {
                // If no point is known yet when the map finishes loading, the view is left as is;
                // otherwise it is fitted to the stored points.
                if(allPositionList.size==0){
                    return
                }
                var builder = LatLngBounds.Builder()
                //包括要显示的点
                for (point in allPositionList) {
                    builder = builder.include(point)
                }
                //根据所选数据生成层次
                val bounds = builder.build()
                // The target size is the map view size reduced by 40 pixels per axis, which leaves
                // a margin around the fitted bounds. With the single stored point, the bounds
                // collapse to that point.
                val u = MapStatusUpdateFactory.newLatLngBounds(bounds,mapView.width-40,mapView.height-40)
                baiduMap.animateMapStatus(u)
            }
        })

        val listener = object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(suggestionResult: SuggestionResult) {
                // An empty or missing result leaves the previous list on screen untouched.
                if (suggestionResult?.allSuggestions == null || suggestionResult.allSuggestions.size == 0) {

                } else {
                    searchList.clear()
                    if (suggestionResult == null || suggestionResult.allSuggestions == null) {

                    } else {
                        // 去掉开头没有坐标的结果
                        while (suggestionResult.allSuggestions.isNotEmpty() && suggestionResult.allSuggestions[0].pt == null) {
                            suggestionResult.allSuggestions.removeAt(0)
                        }
                        searchList.addAll(suggestionResult.allSuggestions)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)
        et_title.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                // Re-evaluated on every edit. Typing "a" selects SEARCHING and sends a query for
                // "a"; deleting back to "" selects INPUT_SEARCH_TEXT, clears the list and still
                // sends a query with an empty keyword.
                setViewStatus(if(p0.toString().isEmpty()) INPUT_SEARCH_TEXT else SEARCHING)
                mSuggestionSearch?.requestSuggestion((SuggestionSearchOption()).city(currentLocation?.city ?: "广西").keyword(et_title.text.toString()))
            }

        })
    }

    private fun refreshButtonStatus() {
        // Enabled only when the region, the detail and the name are all non-empty and the region
        // is not the placeholder. For example, an empty geocode result sets ADDRESS_TIP and so
        // disables the button.
        tv_ok.isEnabled = !(tv_address.text.toString().isEmpty()
                || et_address_detail.text.toString().isEmpty()
                || et_farm_name.text.toString().isEmpty()
                || ADDRESS_TIP == tv_address.text.toString())
    }

    /**
     * 做逆地理编码
     * */
    private fun latLng2Address(loc: LatLng){
        // Destroying the previous coder first means a quicker second tap replaces the earlier
        // request, so only the latest point's result reaches the listener.
        mCoder?.destroy()
        mCoder = GeoCoder.newInstance()
        mCoder?.setOnGetGeoCodeResultListener(listener)
        mCoder?.reverseGeoCode(ReverseGeoCodeOption()
                .location(loc)
                .newVersion(1)
                .radius(500))

    }

    /**
     * On a failed or null result nothing is changed, so the fields keep their previous text and
     * the coder stays alive until the next request or onDestroy.
     */
    private val listener: OnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        //地理编码
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}

        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error === SearchResult.ERRORNO.NO_ERROR) {
                val district = reverseGeoCodeResult.addressDetail.district
                val city = reverseGeoCodeResult.addressDetail.city
                val province = reverseGeoCodeResult.addressDetail.province
                // The region is province, city and district concatenated with no separators. The
                // detail is the street followed by the semantic description.
                val address = "$province$city$district"
                val detail = reverseGeoCodeResult.addressDetail.street + reverseGeoCodeResult.sematicDescription
                tv_address?.text = address.ifEmpty { ADDRESS_TIP }
                if(detail.isEmpty()){
                    et_address_detail?.hint = ADDRESS_DETAIL_TIP
                    et_address_detail?.setText("")
                }else {
                    et_address_detail?.hint = ""
                    et_address_detail?.setText(detail)
                }
                mCoder?.destroy()
                mCoder = null
            }
        }
    }

    /**
     * 定位成功回调
     * */
    override fun onReceiveLocationCallBack(location:BDLocation?) {
        // Stored even when null, so a failed location fix makes later suggestion searches fall
        // back to the fixed province name.
        currentLocation = location
        if (location != null) {
            val locData: MyLocationData = MyLocationData.Builder().accuracy(location.radius)
                    .direction(location.direction).latitude(location.latitude)
                    .longitude(location.longitude).build()
            baiduMap.setMyLocationData(locData)
            // Centres the map at zoom level 20 on the fix, then places the marker and geocodes the
            // same point, as a map tap does.
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(LatLng(location.latitude,location.longitude),20f))
            addMarkers(LatLng(location.latitude,location.longitude))
            latLng2Address(LatLng(location.latitude,location.longitude))
        }
    }

    /**
     * 确认按钮
     * */
    private fun confirm() {
        // Without a marker point there is nothing to send, and the tap is ignored silently.
        if (allPositionList.size <= 0) {
            return
        }
        // The coordinates come from the single stored point, and the farm name is the name field
        // text with a fixed suffix appended.
        Api.createFarm(token,countyId,memberId,nickName,allPositionList[0].longitude.toString(),
                allPositionList[0].latitude.toString(),
                et_address_detail.text.toString(),
                tv_address.text.toString(),
                "${et_farm_name.text}的农场", object : StringDialogCallback(this@CreateFarmActivity){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                response?.apply {
                    // Success is decided by a substring match on the raw body, not by a parsed
                    // field; only then is data.lpId read and returned with the caller's action.
                    if(contains("success")){
                        ToastUtil.toast(this@CreateFarmActivity,"创建完成")
                        val intent = Intent()
                        intent.putExtra("action",action)
                        val obj = JSONObject(this)
                        val dataObj = obj.optJSONObject("data")
                        intent.putExtra("lpId",dataObj?.optString("lpId"))
                        setResult(RESULT_OK,intent)
                        finish()
                        return
                    }
                }
                // Any other body is parsed as JSON, and its message field is shown to the user.
                ToastUtil.toast(this@CreateFarmActivity, JSONObject(response).optString("message"))
            }

        })
    }

    /**
     * 添加标记
     * */
    private fun addMarkers(ll: LatLng) {
        val bitmap = CommonUtil.getBitmapDescriptor(this@CreateFarmActivity, R.mipmap.farm_location)
        val option = MarkerOptions().position(ll)
                .alpha(0.8f).anchor(0.5f, 0.5f)
                .draggable(true).icon(bitmap)
        // Clearing the whole map and both lists keeps exactly one marker and one position after
        // each call.
        baiduMap.clear()
        allPositionList.clear()
        allMarkersList.clear()
        val marker = baiduMap.addOverlay(option) as Marker
        allMarkersList.add(marker)
        allPositionList.add(ll)
    }

    /**
     * Back first hides an open keyboard, then leaves search mode, and only after that finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (SoftInputUtil.isSoftShowing(this@CreateFarmActivity)) {
            SoftInputUtil.hideSoftKeyboard(this@CreateFarmActivity)
        } else {
            if(recyclerView!=null && recyclerView.visibility == View.VISIBLE){
                et_title?.setText("创建农场")
                setViewStatus(NO_SEARCH)
            }else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Both searchers are released before super.onDestroy; nulling them makes any later call
        // through ?. a no-op.
        mSuggestionSearch?.destroy()
        mSuggestionSearch = null
        mCoder?.destroy()
        mCoder = null
        super.onDestroy()
    }
}
