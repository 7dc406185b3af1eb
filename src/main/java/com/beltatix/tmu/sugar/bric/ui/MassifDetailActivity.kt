/*
 * Shows one parcel's details, lets the user approve or return it, and links to its report screens.
 * onResume fetches the detail by token and massifId; updateUI fills the labels from the parsed
 * MassifDetailBean, stores parcelCode and mapPath, then loads the map page and starts initReport.
 * initReport sends seven independent requests keyed by parcelCode; each writes one fixed slot of
 * the shared list and counts itself in updateStateList, and the adapter refreshes once all seven
 * have answered. The map page calls back through the "android" JavaScript bridge, which finds
 * coordinates from an address suggestion or the device location and pushes them into the page with
 * javascript: URLs. Adapter actions and the approve/return buttons open other screens or send
 * examineMassif, passing along the token, identity, parcelCode and detail bean.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDLocation
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.DetailReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseMapActivity
import com.beltatix.tmu.sugar.bric.bean.MQListBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.NTCQBean
import com.beltatix.tmu.sugar.bric.bean.SZ1ListBean
import com.beltatix.tmu.sugar.bric.bean.SZ2ListBean
import com.beltatix.tmu.sugar.bric.bean.SZ3ListBean
import com.beltatix.tmu.sugar.bric.bean.SZListBean
import com.beltatix.tmu.sugar.bric.bean.SoliDataBean
import com.beltatix.tmu.sugar.bric.bean.VarietiesBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.tencent.smtt.sdk.WebView
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.android.synthetic.main.activity_massif_detail.*
import me.jessyan.autosize.internal.CancelAdapt
import okhttp3.Call
import org.json.JSONObject

class MassifDetailActivity : BricBaseMapActivity(), CancelAdapt {

    /**
     * Role value from the intent, compared in updateUI against fixed codes to choose which buttons
     * and sections are visible; it is passed on to report screens as "role" or "identity".
     */
    private var identity: String? = null
    private var token: String? = null
    /**
     * Set only by updateUI from the detail response, so it is null until the first successful
     * getData; initReport and every report screen rely on it.
     */
    private var parcelCode: String? = null
    /**
     * Built once in initRecyclerView over list; its action callbacks all route into the when
     * blocks below.
     */
    private var adapter: DetailReportListAdapter<String, BaseViewHolder>? = null
    private var massifId: String? = null
    /**
     * When true, initView hides the audit card and the report list.
     */
    private var showOnlyMassif = false
    /**
     * Created in initLinstener; getMapData uses it, so the listener must be registered before the
     * page can call the bridge.
     */
    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * Each report request callback adds its slot index here, so the size counts finished requests
     * rather than distinct slots; initReport clears it before starting a new round.
     */
    var updateStateList: ArrayList<Int> = ArrayList()
    /**
     * Last location from onReceiveLocationCallBack, which may be null; getMapData reads its city
     * for the suggestion search.
     */
    private var currentLocation: BDLocation? = null //定位结果
    /**
     * Backing rows for the report list, mutated in place and never reassigned; each of the seven
     * slots holds either a TYPE_ constant as a placeholder or the fetched record object.
     */
    private var list: ArrayList<Any> = arrayListOf()
    private var context: Activity? = null
    /**
     * Parsed detail response, null before the first success; sent as the "detailBean" extra to
     * report screens.
     */
    var massifListBean: MassifDetailBean? = null
    /**
     * Map data path from the detail, escaped by jsStringContent before it goes into a javascript:
     * URL.
     */
    private var mapPath: String? = null
    /**
     * Lookup table loaded from the "ZQList" preference in initView; updateUI matches plantPeriod
     * against its ids to get a display name.
     */
    var zqList: MutableList<VarietiesBean.DataBean> = ArrayList()

    /**
     * Report type keys, used both as list placeholders and as the type passed to the adapter
     * callbacks. They are not list positions: initReport puts TYPE_HJ (2) at index 1 and
     * TYPE_GZSZ1 (5) at index 4, for example.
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

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_massif_detail
    }

    /**
     * Reads identity and showOnlyMassif from the launching intent; the other extras are read in
     * initView.
     */
    override fun beforeInit() {
        super.beforeInit()
        identity = intent.getStringExtra("identity")
        showOnlyMassif = intent.getBooleanExtra("showOnlyMassif", false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {

        token = intent.getStringExtra("token")
        massifId = intent.getStringExtra("massifId")
        // SOFT_INPUT_ADJUST_NOTHING keeps the layout from resizing when the reason dialog brings
        // up the keyboard.
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init()
        context = this
        // The audit card starts hidden; updateUI shows it only for certain identity and
        // auditStatus combinations.
        cardView.visibility = View.GONE
        initRecyclerView()
        initLinstener()
        initWebView()
        // The preference defaults to "{}" when nothing is stored; the parsed data list is copied
        // into zqList for the plant period lookup.
        val list = PreferenceUtils.getPrefString(activity, "ZQList", "{}")
        zqList.clear()
        val bean = Gson().fromJson(list, VarietiesBean::class.java)
        zqList.addAll(bean.data)
        // Applied after the views are set up, so these hidden states replace any default
        // visibility set above.
        if (showOnlyMassif) {
            cardView.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }


    /**
     * Fetching in onResume rather than once reloads the detail and all seven report slots each
     * time the user returns from a report or form screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initRecyclerView() {

        // Vertical scrolling is turned off in the layout manager itself, so the list can't scroll
        // on its own.
        val layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //禁止列表自身纵向滚动
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        adapter = DetailReportListAdapter(R.layout.item_report, list)
        recyclerView.adapter = adapter
        // The type argument of each callback is a TYPE_ constant; any type without a branch in a
        // when block is ignored.
        adapter?.setOnActionListener(object : DetailReportListAdapter.OnActionListener {
            // Opens the full list screen for one report type. List screens receive the role under
            // the key "role", while the soil and pest screens below receive it as "identity".
            override fun onSeeMore(type: Int) {
                when (type) {
                    TYPE_MQ -> {
                        startActivity(
                            Intent(activity, MQReportListActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("role", identity)
                                .putExtra("parcelCode", parcelCode)
                                .putExtra("detailBean", massifListBean)

                        )
                    }
                    TYPE_GZSZ1 -> {
                        startActivity(
                            Intent(activity, SZReport1ListActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("role", identity)
                                .putExtra("parcelCode", parcelCode)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_GZSZ2 -> {
                        startActivity(
                            Intent(activity, SZReport2ListActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("role", identity)
                                .putExtra("parcelCode", parcelCode)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_GZSZ3 -> {
                        startActivity(
                            Intent(activity, SZReport3ListActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("role", identity)
                                .putExtra("parcelCode", parcelCode)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_HJ -> {
                        startActivity(
                            Intent(activity, SZReportListActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("role", identity)
                                .putExtra("parcelCode", parcelCode)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    // Soil and pest types have "see more" screens only; fillIn and onSeeDetail
                    // have no branches for them.
                    TYPE_TRSQ -> {
                         startActivity(
                            Intent(activity, SoilMoistureActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                 .putExtra("detailBean",massifListBean)
                                 .putExtra("parcelCode", parcelCode)


                        )

                    }
                    TYPE_NTCQ -> {
                         startActivity(
                            Intent(activity, FarmlandBugDataActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                 .putExtra("detailBean",massifListBean)
                                 .putExtra("parcelCode", parcelCode)


                        )
                    }

                }

            }

            // Opens the entry form for a report type with "type" 0 and the parcel detail bean,
            // rather than an existing record.
            override fun fillIn(type: Int) {
                when (type) {
                    TYPE_MQ -> {
                        startActivity(
                            Intent(activity, MQReportActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("type", 0)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_GZSZ1 -> {
                        startActivity(
                            Intent(activity, SZReport1Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("type", 0)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_GZSZ2 -> {
                        startActivity(
                            Intent(activity, SZReport2Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("type", 0)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_GZSZ3 -> {
                        startActivity(
                            Intent(activity, SZReport3Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("type", 0)
                                .putExtra("detailBean", massifListBean)
                        )
                    }
                    TYPE_HJ -> {
                        startActivity(
                            Intent(activity, SZReportActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("type", 0)
                                .putExtra("detailBean", massifListBean)
                        )
                    }

                }
            }

            // Opens an existing record with "type" 2. The item is cast to the record bean for that
            // type, so a row whose object doesn't match its type throws ClassCastException here.
            override fun onSeeDetail(type: Int, item: Any?) {
                when (type) {
                    TYPE_MQ -> {
                        startActivity(
                            Intent(activity, MQReportActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("listBean", item as MQListBean.DataBean.RecordsBean)
                                .putExtra("type", 2)
                        )
                    }

                    TYPE_GZSZ1 -> {
                        startActivity(
                            Intent(activity, SZReport1Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("listBean", item as SZ1ListBean.DataBean.RecordsBean)
                                .putExtra("type", 2)
                        )
                    }
                    TYPE_GZSZ2 -> {
                        startActivity(
                            Intent(activity, SZReport2Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("listBean", item as SZ2ListBean.DataBean.RecordsBean)
                                .putExtra("type", 2)
                        )
                    }
                    TYPE_GZSZ3 -> {
                        startActivity(
                            Intent(activity, SZReport3Activity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("listBean", item as SZ3ListBean.DataBean.RecordsBean)
                                .putExtra("type", 2)
                        )
                    }

                    TYPE_HJ -> {
                        startActivity(
                            Intent(activity, SZReportActivity::class.java)
                                .putExtra("token", token)
                                .putExtra("identity", identity)
                                .putExtra("listBean", item as SZListBean.DataBean.RecordsBean)
                                .putExtra("type", 2)
                        )
                    }

                }
            }
        })
    }

    /**
     * Sets up the map page view and exposes the "android" bridge that the page uses to ask for
     * coordinates.
     */
    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isDrawingCacheEnabled = true
        val settings = webView.settings
        // JavaScript must be on both for the bridge and for the javascript: URLs used to push
        // coordinates into the page.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        // LOAD_NO_CACHE fetches the map page fresh on each loadUrl in updateUI.
        settings.cacheMode = com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE
        settings.setLoadWithOverviewMode(true)
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.useWideViewPort = true
        settings.allowFileAccess = true
        settings.setSupportZoom(false)
        settings.setBuiltInZoomControls(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        settings.domStorageEnabled = true
        settings.loadsImagesAutomatically = true
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        settings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH)
        settings.pluginState = com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND
        settings.layoutAlgorithm = com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // textZoom is a percentage; 100 keeps page text at its own size whatever the system font
        // scale is.
        settings.textZoom = 100

        // Called by the page as android.getMapData(). With no fullArea the device location is
        // requested, and the answer arrives in onReceiveLocationCallBack. Otherwise fullArea is
        // the suggestion keyword, and the city is the current location's city or a fixed default;
        // the answer arrives in the suggestion listener set up in initLinstener.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun getMapData() {
                if (massifListBean?.data?.fullArea.isNullOrEmpty()) {
                    doLocation()
                } else {
                    mSuggestionSearch?.requestSuggestion(
                        SuggestionSearchOption()
                            .city(currentLocation?.city ?: "广西")
                            .keyword(if (massifListBean?.data?.fullArea.isNullOrEmpty()) "" else massifListBean?.data?.fullArea)
                    )
                }

            }
        }, "android")
        // Stops parent views from taking touch sequences that start on the map, so panning stays
        // in the page; the cast failure is swallowed, and the result comes from the activity's own
        // onTouchEvent.
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                try {
                    (v as WebView).requestDisallowInterceptTouchEvent(true)
                } catch (e: Exception) {

                }
                return super@MassifDetailActivity.onTouchEvent(event)
            }
        })
    }

    /**
     * Wires the buttons and the suggestion listener. Commit approves directly, and cancel opens
     * the reason dialog, which rejects with a reason.
     */
    private fun initLinstener() {

        ivBack.clickWithTrigger {
            finish()
        }
        tv_cancel.clickWithTrigger {
            showtip2()
        }
        tv_commit.clickWithTrigger {
            approval(true, null)
        }

        mSuggestionSearch = SuggestionSearch.newInstance()
        // Turns the first suggestion that has coordinates into a point for the map page, and falls
        // back to device location when no suggestion has any.
        val listener1 = OnGetSuggestionResultListener { res ->
            if (res.allSuggestions == null || res.allSuggestions.size == 0) {
                return@OnGetSuggestionResultListener
            }
            // 避免有的返回的suggest数据没有包含latlon

            while (res.allSuggestions.isNotEmpty() && res.allSuggestions[0].pt == null) {
                res.allSuggestions.removeAt(0)
            }
            if (res.allSuggestions.firstOrNull()?.pt == null) {
                doLocation()
            } else {
                // Builds {"lat":..,"lng":..} as a JSON string. It goes inside single quotes in the
                // script, so JSONObject's double-quoted output doesn't end the JS string.
                val data = JSONObject()
                    .put("lat", res.allSuggestions[0].pt?.latitude)
                    .put("lng", res.allSuggestions[0].pt?.longitude).toString()
                // Passes three arguments: the point, the escaped mapPath, and the literal string
                // 'null'. The location path below passes only two.
                webView.loadUrl("javascript:getMapData('$data','${jsStringContent(mapPath)}','null')")
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener1)
    }

    /**
     * Receives the result of doLocation. The location is stored even when null, which clears any
     * earlier city, and then the method returns without touching the page.
     */
    override fun onReceiveLocationCallBack(location: BDLocation?) {
        currentLocation = location
        if (location == null) return
        val data = JSONObject().put("lat", location.latitude).put("lng", location.longitude).toString()
        webView.loadUrl("javascript:getMapData('$data','${jsStringContent(mapPath)}')")
    }

    private fun jsStringContent(value: String?): String {
        val sb = StringBuilder()
        for (c in value.toString()) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c in "/:._-") {
                sb.append(c)
            } else {
                // %04x on the char code gives four lowercase hex digits, which is enough because
                // Kotlin chars are 16-bit; a surrogate pair comes out as two escapes, and JS joins
                // them back into one character.
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return sb.toString()
    }

    /**
     * Loads the parcel detail for massifId with the stored token; only a body with code 200
     * reaches updateUI.
     */
    private fun getData() {
        Api.getMassifDetail(
            token,
            massifId,
            object : StringDialogCallback(this) {
                override fun onError(call: Call, e: Exception, i: Int) {
                    AppLog.e("onError$e")
                }

                override fun onResponse(s: String?, i: Int) {
                    AppLog.e("onResponse$s")
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        updateUI(s)
                    } else ToastUtil.toast(activity, JSONObject(s).optString("msg"))
                }


            })
    }

    /**
     * Fills the detail labels, stores parcelCode and mapPath, sets visibility by identity and
     * auditStatus, and then loads the map page and the reports. The page load and initReport run
     * even when the bean or its data is null.
     */
    private fun updateUI(s: String) {
        // Replaces the previous bean on every refresh, so report screens opened after this get the
        // latest detail.
        massifListBean = Gson().fromJson(s, MassifDetailBean::class.java)
        if (massifListBean != null && massifListBean?.data != null) {
            tv_varieties.setText("品种：" + Utils.checkNull(massifListBean?.data?.varieties))
            tv_area.setText("面积：" + Utils.checkNull(massifListBean?.data?.area, "亩"))
            tv_report_area.setText("上报面积：" + Utils.checkNull(massifListBean?.data?.reportArea, "亩"))
            tv_yield.setText("产量预估：" + Utils.checkNull(massifListBean?.data?.predict, "吨"))
            tv_sow_time.setText("播种时间：" + Utils.checkNull(massifListBean?.data?.plantDate))
            tv_harvest_time.setText("预计砍收时间：" + Utils.checkNull(massifListBean?.data?.estimatedHarvestDate))
            tv_measurement_time.setText("地块测量日期：" + Utils.checkNull(massifListBean?.data?.measurementDate))
            // Ids in zqList are strings, so plantPeriod is compared through toString; plantPeriod
            // 2 matches the entry with id "2". When nothing matches, null goes to checkNull.
            tv_plant_period.setText("植期：" + Utils.checkNull(zqList.find { it.id == massifListBean?.data?.plantPeriod.toString() }?.valuename))
            tv_full_area.setText("所在地区：" + Utils.checkNull(massifListBean?.data?.fullArea))
            tv_factory_massif_code.setText("糖厂地块编号：" + Utils.checkNull(massifListBean?.data?.factoryParcelCode))
            tv_factory_order_number.setText("地块顺序号：" + Utils.checkNull(massifListBean?.data?.parcelOrderNumber))
            tv_measure_people.setText("测量人：" + Utils.checkNull(massifListBean?.data?.measuringPeople))
            tv_address.setText("蔗点：" + Utils.checkNull(massifListBean?.data?.address))
            tv_code.setText("地块编号：" + Utils.checkNull(massifListBean?.data?.parcelCode))
            // Must be set before initReport runs at the end of this method, because every report
            // request is keyed by it.
            parcelCode = massifListBean?.data?.parcelCode
            tv_factory.setText("收购价：" + Utils.checkNull(massifListBean?.data?.purchasePrice, "元/吨"))
            tv_farmer_name.setText("蔗农：" + Utils.checkNull(massifListBean?.data?.farmersName) + "(" + Utils.checkNull(massifListBean?.data?.factoryMemberCode) + ")")
            // Stored before the page load below, so the value is ready when the page calls
            // getMapData.
            mapPath = massifListBean?.data?.mapPath
            // The cancel button is shown only for identity "72"; for every other value it stays
            // hidden.
            tv_cancel.visibility = if (identity == "72") View.VISIBLE else View.GONE
            // For "72" and "64" the card depends on auditStatus (3 and 0 respectively) and the
            // commit label changes; "64" also hides the report list. Identity values outside the
            // listed codes leave the card and price label as they were.
            when (identity) {
                "72" -> {
                    cardView.visibility =
                        if (massifListBean?.data?.auditStatus == 3) View.VISIBLE else View.GONE
                    tv_commit.text = "认领"
                    tv_factory.visibility = View.VISIBLE
                }
                "63", "77", "82" -> {
                    cardView.visibility = View.GONE
                    tv_factory.visibility = View.VISIBLE
                }
                "64" -> {
                    tv_factory.visibility = View.VISIBLE
                    cardView.visibility =
                        if (massifListBean?.data?.auditStatus == 0) View.VISIBLE else View.GONE
                    recyclerView.visibility = View.GONE
                    tv_commit.text = "确认"
                }

            }
            // The reason line shows only when auditStatus is 2 and auditReason is non-empty; in
            // every other case it is hidden.
            if (massifListBean?.data?.auditStatus != 2) {
                tv_state.visibility = View.GONE
            } else {
                if (massifListBean?.data?.auditReason?.isNotEmpty() == true) {
                    tv_state.setText("退回原因：" + massifListBean?.data?.auditReason)
                } else {
                    tv_state.visibility = View.GONE
                }
            }

        }
        webView.loadUrl("https://203.0.113.10:10001/TMap/detail")
        // Runs after parcelCode is set above, because every report request uses it.
        initReport()

    }

    /**
     * Resets the rows to seven placeholders and sends seven parallel requests; each callback
     * writes only its own index, so the order in which they finish doesn't matter.
     */
    private fun initReport() {
        list.clear()


        updateStateList.clear()
        // Fixes the slot order: index 0 MQ, 1 HJ, 2 TRSQ, 3 NTCQ, 4 GZSZ1, 5 GZSZ2, 6 GZSZ3. The
        // callbacks below write these indices directly.
        list.addAll(listOf(TYPE_MQ, TYPE_HJ, TYPE_TRSQ, TYPE_NTCQ, TYPE_GZSZ1, TYPE_GZSZ2, TYPE_GZSZ3))
        // The two "1" arguments are passed through unchanged to the API call; only the first
        // record of the response is kept.
        Api.gatherSeedlingGrowthList(
            token,
            parcelCode,
            "1",
            "1",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[0] = TYPE_MQ
                    updateReport(0)
                }


                // With any code other than 200 the slot keeps the placeholder set by addAll; every
                // path ends in updateReport, so the round still completes.
                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        val bean = Gson().fromJson(s, MQListBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[0] = TYPE_MQ
                        } else {
                            if (!bean.data.records.isNullOrEmpty()) {
                                // Only the newest record is shown, so a list with three records
                                // puts records[0] in slot 0.
                                list[0] = bean.data.records[0]
                            } else {
                                list[0] = TYPE_MQ
                            }
                        }
                    }

                    updateReport(0)
                }


            })

        Api.gatherGrowthEnvList(
            token,
            parcelCode,
            "1",
            "1",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[1] = TYPE_HJ
                    updateReport(1)
                }


                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        val bean = Gson().fromJson(s, SZListBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[1] = TYPE_HJ
                        } else {
                            if (!bean.data.records.isNullOrEmpty()) {
                                list[1] = bean.data.records[0]
                            } else {
                                list[1] = TYPE_HJ
                            }
                        }
                    }
                    updateReport(1)
                }


            })

        Api.getEnvironmentByParcelNo(
            token,
            parcelCode,
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[2] = TYPE_TRSQ
                    updateReport(2)
                }


                // The soil slot stores the whole data object, not a single record, but only when
                // listDate is present.
                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        val bean = Gson().fromJson(s, SoliDataBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[2] = TYPE_TRSQ
                        } else {
                            if (bean.data.listDate!=null) {
                                list[2] = bean.data
                            } else {
                                list[2] = TYPE_TRSQ
                            }
                        }
                    }
                    updateReport(2)
                }


            })
        Api.getPlantingByParcelNo(
            token,
            parcelCode,
            "1",
            "2",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[3] = TYPE_NTCQ
                    updateReport(3)
                }


                // The pest slot also stores the whole data object when records is non-empty, while
                // the growth slots store records[0].
                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        val bean = Gson().fromJson(s, NTCQBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[3] = TYPE_NTCQ
                        } else {
                            if (!bean.data.records.isNullOrEmpty()) {
                                list[3] = bean.data

                            } else {
                                list[3] = TYPE_NTCQ
                            }

                        }

                    }
                    updateReport(3)
                }


            })
        Api.gatherGrowthMonitor1(
            token,
            parcelCode,
            "1",
            "1",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[4] = TYPE_GZSZ1
                    updateReport(4)
                }


                // Same pattern as the slots above, for slot 4; slots 5 and 6 repeat it with their
                // own bean types.
                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {
                        val bean = Gson().fromJson(s, SZ1ListBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[4] = TYPE_GZSZ1


                        } else if (!bean.data.records.isNullOrEmpty()) {
                            list[4] = bean.data.records[0]
                        } else {

                            list[4] = TYPE_GZSZ1
                        }
                    }
                    updateReport(4)
                }


            })
        Api.gatherGrowthMonitor2(
            token,
            parcelCode,
            "1",
            "1",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[5] = TYPE_GZSZ2

                    updateReport(5)
                }


                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {

                        val bean = Gson().fromJson(s, SZ2ListBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[5] = TYPE_GZSZ2

                        } else if (!bean.data.records.isNullOrEmpty()) {
                            list[5] = bean.data.records[0]

                        } else {
                            list[5] = TYPE_GZSZ2

                        }

                    }
                    updateReport(5)
                }


            })
        Api.gatherGrowthMonitor3(
            token,
            parcelCode,
            "1",
            "1",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    list[6] = TYPE_GZSZ3

                    updateReport(6)
                }


                override fun onResponse(s: String?, i: Int) {
                    if (s != null && JSONObject(s).optInt("code") == 200) {

                        val bean = Gson().fromJson(s, SZ3ListBean::class.java)
                        if (bean == null || bean.data == null) {
                            list[6] = TYPE_GZSZ3

                        } else if (!bean.data.records.isNullOrEmpty()) {
                            list[6] = bean.data.records[0]

                        } else {
                            list[6] = TYPE_GZSZ3

                        }

                    }
                    updateReport(6)
                }


            })


    }

    /**
     * Refreshes the list once, after the seventh callback. For example, six finished requests give
     * size 6 and no refresh; the seventh makes it 7 and calls notifyDataSetChanged. A request that
     * never calls back leaves the list unrefreshed.
     */
    private fun updateReport(i: Int) {
        updateStateList.add(i)
        if (updateStateList.size >= 7) {
            adapter?.notifyDataSetChanged()

        }

    }


    /**
     * Asks for a reason before rejecting. The reason dialog calls approval(false, reason) only
     * when the reason is non-empty.
     */
    private fun showtip2() {

        SuperDialog.init()
            .setLayoutId(R.layout.dialog_iput_reason)
            .setDialogStyle(R.style.inputDialog)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
                    holder.setText(R.id.btn_commit, "确定")
                    holder.setOnClickListener(R.id.btn_commit) {
                        val reason = holder.getView<EditText>(R.id.et_reason).text.toString()
                        // An empty reason shows a prompt and leaves the dialog open, so approval
                        // isn't called.
                        if (reason.isNullOrEmpty()) {
                            ToastUtil.toast(activity, "请输入退回原因")
                        } else {
                            dialog.dismiss()
                            approval(false, reason)
                        }

                    }
                    holder.setOnClickListener(R.id.btn_cancel) {
                        dialog.dismiss()
                    }
                    // Focuses the reason field and opens the keyboard as soon as the dialog view
                    // is built.
                    holder.getView<EditText>(R.id.et_reason).requestFocus()
                    SoftInputUtil.showSoftKeyboard(activity,holder.getView<EditText>(R.id.et_reason))
                }
            })
            .setDimAmount(0.3f) //灰色深度
            .setOutCancel(true)
            .show(supportFragmentManager)
    }

    /**
     * Sends the audit decision: pass becomes "true" or "false", and reason is null for an
     * approval. Success sets result code 5 and closes the screen.
     */
    internal fun approval(pass: Boolean, reason: String?) {
        Api.examineMassif(token, reason, massifId, pass.toString(), object : StringDialogCallback(this) {
            override fun onResponse(s: String?, i: Int) {
                AppLog.e("onResponse$s")
                if (s != null && JSONObject(s).optInt("code") == 200) {
                    setResult(5)
                    finish()
                }
                // The server message is shown whatever the code, so a success shows it just as the
                // screen closes.
                ToastUtil.toast(activity, JSONObject(s).optString("msg"))
            }

            // A network failure shows a fixed retry message and keeps the screen open.
            override fun onError(call: Call, e: Exception, i: Int) {
                AppLog.e("onError$e")
                ToastUtil.toast(activity, "操作失败，请重试")
            }
        })
    }

}
