/*
 * Drives a form that adds or edits a land parcel. initView reads the intent extras, shows rows by
 * identity and loads the cached plant-period options. It then prefills the form from the user
 * profile when adding, or from the parcel detail when editing. Child activities, date pickers, the
 * region picker and the plant-period dialog write into shared fields such as province through cun,
 * fullArea, sowTime, harvestTime, mapPath, imagePath, factoryBean and farmerBean. A WebView map
 * page calls the bridge method getMapData, which starts a location or keyword search, and the
 * coordinates found are pushed back into the page. Submitting validates with checkNull, sends the
 * fields through Api.addMassif and finishes with result code 5.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseMapActivity
import com.beltatix.tmu.sugar.bric.bean.Factory1Bean
import com.beltatix.tmu.sugar.bric.bean.FactoryBean
import com.beltatix.tmu.sugar.bric.bean.FarmerBean
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.UserBean
import com.beltatix.tmu.sugar.bric.bean.VarietiesBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.widgets.BricSSQPicker
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity holds the whole form state in its own fields, and addMassif reads from them at
 * submit time, so each picker or network callback only has to update its field.
 */
class AddMassifActivity : BricBaseMapActivity() {

    /**
     * Passed unchanged to every Api call and to every child activity this screen starts.
     */
    var token: String? = null
    var massifName: String? = null
    var massifCode: String? = null
    /**
     * Read from the intent. In edit mode it selects the parcel that getData loads, and it is
     * always sent as the parcel ID on submit.
     */
    var massifId: String? = null
    var factoryBean: FactoryBean.DataBean? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_add_massif_new
    }

    /**
     * Both dates are kept as yyyy-MM-dd strings, so the three-argument time picker can parse them
     * back into Calendars to enforce the order sow before harvest.
     */
    var sowTime: String? = null
    var harvestTime: String? = null
    /**
     * Defaults to TYPE_ADD when the caller passes no "type" extra. Any other value shows neither
     * title and runs neither prefill.
     */
    var type: Int? = null
    /**
     * Compared as a string against "63", "77", "82" and "72" to decide which rows are visible,
     * editable and required.
     */
    var identity: String? = null
    var title: String? = null

    /**地块图片 */
    var imagePath: String? = null
    /**
     * Base-map path, from the parcel detail or from request 10004. It is escaped with
     * jsStringContent before being placed inside JavaScript, and it is sent unchanged on submit.
     */
    var mapPath: String? = null
    /**
     * JSON text of the form {"lat":…,"lng":…}, built from the first suggestion that has
     * coordinates.
     */
    var centerPoint: String? = null

    /**
     * Last location delivered to onReceiveLocationCallBack, null included. Its city narrows the
     * keyword suggestion search.
     */
    private var currentLocation: BDLocation? = null
    /**
     * Human-readable region text. It is shown in tv_city, sent as the address on submit, and used
     * as the suggestion keyword. When it is empty, getMapData asks for a device location instead
     * of searching.
     */
    var fullArea: String? = null
    var pvTime: TimePickerView? = null
    var currentLatlng: LatLng? = null//当前位置
    var area: String? = null

    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * Region levels from province down to village. Each item carries its own id and its parent id,
     * and checkNull refuses to submit while any of the five is null.
     */
    var province: BricSSQPicker.SSQItem? = null
    var city: BricSSQPicker.SSQItem? = null
    var county: BricSSQPicker.SSQItem? = null
    var town: BricSSQPicker.SSQItem? = null
    var cun: BricSSQPicker.SSQItem? = null

    var farmerBean: FarmerBean.DataBean? = null

    /**
     * Image file handed back by a child activity. It is uploaded at once and deleted only after a
     * successful upload.
     */
    var img: File? = null
    var measurementTime: String? = null
    /**
     * Plant-period options parsed from the "ZQList" preference. The picker's index maps into this
     * list, and each entry's id is what gets stored in tv_plant_period's tag.
     */
    var zqList: MutableList<VarietiesBean.DataBean> = mutableListOf()


    /**
     * Order matters here. The bridge and the suggestion search must exist, and zqList must be
     * filled, before getData can map the plant period back to its display name.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        massifId = intent.getStringExtra("massifId")
        type = intent.getIntExtra("type", TYPE_ADD)
        identity = intent.getStringExtra("identity")

        // Adjust-nothing keeps the window from resizing when the keyboard opens over the form.
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init()

        // For these identities the farmer, report area, measurement time, surveyor, sequence
        // number and factory code rows are shown. Region and address are typed or picked by hand
        // here, and the factory is not selectable because it is fetched for the user instead.
        if (identity == "63" || identity == "77" || identity == "82") {
            findViewById<RelativeLayout>(R.id.rl_farmer_name).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.iv_city_right).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_report_area).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_measurement_time).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_surveyor_name).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_sequence_number).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_factory_code).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_address).text = "蔗点"

            findViewById<RelativeLayout>(R.id.rl_price).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_factory).visibility = View.GONE
            findViewById<TextView>(R.id.tv_yield_tip).visibility = View.GONE

            findViewById<TextView>(R.id.tv_city).hint = "请选择所在地区"
            findViewById<EditText>(R.id.et_address).hint = "请输入地块位置"
            findViewById<EditText>(R.id.et_area).hint = "请输入面积"

            // Region picker. Its callback replaces province through cun and rebuilds fullArea.
            findViewById<RelativeLayout>(R.id.rl_city).clickWithTrigger(block = {
                getCityList()
            })
            // The result comes back under CHOOSE_FARMER and also overwrites the region fields with
            // the farmer's region.
            findViewById<RelativeLayout>(R.id.rl_farmer_name).clickWithTrigger(block = {
                startActivityForResult(Intent(this, ChoiceFarmerActivity::class.java)
                    .putExtra("token", token), CHOOSE_FARMER)
            })
            findViewById<RelativeLayout>(R.id.rl_measurement_time).clickWithTrigger(block = {
                showTimePickerView(findViewById<TextView>(R.id.tv_measurement_time), "选择地块测量时间")
            })

            // Area uses the two-argument checkFormat: at most two decimals, with trailing fraction
            // zeros trimmed.
            findViewById<EditText>(R.id.et_area).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkFormat(findViewById<EditText>(R.id.et_area), s)
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            findViewById<EditText>(R.id.et_report_area).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkFormat(findViewById<EditText>(R.id.et_report_area), s)
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

        } else {
            // All other identities hide the farmer row, show the price row and choose a factory
            // under CHOOSE_FACTORY.
            findViewById<RelativeLayout>(R.id.rl_farmer_name).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_yield_tip).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_factory_name).clickWithTrigger(block = {
                startActivityForResult(Intent(this, ChooseSugarFactoryActivity::class.java)
                    .putExtra("token", token), CHOOSE_FACTORY)
            })

            // For other identities, area and address are read-only; the address is picked on the
            // map (request 10002).
            findViewById<EditText>(R.id.et_area).isEnabled = false
            findViewById<EditText>(R.id.et_address).isEnabled = false
            findViewById<RelativeLayout>(R.id.rl_address).clickWithTrigger(block = {
                startActivityForResult(Intent(this, DoLocationActivity::class.java)
                    .putExtra("token", token).putExtra("fullArea", fullArea), 10002)
            })

        }

        // initWebView registers a bridge that calls mSuggestionSearch, which initListener creates
        // next. Until then the `?.` call there does nothing.
        initWebView()
        initListener()



        // "{}" is the fallback when nothing is cached, and the parsed list replaces zqList's
        // contents.
        var lista=PreferenceUtils.getPrefString(activity, "ZQList", "{}")
        zqList.clear()
        var zqBean= Gson().fromJson(lista, VarietiesBean::class.java)
        zqList.addAll(zqBean.data)

        // In add mode the plant period defaults to the id of the option named "新植翻种". Only the tag
        // is set, so the text stays empty until the user picks.
        findViewById<TextView>(R.id.tv_plant_period).tag = zqList.find {
            it.valuename == "新植翻种"
        }?.id

        // Add mode prefills from the user profile and hides the drawing row. Edit mode loads the
        // saved parcel.
        if (type == TYPE_ADD) {
            findViewById<TextView>(R.id.tv_title).text = "添加地块"
            getUserInfo()
            findViewById<RelativeLayout>(R.id.rl_draw).visibility = View.GONE
            if (identity == "63" || identity == "77" || identity == "82") {
                getFactoryByUser()
            }
        } else if (type == TYPE_EDIT) {
            findViewById<TextView>(R.id.tv_title).text = "编辑地块"
            getData()

            if (identity == "63" || identity == "77" || identity == "82") {
                findViewById<RelativeLayout>(R.id.rl_draw).visibility = View.VISIBLE
            } else if (identity == "72") {
                findViewById<RelativeLayout>(R.id.rl_surveyor_name).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_sequence_number).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_factory_code).visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_surveyor_name).isEnabled = false
                findViewById<EditText>(R.id.et_sequence_number).isEnabled = false
                findViewById<EditText>(R.id.et_factory_code).isEnabled = false

                findViewById<EditText>(R.id.et_surveyor_name).hint = ""
                findViewById<EditText>(R.id.et_sequence_number).hint = ""
                findViewById<EditText>(R.id.et_factory_code).hint = ""

            }
        }
    }

    /**
     * Loads one parcel and copies every field into both the views and the state fields that
     * addMassif reads. Only a response whose "code" is 200 is applied; otherwise the server "msg"
     * is toasted.
     */
    private fun getData() {
        Api.getMassifDetail(token, massifId, object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val bean = Gson().fromJson(response, MassifDetailBean::class.java)
                    if (bean != null && bean.data != null) {
                        findViewById<TextView>(R.id.tv_varieties).text = bean.data?.varieties
                        area = bean.data?.area
                        // A stored area of "0.00" is shown as empty so the hint appears instead.
                        if (area == "0.00") area = ""
                        findViewById<EditText>(R.id.et_area).setText(area)
                        findViewById<EditText>(R.id.et_yield).setText(bean.data?.predict)//预计产量
                        findViewById<TextView>(R.id.tv_sow_time).text = bean.data?.plantDate
                        findViewById<TextView>(R.id.tv_price).text = Utils.checkNull(bean.data?.purchasePrice, "元")
                        findViewById<TextView>(R.id.tv_harvest_time).text = bean.data?.estimatedHarvestDate
                        findViewById<TextView>(R.id.tv_measurement_time).text = bean.data?.measurementDate
                        sowTime = bean.data?.plantDate
                        harvestTime = bean.data?.estimatedHarvestDate
                        measurementTime = bean.data?.measurementDate

                        findViewById<EditText>(R.id.et_address).setText(bean.data?.address)
                        findViewById<EditText>(R.id.et_report_area).setText(bean.data?.reportArea)
                        findViewById<EditText>(R.id.et_factory_code).setText(bean.data?.factoryParcelCode)
                        findViewById<EditText>(R.id.et_sequence_number).setText(bean.data?.parcelOrderNumber)
                        findViewById<EditText>(R.id.et_surveyor_name).setText(bean.data?.measuringPeople)
                        // Used both as tv_city text and as the suggestion keyword when the map
                        // page asks for data.
                        fullArea = bean.data!!.fullArea

                        // The tag keeps the id as a string, and the text is the matching option
                        // name, or empty when no option has that id. For example, a plantPeriod of
                        // 3 gives the tag "3" and the name of the zqList entry whose id is "3".
                        val pp = bean.data?.plantPeriod
                        findViewById<TextView>(R.id.tv_plant_period).tag = pp.toString()
                        findViewById<TextView>(R.id.tv_plant_period).text = zqList.find {
                            it.id == pp.toString()
                        }?.valuename

                        // Without a stored province, "45" is used with parent "0", and the city's
                        // parent falls back to the same "45" so the chain stays linked. Names are
                        // left empty because the display relies on fullArea.
                        province = getSSQItem(if (bean.data!!.province.isNullOrEmpty()) "45" else bean.data?.province, "0", "")
                        city = getSSQItem(bean.data?.city, if (bean.data!!.province.isNullOrEmpty()) "45" else bean.data?.province, "")
                        county = getSSQItem(bean.data?.county, bean.data?.city, "")
                        town = getSSQItem(bean.data?.town, bean.data?.county, "")
                        cun = getSSQItem(bean.data?.hamlet, bean.data?.town, "")
                        findViewById<TextView>(R.id.tv_city).text = fullArea

                        findViewById<TextView>(R.id.tv_factory_name).text = bean.data?.sugarFactoryName
                        // Rebuilt from the stored id and name, so resubmitting keeps the factory
                        // even if the user never reopens the factory chooser.
                        factoryBean = FactoryBean.DataBean(bean.data!!.sugarFactoryId, bean.data?.sugarFactoryName)
                        //设置农户信息
                        farmerBean = FarmerBean.DataBean(bean.data?.farmersName, bean.data?.userId.toString())
                        findViewById<TextView>(R.id.tv_farmer_name).text = bean.data?.farmersName
                        massifCode = bean.data?.parcelCode
                        imagePath = bean.data?.parcelImg

                        mapPath = bean.data?.mapPath
                        //底图
                        if (mapPath.isNullOrEmpty()) {
                            // With no base map the WebView is hidden. Otherwise the map page is
                            // loaded, and the "android" bridge from initWebView is available to
                            // it.
                            findViewById<WebView>(R.id.web_map).visibility = View.GONE
                        } else {
                            findViewById<WebView>(R.id.web_map).loadUrl("https://203.0.113.10:10001/TMap/detail")
                        }

                        // The audit reason row is only touched when auditStatus equals 2, and it
                        // stays hidden when the reason is empty.
                        if (bean.data != null && bean.data?.auditStatus == 2) {
                            findViewById<TextView>(R.id.tv_reason).visibility = if (bean.data?.auditReason.isNullOrEmpty()) View.GONE else View.VISIBLE
                            findViewById<TextView>(R.id.tv_reason).text = "审核意见：" + Utils.checkNull(bean.data?.auditReason)
                        }
                    }
                } else {
                    // Non-200 responses show the server's "msg" text as a toast.
                    ToastUtil.toast(this@AddMassifActivity.getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }

    /**
     * Add-mode prefill: the region comes from the user profile, with the same "45" province
     * fallback as getData, and fullArea is shown in tv_city.
     */
    private fun getUserInfo() {
        Api.getUserInfo(token, object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    //获取市县信息
                    val bean = Gson().fromJson(response, UserBean::class.java)
                    fullArea = bean.data!!.fullArea

                    province = getSSQItem(if (bean.data!!.province.isNullOrEmpty()) "45" else bean.data?.province, "0", "")
                    city = getSSQItem(bean.data?.city, if (bean.data!!.province.isNullOrEmpty()) "45" else bean.data?.province, "")
                    county = getSSQItem(bean.data?.county, bean.data?.city, "")
                    town = getSSQItem(bean.data?.town, bean.data?.county, "")
                    cun = getSSQItem(bean.data?.hamlet, bean.data?.town, "")
                    findViewById<TextView>(R.id.tv_city).text = fullArea
                } else {
                    ToastUtil.toast(this@AddMassifActivity.getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }

    /**
     * Used only for the identity group whose factory row is fixed. The returned data becomes
     * factoryBean, so addMassif sends its id.
     */
    private fun getFactoryByUser() {
        Api.getFactoryByUser(token, object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse，getFactoryByUser$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    factoryBean = Gson().fromJson(response, Factory1Bean::class.java).data
                    findViewById<TextView>(R.id.tv_factory_name).text = factoryBean?.companyName
                } else {
                    ToastUtil.toast(this@AddMassifActivity.getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }

    /**
     * Returns null when either id is null or empty, and that null later stops checkNull at that
     * level. For example, ("4501", "45", "") gives an item with id 4501 and parent id 45. A
     * non-numeric id makes toLong throw NumberFormatException.
     */
    private fun getSSQItem(id: String?, pId: String?, name: String): BricSSQPicker.SSQItem? {
        if (id.isNullOrEmpty() || pId.isNullOrEmpty()) return null
        return BricSSQPicker.SSQItem(id.toLong(), pId.toLong(), name)
    }

    /**
     * Wires the controls shared by every identity, and creates the suggestion search used by the
     * map bridge.
     */
    private fun initListener() {
        // true makes the picker open 10 months before the chosen harvest date and enforces sow
        // before harvest.
        findViewById<RelativeLayout>(R.id.rl_sow_time).clickWithTrigger(block = {
            showTimePickerView(findViewById<TextView>(R.id.tv_sow_time), "选择播种时间", true)
        })
        // false makes the picker open 10 months after the chosen sow date and enforces harvest
        // after sow.
        findViewById<RelativeLayout>(R.id.rl_harvest_time).clickWithTrigger(block = {
            showTimePickerView(findViewById<TextView>(R.id.tv_harvest_time), "选择预计砍收时间", false)
        })
        findViewById<RelativeLayout>(R.id.rl_varieties).clickWithTrigger(block = {
            selectVarieties()
        })

        findViewById<RelativeLayout>(R.id.rl_plant_period).clickWithTrigger(block = {
            showZhiqiPickerView(findViewById<TextView>(R.id.tv_plant_period))
        })

        findViewById<TextView>(R.id.tv_commit).clickWithTrigger(block = {
            addMassif()
        })
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger(block = {
            finish()
        })

        // Yield allows up to three decimals and does not trim trailing zeros.
        findViewById<EditText>(R.id.et_yield).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(findViewById<EditText>(R.id.et_yield), s, 3)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })




        // The result listener turns the first suggestion that has coordinates into centerPoint and
        // sends it to the map page.
        mSuggestionSearch = SuggestionSearch.newInstance()
        val listener = object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(result: SuggestionResult) {
                if (result.allSuggestions == null || result.allSuggestions.size == 0) {
                    return
                }
                // 跳过没有坐标的联想结果
                var isKong = true
                // Leading suggestions without a point are removed until one has coordinates. For
                // example, [no point, no point, A] leaves A first. If none has coordinates, the
                // method returns and the page is not updated.
                while (isKong) {
                    if (result.allSuggestions.isEmpty()) {
                        return
                    }
                    if (result.allSuggestions[0].pt == null) {
                        result.allSuggestions.removeAt(0)
                    } else {
                        isKong = false
                    }
                }
                val jo = JSONObject()
                jo.put("lat", result.allSuggestions[0]?.pt?.latitude).put("lng", result.allSuggestions[0]?.pt?.longitude)
                centerPoint = jo.toString()
                // The third argument is the literal text 'null', which the location callback does
                // not pass. mapPath is escaped so that quotes cannot end the JavaScript string
                // early.
                findViewById<WebView>(R.id.web_map).loadUrl("javascript:getMapData('" + centerPoint + "','" + jsStringContent(mapPath) + "','null')")
            }
        }
        mSuggestionSearch?.setOnGetSuggestionResultListener(listener)
    }

    /**
     * The chosen variety name returns under request 10005 and is written to tv_varieties.
     */
    private fun selectVarieties() {
        startActivityForResult(Intent(this, ChooseVarietiesActivity::class.java)
            .putExtra("token", token), 10005)
    }

    /**
     * Sets up the map WebView and exposes the "android" bridge that lets the page ask for a center
     * point.
     */
    private fun initWebView() {
        findViewById<WebView>(R.id.web_map).apply {
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            //隐藏滚动条
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            isDrawingCacheEnabled = true
        }

        findViewById<WebView>(R.id.web_map).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            defaultTextEncodingName = "utf-8"
            cacheMode = WebSettings.LOAD_NO_CACHE
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            setSupportMultipleWindows(true)
            useWideViewPort = true
            allowFileAccess = true
            setSupportZoom(false)
            builtInZoomControls = false
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            setRenderPriority(WebSettings.RenderPriority.HIGH)

            setPluginState(WebSettings.PluginState.ON_DEMAND)

            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

            // set text zoom
            textZoom = 100

        }
        // Starts the page at 30 percent scale.
        findViewById<WebView>(R.id.web_map).setInitialScale(30)


        // The page decides when to call getMapData. With no fullArea it requests a device fix
        // through doLocation, which is answered in onReceiveLocationCallBack. Otherwise it
        // searches fullArea as a keyword, within the last known city or "广西".
        findViewById<WebView>(R.id.web_map).addJavascriptInterface(object {
            @JavascriptInterface
            fun getMapData() {
                if (fullArea.isNullOrEmpty()) {
                    doLocation()
                } else {
                    mSuggestionSearch?.requestSuggestion(SuggestionSearchOption().city(currentLocation?.city ?: "广西").keyword(if (fullArea.isNullOrEmpty()) "" else fullArea))
                }
            }
        }, "android")
    }


    /**
     * The location is stored even when it is null, so a later suggestion search falls back to
     * "广西". Only a non-null fix is sent to the page, as a lat/lng JSON paired with the escaped
     * mapPath.
     */
    override fun onReceiveLocationCallBack(location: BDLocation?) {
        currentLocation = location
        if (location == null) {
            return
        }
        val jo = JSONObject()
        jo.put("lat", location.latitude).put("lng", location.longitude)
        findViewById<WebView>(R.id.web_map).loadUrl("javascript:getMapData('" + jo.toString() + "','" + jsStringContent(mapPath) + "')")
    }

    /**
     * The suggestion search is released before super.onDestroy and nulled, so a late bridge call
     * finds nothing to call.
     */
    override fun onDestroy() {
        mSuggestionSearch?.destroy()
        mSuggestionSearch = null
        super.onDestroy()
    }

    private fun jsStringContent(value: String?): String {
        val text = value.toString()
        val sb = StringBuilder(text.length)
        for (c in text) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '/' || c == '.' || c == '_' || c == '-' || c == ':') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return sb.toString()
    }

    /**
     * Called from onTextChanged, so each setText fires the watcher again. Every branch makes a
     * single edit and returns, and the rules repeat until the text is stable, with the cursor kept
     * at the end. Traces with num 3: "00"→"0"; "05.1"→"5.1"; ".5"→"0.5"; "1.2345"→"1.234";
     * "1.2.3"→"1.2."→"1.2".
     */
    private fun checkFormat(et: EditText, s: CharSequence?, num: Int) {
        val txt = s.toString()
        if (txt.startsWith("00")) {
            et.setText(s?.drop(1))
            et.setSelection(et.text.length)
            return
        }
        if (txt.contains(".")) {
            // A leading zero before an integer part of more than one digit is removed, while "0."
            // stays.
            if (txt.startsWith("0") && !txt.startsWith("0.")) {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            } else if (txt.startsWith(".")) {
                et.setText("0" + s)
                et.setSelection(et.text.length)
                return
            } else if (txt.split(".").size > 2 || txt.split(".")[1].length > num) {
                et.setText(s?.dropLast(1))
                et.setSelection(et.text.length)
                return
            }
        } else {
            // Without a dot, "07" becomes "7", and a lone "0" is allowed.
            if (txt.length > 1 && txt.startsWith("0")) {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            }
        }
    }

    /**
     * Same rules as the variant above with a fixed limit of two decimals. The trailing-zero trim
     * comes first, so "1.50" becomes "1.5", while "1.0" stays because its fraction has one digit.
     * "1.205" first becomes "1.20" through the length rule, and the next watcher call trims it to
     * "1.2".
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        val txt = s.toString()
        if (txt.startsWith("00")) {
            et.setText(s?.drop(1))
            et.setSelection(et.text.length)
            return
        }
        if (txt.contains(".")) {
            if (s != null && s?.toString()?.split(".")!![1].length > 1 && s.toString().endsWith("0")) {
                et.setText(s?.dropLast(1))
                et.setSelection(et.text.length)
                return
            } else if (txt.startsWith("0") && !txt.startsWith("0.")) {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            } else if (txt.startsWith(".")) {
                et.setText("0" + s)
                et.setSelection(et.text.length)
                return
            } else if (txt.split(".").size > 2 || txt.split(".")[1].length > 2) {
                et.setText(s?.dropLast(1))
                et.setSelection(et.text.length)
                return
            }
        } else {
            if (txt.length > 1 && txt.startsWith("0")) {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            }
        }
    }

    /**
     * @description: 选择地区
     */
    private fun getCityList() {
        // Uses setPickAll(true) on the picker. A pick with no province, city, county and town is
        // ignored. Otherwise all five levels are stored, including a null village.
        BricSSQPicker.DialogBuilder(activity)
            .setTitle("选择地区")
            .setSSQPickerListener(object : BricSSQPicker.SSQPickerListener {
                override fun onSSQSelected(province: BricSSQPicker.SSQItem?, city: BricSSQPicker.SSQItem?, county: BricSSQPicker.SSQItem?, town: BricSSQPicker.SSQItem?, village: BricSSQPicker.SSQItem?) {
                    if (province == null
                            && city == null
                            && county == null
                            && town == null) {
                        return
                    }

                    this@AddMassifActivity.province = province
                    this@AddMassifActivity.city = city
                    this@AddMassifActivity.county = county
                    this@AddMassifActivity.town = town
                    this@AddMassifActivity.cun = village

                    // The province is left out of the text. Missing levels interpolate as "null"
                    // and are stripped. For example, city "A", county "B", town "C" and a null
                    // village give "ABC".
                    fullArea = "${this@AddMassifActivity.city?.name}${this@AddMassifActivity.county?.name}${this@AddMassifActivity.town?.name}${this@AddMassifActivity.cun?.name}"
                            .replace("null", "")

                    findViewById<TextView>(R.id.tv_city).text = fullArea
                }

            }).setPickAll(true)
            .create()
    }

    /**
     * @description: 选择时间
     */
    private fun showTimePickerView(viewById: TextView?, title: String, controlTimeSlot: Boolean) {
        // The stored dates are parsed before the picker opens so they can seed its start date. The
        // listener re-parses the other date on selection, because it may change between opening
        // and confirming.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var nowdate: Calendar? = null
        if (!sowTime.isNullOrEmpty()) {
            nowdate = Calendar.getInstance()
            nowdate.time = sdf.parse(sowTime)
        }
        var harvestDate: Calendar? = null
        if (!harvestTime.isNullOrEmpty()) {
            harvestDate = Calendar.getInstance()
            harvestDate.time = sdf.parse(harvestTime)
        }

        pvTime = TimePickerBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                when (viewById?.id) {
                    findViewById<TextView>(R.id.tv_sow_time).id -> {
                        sowTime = sdf.format(date)
                        var selectDate: Calendar? = Calendar.getInstance()
                        selectDate!!.time = date
                        var harvestDate: Calendar? = null
                        if (!harvestTime.isNullOrEmpty()) {
                            harvestDate = Calendar.getInstance()
                            harvestDate!!.time = sdf.parse(harvestTime)
                        }
                        // The sow date must be strictly earlier than the harvest date, so an equal
                        // day is rejected. On rejection sowTime is cleared, but tv_sow_time keeps
                        // its previous text.
                        if (harvestDate != null && !selectDate!!.before(harvestDate!!)) {
                            sowTime = null
                            toast("播种时间需小于预计砍收时间")
                        } else {
                            findViewById<TextView>(R.id.tv_sow_time)?.text = sowTime
                        }
                    }
                    findViewById<TextView>(R.id.tv_harvest_time).id -> {
                        harvestTime = sdf.format(date)
                        var selectDate: Calendar? = Calendar.getInstance()
                        selectDate!!.time = date
                        var harvestDate: Calendar? = null
                        if (!sowTime.isNullOrEmpty()) {
                            harvestDate = Calendar.getInstance()
                            harvestDate!!.time = sdf.parse(sowTime)
                        }
                        // The mirror rule: harvest must be strictly after the stored sow date. A
                        // rejected pick clears harvestTime and leaves the label as it was.
                        if (harvestDate != null && !harvestDate!!.before(selectDate!!)) {
                            harvestTime = null
                            toast("预计砍收时间需大于播种时间")
                        } else {
                            findViewById<TextView>(R.id.tv_harvest_time)?.text = harvestTime
                        }
                    }
                    // The measurement date has no ordering rule.
                    findViewById<TextView>(R.id.tv_measurement_time).id -> {
                        measurementTime = sdf.format(date)
                        findViewById<TextView>(R.id.tv_measurement_time)?.text = measurementTime
                    }
                }

            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDecorView(findViewById<ConstraintLayout>(R.id.root_view))
                .setTitleColor(resources.getColor(R.color.gray_333333))
                .setTextColorCenter(resources.getColor(R.color.gray_333333))
                .setSubmitColor(resources.getColor(R.color.blue_1681D8))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.blue_1681D8))//取消按钮文字颜色

                .setTitleBgColor(resources.getColor(R.color.white_FFFFFF))
                .setBgColor(resources.getColor(R.color.white_FFFFFF))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build()

        // With no reference date, setDate(null) leaves the picker at its own default date.
        if (controlTimeSlot) {
            if (harvestDate == null) {
                pvTime?.setDate(null)
            } else {
                // These Calendars are local copies, so shifting them does not change sowTime or
                // harvestTime.
                harvestDate!!.add(Calendar.MONTH, -10)
                pvTime?.setDate(harvestDate)
            }
        } else {
            if (nowdate == null) {
                pvTime?.setDate(null)
            } else {
                nowdate.add(Calendar.MONTH, 10)
                pvTime?.setDate(nowdate)
            }
        }


        pvTime?.show()
        // Hides the keyboard so it does not cover the picker, which is attached to root_view.
        SoftInputUtil.hideSoftKeyboard(activity)

    }

    /**
     * @description: 选择时间
     */
    private fun showTimePickerView(viewById: TextView?, title: String) {
        // Used here only for the measurement date. Any of the three labels is set without the
        // sow/harvest order checks.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        pvTime = TimePickerBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                when (viewById?.id) {
                    findViewById<TextView>(R.id.tv_sow_time).id -> {
                        sowTime = sdf.format(date)
                        findViewById<TextView>(R.id.tv_sow_time)?.text = sowTime
                    }
                    findViewById<TextView>(R.id.tv_harvest_time).id -> {
                        harvestTime = sdf.format(date)
                        findViewById<TextView>(R.id.tv_harvest_time)?.text = harvestTime
                    }
                    findViewById<TextView>(R.id.tv_measurement_time).id -> {
                        measurementTime = sdf.format(date)
                        findViewById<TextView>(R.id.tv_measurement_time)?.text = measurementTime
                    }
                }

            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDecorView(findViewById<ConstraintLayout>(R.id.root_view))
                .setTitleColor(resources.getColor(R.color.gray_333333))
                .setTextColorCenter(resources.getColor(R.color.gray_333333))
                .setSubmitColor(resources.getColor(R.color.blue_1681D8))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.blue_1681D8))//取消按钮文字颜色

                .setTitleBgColor(resources.getColor(R.color.white_FFFFFF))
                .setBgColor(resources.getColor(R.color.white_FFFFFF))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build()



        pvTime?.show()
        SoftInputUtil.hideSoftKeyboard(activity)

    }

    /**
     * The constructor parameter named dialog is the activity. Inside convertView, the dialog
     * parameter shadows that name, so this.dialog is needed to reach zqList.
     */
    internal class ShowZhiqiPickerViewConvertListener(var dialog: AddMassifActivity, private val viewById: TextView) : ViewConvertListener {

        /**
         * The picker value is an index into zqList, and commit copies that entry's id into the tag
         * and its name into the text. displayedValues is filled before the 0..size-1 range is set,
         * so every index has a label.
         */
        override fun convertView(holder: ViewHolder?, dialog: BaseSuperDialog?) {
            holder?.setText(R.id.tv_content, "地块类型")
            holder?.setOnClickListener(R.id.tv_cancel) { dialog?.dismiss() }

            holder?.setOnClickListener(R.id.tv_commit) {
                val picker = holder?.getView<NumberPicker>(R.id.number_picker)
                viewById.tag = this.dialog.zqList[picker?.value!!].id
                viewById.text = this.dialog.zqList[picker?.value!!].valuename
                dialog?.dismiss()
            }

            val picker = holder?.getView<NumberPicker>(R.id.number_picker)
            picker?.displayedValues = this.dialog.zqList.map {
                it.valuename
            }.toTypedArray()
            picker?.minValue = 0
            picker?.maxValue = this.dialog.zqList.size - 1


        }
    }

    /**
     * Bottom sheet with a 0.3 dim, dismissed on an outside tap. The chosen id lands in
     * tv_plant_period's tag, which addMassif reads.
     */
    private fun showZhiqiPickerView(viewById: TextView) {
        SuperDialog.init()
                .setLayoutId(R.layout.dialog_zhiqi_picker)
                .setConvertListener(ShowZhiqiPickerViewConvertListener(this@AddMassifActivity, viewById))
                .setDimAmount(0.3f)
                .setOutCancel(true)
                .setShowBottom(true)
                .show(supportFragmentManager)
        SoftInputUtil.hideSoftKeyboard(activity)
    }

    /**
     * Sends every field in one call for both add and edit. In add mode massifId is whatever the
     * intent supplied.
     */
    private fun addMassif() {
        if (checkNull()) {
            return
        }
        /*地块ID*/
        val massifID = massifId
        /*地块名称*/
        val massifName = findViewById<EditText>(R.id.et_address).text.toString()
        /*地块面积*/
        val massifArea = findViewById<EditText>(R.id.et_area).text.toString()
        /*地块品种*/
        val varieties = findViewById<TextView>(R.id.tv_varieties).text.toString().trim()
        /*地块预计产量*/
        val predict = findViewById<EditText>(R.id.et_yield).text.toString().trim()
        /*地块最近一次种植周期*/
        val plantPeriod = findViewById<TextView>(R.id.tv_plant_period).tag as String?
        /*地块播种日期*/
        val plantDate = sowTime
        /*地块预计砍收日期*/
        val estimatedHarvestDate = harvestTime
        /*底图路径*/
        val map_path = mapPath
        /*关联制糖企业*/
        val sugarFactoryID = factoryBean?.id.toString()
        /*服务对象ID*/
        val farmersID = farmerBean?.id
        /*省份ID*/
        val province = province?.id.toString()
        /*城市ID*/
        val city = city?.id.toString()
        /*县ID*/
        val county = county?.id.toString()
        /*乡镇ID*/
        val township = town?.id.toString()
        /*村庄ID*/
        val hamlet = cun?.id.toString()
        /*详细地址*/
        val address = fullArea
        /*图片路径*/
        val imgPath = imagePath

        val reportArea = findViewById<EditText>(R.id.et_report_area).text.toString()//上报面积

        val measurementDate = measurementTime//测量时间
        val factoryParcelCode = findViewById<EditText>(R.id.et_factory_code).text.toString()//制糖企业蔗区编码
        val parcelOrderNumber = findViewById<EditText>(R.id.et_sequence_number).text.toString()//地块序号
        val measuringPeople = findViewById<EditText>(R.id.et_surveyor_name).text.toString()//测量人

        // On a 200 response in add mode, a non-empty data.parcelCode starts addNQ. Both modes then
        // toast success, set result 5 and finish. Errors are only logged.
        Api.addMassif(token, massifID, massifName, massifArea, varieties, predict, plantPeriod, plantDate, estimatedHarvestDate, map_path, sugarFactoryID, farmersID, province, city, county, township, hamlet, address, imgPath, reportArea, measurementDate, factoryParcelCode, parcelOrderNumber, measuringPeople, object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    when (type) {
                        TYPE_ADD -> {
                            var parcelCode = JSONObject(response).optJSONObject("data")?.optString("parcelCode")
                            if (!parcelCode.isNullOrEmpty()) {
                                addNQ(parcelCode)
                            }
                            ToastUtil.toast(this@AddMassifActivity.getActivity(), "添加地块成功")
                        }
                        TYPE_EDIT -> {
                            ToastUtil.toast(this@AddMassifActivity.getActivity(), "编辑地块成功")
                        }
                    }

                    // Result code 5 rather than RESULT_OK, so the caller has to check for 5.
                    setResult(5)
                    finish()
                } else {
                    ToastUtil.toast(this@AddMassifActivity.getActivity(), JSONObject(response).optString("msg"))
                }
            }

        })
    }

    /**
     * Posts {"parcelNo": code} and only logs the reply. addMassif finishes the activity right
     * after starting this call, without waiting for the reply.
     */
    @Throws(JSONException::class)
    private fun addNQ(parcelNo: String) {
        val jo = JSONObject()
        jo.put("parcelNo", parcelNo)
        Api.savePlantingPestMonitors(token, jo.toString(), object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("savePlantingPestMonitors,onResponse$response")
            }
        })
    }

    /**
     * Returns true to block submission, after toasting the first missing item. The order is:
     * farmer for identities "77", "82" and "63", then province, city, county, town, village, then
     * the address text.
     */
    private fun checkNull(): Boolean {
        if (identity == "77" || identity == "82" || identity == "63") {
            if (findViewById<TextView>(R.id.tv_farmer_name).text.toString().isEmpty()) {
                toast("请选择蔗农")
                return true
            }
        }
        if (province == null) {
            toast("请选择省份")
            return true
        }
        if (city == null) {
            toast("请选择城市")
            return true
        }
        if (county == null) {
            toast("请选择区县")
            return true
        }
        if (town == null) {
            toast("请选择乡镇")
            return true
        }
        if (cun == null) {
            toast("请选择村庄")
            return true
        }
        if (findViewById<EditText>(R.id.et_address).text.toString().isEmpty()) {
            toast("请填写位置")
            return true
        }
        return false
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling a child screen changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CHOOSE_FACTORY -> {
                    // A null extra clears both the factory and its label.
                    factoryBean = data?.getSerializableExtra("factoryBean") as FactoryBean.DataBean?
                    findViewById<TextView>(R.id.tv_factory_name).text = factoryBean?.companyName
                }
                // The address text is applied at once, but imagePath changes only after the upload
                // answers with 200. Submitting before then sends the earlier imagePath.
                10002 -> {
                    findViewById<EditText>(R.id.et_address).setText(data?.getStringExtra("address"))
                    img = data?.getSerializableExtra("img") as File?
                    Api.uploadIMG(token, img, object : StringDialogCallback(activity) {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            AppLog.e("onError$e")
                            ToastUtil.toast(this@AddMassifActivity.getActivity(), "图片上传失败")
                        }

                        override fun onResponse(response: String?, id: Int) {
                            if (response != null && JSONObject(response).optInt("code") == 200) {
                                //获取服务器返回的图片地址
                                val imgBean = Gson().fromJson(response, IMGBean::class.java)
                                imagePath = imgBean.data.path
                                img?.delete()
                            }
                        }
                    })
                }
                // Takes the base-map path and the area from the result, then uploads the image
                // exactly as for 10002.
                10004 -> {
                    //获取底图路径
                    mapPath = data?.getStringExtra("mapPath")
                    findViewById<EditText>(R.id.et_area).setText(data?.getStringExtra("area"))
                    img = data?.getSerializableExtra("img") as File?
                    Api.uploadIMG(token, img, object : StringDialogCallback(activity) {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            AppLog.e("onError$e")
                            ToastUtil.toast(this@AddMassifActivity.getActivity(), "图片上传失败")
                        }

                        override fun onResponse(response: String?, id: Int) {
                            if (response != null && JSONObject(response).optInt("code") == 200) {
                                //获取服务器返回的图片地址
                                val imgBean = Gson().fromJson(response, IMGBean::class.java)
                                imagePath = imgBean.data.path
                                img?.delete()
                            }
                        }
                    })
                }
                // Choosing a farmer replaces the region with the farmer's region, using the same
                // "45" fallback, and overwrites any earlier region pick.
                CHOOSE_FARMER -> {
                    farmerBean = data?.getSerializableExtra("farmerBean") as FarmerBean.DataBean?

                    findViewById<TextView>(R.id.tv_farmer_name).text = farmerBean?.farmersName

                    fullArea = farmerBean?.fullArea
                    findViewById<TextView>(R.id.tv_city).text = fullArea

                    province = getSSQItem(if (farmerBean?.province.isNullOrEmpty()) "45" else farmerBean?.province, "0", "")
                    city = getSSQItem(farmerBean?.city, if (farmerBean?.province.isNullOrEmpty()) "45" else farmerBean?.province, "")
                    county = getSSQItem(farmerBean?.county, farmerBean?.city, "")
                    town = getSSQItem(farmerBean?.town, farmerBean?.county, "")
                    cun = getSSQItem(farmerBean?.hamlet, farmerBean?.town, "")
                }
                10005 -> {
                    findViewById<TextView>(R.id.tv_varieties).setText(data?.getStringExtra("varietiesName"))
                }
            }
        }
    }

    /**
     * TYPE_ADD and TYPE_EDIT are the values of the "type" extra. CHOOSE_FARMER and CHOOSE_FACTORY
     * are request codes kept apart from the literal codes 10002, 10004 and 10005.
     */
    companion object {
        const val TYPE_ADD = 0
        const val TYPE_EDIT = 1
        const val CHOOSE_FARMER = 10111
        const val CHOOSE_FACTORY = 10112
    }
}
