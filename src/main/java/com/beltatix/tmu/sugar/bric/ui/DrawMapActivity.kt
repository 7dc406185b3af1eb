/*
 * Lets the user outline a land parcel on a Baidu map, either by walking its edge with live
 * location fixes or by loading a stored outline, and then submits it. Location fixes and server
 * points both go into allPositionList, which drawPolygon turns into a single reused polygon
 * overlay, recomputing area and refitting the camera each time. The start/stop button flips
 * isStartDraw, which decides whether the location listener records points. Submitting runs a fixed
 * chain: commit optionally snapshots and uploads the map image, updateIMG saves the area and image
 * path, and commitKML uploads the outline as a KML file before finishing with result code 5.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ZoomControls
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Polygon
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.AreaUtil
import com.baidu.mapapi.utils.DistanceUtil
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.LocationConverter
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_draw_map_new.*
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat

class DrawMapActivity : BricBaseActivity() {
    /**
     * KML_TEMP carries the placeholders %name%, %name1% and %latlng%, which commitKML fills with
     * text replacement; %latlng% receives space-separated lng,lat,0 triples.
     */
    companion object {
        private const val TAG = "MAP"

        //kml模板
        private const val KML_TEMP =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\" \n\txmlns:atom=\"http://www.w3.org/2005/Atom\" \n\txmlns:gx=\"http://www.google.com/kml/ext/2.2\" \n\t>\n\t<Document>\n\t\t<name>%name%</name>\n\t\t<Placemark>\n\t\t\t<name>%name1%</name>\n\t\t\t<Style>\n\t\t\t\t<LineStyle><color>7fff0000</color><width>3</width></LineStyle>\n\t\t\t\t<PolyStyle><color>19ff0000</color></PolyStyle>\n\t\t\t</Style>\n\t\t\t\t<Polygon>\n\t\t\t\t\t<tessellate>1</tessellate>\n\t\t\t\t\t<outerBoundaryIs>\n\t\t\t\t\t\t<LinearRing>\n\t\t\t\t\t\t\t<coordinates>%latlng%</coordinates>\n\t\t\t\t\t\t</LinearRing>\n\t\t\t\t\t</outerBoundaryIs>\n\t\t\t\t</Polygon>\n\t\t</Placemark>\n\t</Document>\n</kml>\n"
    }

    /**
     * Assigned in initView before initListener and the location client use it, so every later
     * access finds it initialised.
     */
    private lateinit var baiduMap: BaiduMap

    private var mLocationClient: LocationClient? = null
    private var myLocationListener: MyLocationListener? = null
    private var currentLocation: BDLocation? = null
    /**
     * Polygon vertices in the map's BD-09 coordinates, kept in drawing order; the location
     * listener, initData, the redraw button, commit and commitKML all read or change this one
     * list.
     */
    val allPositionList = arrayListOf<LatLng>()
    /**
     * Created on the first drawPolygon call and then updated in place; the redraw button removes
     * it and sets it to null so the next draw adds a fresh overlay.
     */
    private var mPolygon: Polygon? = null
    private var maxDistance = 0.0
    /**
     * Toggled by the start/stop button and read by the location listener on every fix to decide
     * whether the fix may become a vertex.
     */
    private var isStartDraw = false

    private var token: String? = null
    private var massifId: String? = null
    private var farmerName: String? = null
    /**
     * Scaled area written by calculateArea; the submit button needs it above zero, and updateIMG
     * sends it to the server as a string.
     */
    private var area: Double = 0.0

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_draw_map_new
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras leave these null; a null or empty massifId makes the submit button show
        // its toast instead of opening the dialog.
        token = intent.getStringExtra("token")
        massifId = intent.getStringExtra("massifId")
        farmerName = intent.getStringExtra("farmerName")


        baiduMap = mapView.map
        baiduMap.isMyLocationEnabled = true
        baiduMap.showMapIndoorPoi(false)
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // FOLLOWING mode keeps the camera on the location marker while updateMapStatus feeds it
        // data.
        val configuration = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.FOLLOWING,
            true, null, 0xffffff, 0xffffff
        )
        baiduMap.setMyLocationConfiguration(configuration)

        // initListener registers the map-loaded callback that fetches the stored outline, and
        // requestPermission starts location updates once the location permission is granted.
        initListener()
        requestPermission()

    }

    /**
     * Fetches the parcel detail and, when it holds a stored outline, converts each point to BD-09
     * and draws it.
     */
    private fun initData() {
        Api.getMassifDetail(token, massifId, object : StringDialogCallback(this) {
            override fun onError(call: Call, e: Exception, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse$response")
                // Only a body whose "code" field is 200 is parsed; any other body shows its "msg"
                // field as a toast.
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val bean = Gson().fromJson(response, MassifDetailBean::class.java)
                    if (!bean.data.mapPath.isNullOrEmpty()) {
                        // mapPath is a JSON array string of objects whose "lat" and "lng" are
                        // numeric strings; the converted points are appended to whatever the list
                        // already holds.
                        val jsonArray = JSONArray(bean.data.mapPath)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray[i] as JSONObject
                            val latItem = jsonObject.optString("lat").toDouble()
                            val lngItem = jsonObject.optString("lng").toDouble()
                            val wgs84 = LocationConverter.wgs84ToBd09(
                                LocationConverter.LatLng(latItem, lngItem)
                            )
                            allPositionList.add(LatLng(wgs84.latitude, wgs84.longitude))
                        }
                        drawPolygon()
                    }
                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
            }
        })
    }

    private fun mockData() {
        allPositionList.add(wgs84ToBd09(LocationConverter.LatLng(34.811602372566, 116.449989724085)))
        allPositionList.add(wgs84ToBd09(LocationConverter.LatLng(34.811843964198, 116.450871654004)))
        allPositionList.add(wgs84ToBd09(LocationConverter.LatLng(34.81147462626, 116.450990005285)))
        allPositionList.add(wgs84ToBd09(LocationConverter.LatLng(34.811266028383, 116.450108067691)))
        allPositionList.add(wgs84ToBd09(LocationConverter.LatLng(34.811602372566, 116.449989724085)))
        drawPolygon()
    }

    private fun wgs84ToBd09(latlng: LocationConverter.LatLng): LatLng {
        val wgs84 =
            LocationConverter.bd09Encrypt(latlng.latitude, latlng.longitude)
        return LatLng(wgs84.latitude, wgs84.longitude)
    }

    /**
     * Wires the back, submit, redraw and start/stop buttons and hides one of the map's built-in
     * child views.
     */
    private fun initListener() {
        iv_back.clickWithTrigger { finish() }
        ll_commit.clickWithTrigger {
            // Submission needs at least three vertices, a positive area and a parcel id; for
            // example two vertices, or three with area 0, only show the toast.
            if (allPositionList.size < 3 || area <= 0 || massifId.isNullOrEmpty()) {
                toast("请画完有效地块")
            } else {
                SuperDialog.init()
                    .setLayoutId(R.layout.dialog_delete_tips)//设置弹窗布局
                    .setConvertListener(object : ViewConvertListener {
                        override fun convertView(holder: ViewHolder?, dialog: BaseSuperDialog) {
                            holder!!.setText(R.id.tv_content, "使用新的地块轮廓图覆盖原先的吗？")
                            // Cancel still submits, passing false so the area is saved without a
                            // new snapshot; confirm passes true so the map image replaces the
                            // stored one.
                            holder.setOnClickListener(R.id.tv_cancel, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    commit(false)
                                    dialog.dismiss()
                                }
                            })

                            holder.setOnClickListener(R.id.tv_confirm,
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        commit(true)
                                        dialog.dismiss()
                                    }
                                })

                        }
                    })
                    .setDimAmount(0.3f)     //设置弹窗背景透明度（0-1）
                    .setOutCancel(false)    //设置是否点击外部取消弹窗
                    .show(supportFragmentManager)
            }
        }

        // Child index 1 of the map view is hidden only when it is an ImageView or ZoomControls, so
        // any other view at that index stays visible.
        if (mapView.getChildAt(1) != null && (mapView.getChildAt(1) is ImageView || mapView.getChildAt(
                1
            ) is ZoomControls)
        ) {
            mapView.getChildAt(1).visibility = View.INVISIBLE
        }
        // Clears every overlay, the vertices and the polygon reference, and stops recording so the
        // next start begins an empty outline.
        ll_redraw.clickWithTrigger {
            baiduMap.clear()
            allPositionList.clear()
            mPolygon?.remove()
            mPolygon = null
            isStartDraw = false
            updateStartBtn()
        }
        ll_start_stop.clickWithTrigger {
            isStartDraw = !isStartDraw
            updateStartBtn()
        }

        // The stored boundary is drawn once the map has loaded, so the map view has its size.
        // updateMapCenter subtracts 40 from that size.
        baiduMap.setOnMapLoadedCallback { initData() }

    }

    private fun updateStartBtn() {
        if (isStartDraw) {
            tv_state_text.text = "结束测量"
            iv_state.setImageResource(R.mipmap.ic_stop)
        } else {
            tv_state_text.text = "开始测量"
            iv_state.setImageResource(R.mipmap.ic_start)
        }
    }

    /**
     * Fits the camera around every vertex; an empty list returns early, leaving the camera to
     * updateMapStatus.
     */
    private fun updateMapCenter() {
        if (allPositionList.size == 0) return
        var builder = LatLngBounds.Builder()
        allPositionList.forEach {
            builder = builder.include(it)
        }
        val build = builder.build()
        val newLatLngBounds = MapStatusUpdateFactory.newLatLngBounds(build, mapView.width - 40, mapView.height - 40)
        baiduMap.animateMapStatus(newLatLngBounds)
    }

    /**
     * Starts continuous location updates that drive both the marker and point recording.
     */
    private fun initLocation() {
        val options = LocationClientOption().apply {
            setIsNeedAddress(true)
            isOpenGps = true
            setLocationNotify(true)
            setIsNeedLocationDescribe(true)
            setIsNeedLocationPoiList(true)
            setIgnoreKillProcess(false)
            SetIgnoreCacheException(false)
            setEnableSimulateGps(false)
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            // bd09ll makes fixes arrive in the same coordinate system as the map and the converted
            // server points, so they can share allPositionList.
            setCoorType("bd09ll")
            // Requests a fix every 1000 ms, so the listener sees roughly one candidate vertex per
            // second while drawing.
            setScanSpan(1000)
        }

        baiduMap.isMyLocationEnabled = true
        mLocationClient = LocationClient(this).apply {
            setLocOption(options)
            // The listener is created and registered only once, even if initLocation runs again.
            if (myLocationListener == null) {
                myLocationListener = MyLocationListener()
                registerLocationListener(myLocationListener!!)
            }
            start()
        }
    }

    /**
     * Centers the map on the vertex mean, fits the bounds, then, after storage permission, either
     * snapshots and uploads the map image (isCover) or goes straight to updateIMG.
     */
    fun commit(isCover: Boolean) {
        val center = getCenter(allPositionList)
        val update = MapStatusUpdateFactory.newLatLng(center)
        baiduMap.setMapStatus(update)
        var builder = LatLngBounds.Builder()
        allPositionList.forEach {
            builder = builder.include(it)
        }
        val build = builder.build()
        val newLatLngBounds = MapStatusUpdateFactory.newLatLngBounds(
            build, mapView.width - 40, mapView.height - 40
        )
        baiduMap.animateMapStatus(newLatLngBounds)
        // Nothing is submitted unless WRITE_EXTERNAL_STORAGE is among the granted permissions.
        AndPermission.with(activity)
            .runtime()
            .permission(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            .onGranted { permissions ->
                if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // The snapshot bitmap is compressed to a file by Utils.compressImage and
                    // uploaded; only a response with code 200 passes its returned path to
                    // updateIMG.
                    if (isCover)
                        baiduMap.snapshot { bitmap ->
                            val file = Utils.compressImage(bitmap)
                            Api.uploadIMG(
                                token,
                                file,
                                object : StringDialogCallback(activity) {
                                    override fun onError(call: Call, e: Exception, id: Int) {
                                        AppLog.e("uploadIMG$e")
                                    }

                                    override fun onResponse(response: String?, id: Int) {
                                        AppLog.e("uploadIMG$response")
                                        if (response == null || JSONObject(response).optInt("code") != 200) return
                                        val bean = Gson().fromJson(response, IMGBean::class.java)
                                        updateIMG(isCover, bean.data.path)
                                    }
                                })
                        }
                    else
                        updateIMG(isCover, null)
                }
            }.start()
    }

    /**
     * Saves the area and, only when isCover is true, the uploaded image path; on code 200 it asks
     * for storage permission again and then hands off to commitKML.
     */
    fun updateIMG(isCover: Boolean, imagePath: String?) {//更新地块信息
        Api.updateParcelImg(
            token,
            massifId,
            area.toString(),
            if (isCover) imagePath else null,
            object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    AppLog.e("updateParcelImg$e")
                }

                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("updateParcelImg$response")
                    // A failed update stops the chain here, so no KML is written or uploaded.
                    if (response == null || JSONObject(response).optInt("code") != 200) {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg")); return
                    }
                    try {
                        AndPermission.with(activity).runtime().permission(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        ).onGranted { permissions ->
                            if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                AppLog.w(
                                    "==onGranted==写入权限已经OK="
                                )
                                commitKML()
                            }
                        }.start()
                    } catch (e: Exception) {

                    }

                }
            })
    }

    /**
     * Builds a KML outline from the vertices converted back to WGS-84, writes it to a file and
     * imports it for this parcel; success sets result 5 and closes the screen.
     */
    fun commitKML() {
        val sb = StringBuilder()
        allPositionList.forEach {
            val wgs84 = LocationConverter.bd09ToWgs84(
                LocationConverter.LatLng(
                    it.latitude,
                    it.longitude
                )
            )
            // KML expects longitude before latitude, so each vertex becomes "lng,lat,0 " with a
            // zero altitude, one triple per vertex in list order.
            sb.append(wgs84.longitude.toString()).append(",").append(wgs84.latitude.toString())
                .append(",0 ")
        }

        // The file name is farmerName followed by the current time as yyyy_MM_dd_HH_mm and ".kml";
        // a null farmerName becomes the text "null".
        val date = SimpleDateFormat("yyyy_MM_dd_HH_mm").format(java.util.Date())
        val fileName = farmerName + date + ".kml"
        // htmlEncode escapes the names before they go into XML elements; %name% cannot match
        // inside %name1%, so the three replacements do not interfere.
        val file = FileUtils.createFile(
            //kml内容
            KML_TEMP.replace("%latlng%", "" + sb)
                .replace("%name%", TextUtils.htmlEncode(farmerName + date))
                .replace("%name1%", TextUtils.htmlEncode(farmerName + "")), fileName
        )
        Api.importParcelKMLById(token, massifId, file, object : StringDialogCallback(activity) {
            override fun onError(call: Call, e: Exception, id: Int) {
                AppLog.e(e.toString())
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("IMG" + "importParcelKMLById" + response)
                if (response == null || JSONObject(response).optInt("code") != 200) {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg")); return
                }
                // Result code 5 is set only after the KML import succeeds.
                setResult(5)
                finish()
            }
        })
    }

    /**
     * Adds the polygon overlay on the first call and updates its points on later calls, then
     * refreshes the area and the camera.
     */
    private fun drawPolygon() {
        if (mPolygon == null) {
            val mOverlayOptions = PolygonOptions()
                .points(allPositionList)
                .fillColor(resources.getColor(R.color.green_right_map_color))
                .stroke(Stroke(5, resources.getColor(R.color.green_right_line_color)))
            // Above three points the outline gets a transparent fill and a blue stroke.
            if (allPositionList.size > 3) {
                mOverlayOptions.fillColor(resources.getColor(R.color.transparent))
                mOverlayOptions.stroke(Stroke(5, resources.getColor(R.color.blue_1E71C1)))
            }
            mPolygon = (baiduMap.addOverlay(mOverlayOptions)) as Polygon
        } else {
            if (allPositionList.size > 3) {
                mPolygon?.fillColor = resources.getColor(R.color.transparent)
                mPolygon?.stroke = Stroke(5, resources.getColor(R.color.blue_1E71C1))
            }
            // The overlay receives the same shared list, so every vertex added before this call
            // appears in the outline.
            mPolygon?.points = allPositionList
        }
        calculateArea()
        updateMapCenter()
    }

    /**
     * Takes the area from AreaUtil over the overlay's points, shows the raw value in tv_area and
     * stores and shows the scaled value; nothing changes while no polygon exists.
     */
    private fun calculateArea() {
        mPolygon?.points?.let {
            val area = AreaUtil.calculateArea(it)
            // The raw area is multiplied by 0.0015, so a raw 2000.0 gives 3.0, shown as "2000.00"
            // and "3.00".
            this.area = area * 0.0015f
            tv_area.text = String.format("%.2f", area)
            tv_area_mu.text = String.format("%.2f", this.area)
        }
    }

    /**
     * The MapView has to receive the activity's resume and pause calls to manage its rendering.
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
     * Overlays and location updates are stopped before mapView.onDestroy, which runs before
     * super.onDestroy.
     */
    override fun onDestroy() {
        baiduMap.clear()
        mLocationClient?.stop()
        baiduMap.isMyLocationEnabled = false
        mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Handles each location fix: while recording it may add a vertex and redraw, and it always
     * updates the marker and camera.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(p0: BDLocation?) {
            currentLocation = p0
            if (p0 == null || baiduMap == null) {
                toast("location为$p0")
                return
            }
            // Example: with one vertex a fix 12 m away is added, one 3 m away is skipped, and one
            // 30 m away clears the list; with two or more vertices a fix beyond 20 m is only
            // skipped.
            if (isStartDraw) {
                if (allPositionList.isEmpty()) {
                    allPositionList.add(LatLng(p0.latitude, p0.longitude))
                } else {//与最后一个绘点相距5到20米时才记录
                    val last = LatLng(p0.latitude, p0.longitude)
                    val distance = DistanceUtil.getDistance(last, allPositionList.last())
                    if (distance in 5.0..20.0) {
                        allPositionList.add(last)
                    } else if (distance > 20 && allPositionList.size < 2) {
                        allPositionList.clear()
                    }
                }
                // The polygon is drawn only from three vertices, since fewer cannot enclose an
                // area.
                if (allPositionList.size >= 3) {
                    drawPolygon()
                }
            }
            updateMapStatus(p0)
        }
    }

    /**
     * Moves the location marker and zooms the camera to level 20 on the fix only while no vertices
     * exist; afterwards the camera follows the outline through updateMapCenter.
     */
    private fun updateMapStatus(p0: BDLocation) {
        if (allPositionList.isEmpty()) {
            val locData = MyLocationData.Builder()  //定位数据建造器
                .accuracy(p0.radius)    //精度圈
                .direction(p0.direction)  //方向
                .latitude(p0.latitude)  //纬度
                .longitude(p0.longitude)  //经度
                .build()
            baiduMap.setMyLocationData(locData) //设置定位数据
            val latLng = LatLng(p0.latitude, p0.longitude)  //BD-09坐标系
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 20f))
        }
    }

    //获取多边形中点（经纬度平均值）
    fun getCenter(geoCoordinateList: List<LatLng>): LatLng {
        //多边形顶点数
        val totalNum: Int = geoCoordinateList.size

        // Converting each value to radians and dividing by the same factor afterwards cancels out,
        // so the result is the plain mean: (30,120) and (32,122) give (31,121).
        var lat = 0.0
        var lng = 0.0
        //逐个轮询计算
        for (geoCoordinate in geoCoordinateList) {
            //转成弧度并累加
            lat += geoCoordinate.latitude * Math.PI / 180
            lng += geoCoordinate.longitude * Math.PI / 180
        }

        // An empty list would divide by zero; commit only reaches this with at least three
        // vertices.
        return LatLng(lat / totalNum * 180 / Math.PI, lng / totalNum * 180 / Math.PI)
    }

    /**
     * Asks for location and storage permissions; location updates start only if the fine location
     * permission is granted.
     */
    private fun requestPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            .onGranted { permissions ->
                if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
                    AppLog.w(
                        "==onGranted==" +
                                "定位权限已经OK="
                    )
                    initLocation()
                }
            }.onDenied { permissions ->
                AppLog.e("==onDenied==" + "权限拒绝=${permissions}")
                // If location permission was not among the denied ones, location updates still
                // start even though a storage permission was refused.
                if (!permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
                    initLocation()
                }
                // When a permission is permanently denied, the toast points the user to the system
                // settings, since the dialog will not appear again.
                if (AndPermission.hasAlwaysDeniedPermission(this@DrawMapActivity, permissions)) {
                    ToastUtil.toast(this@DrawMapActivity, "地图部分功能需使用到定位权限,请在设置中开启")
                }
            }.start()
    }
}
