/*
 * Collects or displays one growth-monitoring record for a parcel and submits it to the server as
 * JSON. The launching intent supplies a token, a mode and either a parcel detail or an existing
 * record. initView wires the listeners and the two-column image grid, then fills the fields and
 * enables or disables them according to the mode. Picked images are uploaded one at a time through
 * addIMG, and their server paths collect in imglist, which the grid, checkNull and addReport all
 * read. Parcel choice goes through ChooseMassifActivity and onActivityResult, and addReport
 * validates with checkNull before posting the current field values.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.GridImageAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.bean.OptionPickBean
import com.beltatix.tmu.sugar.bric.bean.PressingSeasonBean
import com.beltatix.tmu.sugar.bric.bean.SZ3ListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.widgets.GridSpacingItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import okhttp3.Call

import org.json.JSONObject

/**
 * The int extra "type" selects one of the four TYPE_ constants in the companion; when the extra is
 * absent, the mode is TYPE_ADD.
 */
class SZReport3Activity : BricBaseActivity() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_growth_monitoring3
    }

    /**
     * The mode read from the intent. The click handlers, the height watcher and addReport compare
     * against it. initView sets it before initListener registers any handler.
     */
    var type: Int? = null
    var token: String? = null
    var detailBean: MassifDetailBean? = null
    /**
     * An existing record that supplies the field values in edit and read-only modes. addReport
     * sends its id back only in edit mode.
     */
    var listBean: SZ3ListBean.DataBean.RecordsBean? = null
    var mAdapter: GridImageAdapter? = null
    /**
     * Server paths of the uploaded images, in order. The grid adapter receives it through setList,
     * addIMG appends to it, checkNull requires it to be non-empty, and addReport joins it with
     * commas.
     */
    var imglist = ArrayList<String>()
    var pvOptions: OptionsPickerView<String>? = null
    var massifId: String? = null
    var longitude: String? = null
    var latitude: String? = null

    /**
     * Order matters here. The listeners and the adapter are created before the mode branch because
     * the branches call initInputStatus and mAdapter?.setList, and both would do nothing on a null
     * adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        type = intent.getIntExtra("type", TYPE_ADD)
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        listBean = intent.getSerializableExtra("listBean") as SZ3ListBean.DataBean.RecordsBean?

        initListener()

        initRcyclerView()

        initImagePicker(5)

        when (type) {
            TYPE_ADD -> {
                // With no parcel detail, the early return leaves the fields empty and also skips
                // initInputStatus, so the layout's default enabled states stay as they are.
                if (detailBean == null) return
                findViewById<ImageView>(R.id.iv_code).visibility = View.GONE
                findViewById<TextView>(R.id.tv_massif_code).text = detailBean!!.data.parcelCode
                findViewById<TextView>(R.id.tv_address).text = detailBean!!.data.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = detailBean!!.data.farmersName
                findViewById<TextView>(R.id.tv_breed).text = detailBean!!.data.varieties
                initInputStatus(true)
            }
            TYPE_EDIT -> {
                findViewById<ImageView>(R.id.iv_code).visibility = View.GONE
                if (listBean == null) return
                findViewById<TextView>(R.id.tv_massif_code).text = listBean!!.parcelCode
                findViewById<TextView>(R.id.tv_address).text = listBean!!.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = listBean!!.farmerName
                findViewById<TextView>(R.id.tv_breed).text = listBean!!.varieties
                // In edit mode the et_height watcher is already registered, so checkFormat runs on
                // the loaded height; for example, a stored "012" is shown as "12".
                findViewById<EditText>(R.id.et_num).setText(listBean!!.plantEffectiveNum)
                findViewById<EditText>(R.id.et_jie_num).setText(listBean!!.plantSectionNum)
                findViewById<EditText>(R.id.et_height).setText(listBean!!.plantHeight)
                findViewById<TextView>(R.id.tv_state).text = listBean!!.pestSituation
                findViewById<TextView>(R.id.tv_potential).text = listBean!!.growthJudgment
                findViewById<TextView>(R.id.tv_pressing_season).text = listBean!!.pressSeason
                findViewById<TextView>(R.id.tv_sow_time).text = listBean!!.plantDate
                findViewById<TextView>(R.id.tv_harvest_time).text = listBean!!.stimatedHarvestDate
                findViewById<TextView>(R.id.tv_parcel_extra_info).text = listBean!!.parcelInformationName
                // The tag holds the ownership option's code, while the text holds its label.
                // addReport sends both only when the tag is non-null.
                findViewById<TextView>(R.id.tv_parcel_extra_info).tag = listBean!!.parcelInformation
                initInputStatus(true)
                imglist.clear()
                // Stored paths are one comma-separated string, so "a.jpg,b.jpg" gives two grid
                // entries; a null or empty value leaves the grid empty.
                if (!listBean!!.growthUrl.isNullOrEmpty()) listBean!!.growthUrl!!.split(",")
                    .forEach { s -> imglist.add(s) }
                mAdapter?.setList(imglist)
                mAdapter?.notifyDataSetChanged()
            }
            TYPE_READ_ONLY -> {
                // The title is set before the null check, so it changes even when no record was
                // passed.
                findViewById<TextView>(R.id.tv_title).text = "甘蔗生长监测(三)详情"
                if (listBean == null) return
                findViewById<TextView>(R.id.tv_massif_code).text = Utils.checkNull(listBean!!.parcelCode)
                findViewById<TextView>(R.id.tv_address).text = Utils.checkNull(listBean!!.fullArea)
                findViewById<TextView>(R.id.tv_farmer_name).text = Utils.checkNull(listBean!!.farmerName)
                findViewById<TextView>(R.id.tv_breed).text = Utils.checkNull(listBean!!.varieties)
                // Each value goes through Utils.checkNull; the three numeric fields also pass a
                // unit label as the second argument.
                findViewById<EditText>(R.id.et_num).setText(Utils.checkNull(listBean!!.plantEffectiveNum, "株/亩"))
                findViewById<EditText>(R.id.et_jie_num).setText(Utils.checkNull(listBean!!.plantSectionNum, "节"))
                findViewById<EditText>(R.id.et_height).setText(Utils.checkNull(listBean!!.plantHeight, "厘米"))
                findViewById<TextView>(R.id.tv_state).text = Utils.checkNull(listBean!!.pestSituation)
                findViewById<TextView>(R.id.tv_potential).text = Utils.checkNull(listBean!!.growthJudgment)
                findViewById<TextView>(R.id.tv_pressing_season).text =
                    Utils.checkNull(listBean!!.pressSeason)
                findViewById<TextView>(R.id.tv_sow_time).text = Utils.checkNull(listBean!!.plantDate)
                findViewById<TextView>(R.id.tv_harvest_time).text =
                    Utils.checkNull(listBean!!.stimatedHarvestDate)
                findViewById<TextView>(R.id.tv_parcel_extra_info).text =
                    Utils.checkNull(listBean!!.parcelInformationName)
                findViewById<TextView>(R.id.tv_parcel_extra_info).tag =
                    listBean!!.parcelInformation
                // Hints are cleared so that empty fields show no input prompts in the detail view.
                findViewById<TextView>(R.id.tv_massif_code).hint = null
                findViewById<TextView>(R.id.tv_address).hint = null
                findViewById<TextView>(R.id.tv_farmer_name).hint = null
                findViewById<TextView>(R.id.tv_breed).hint = null
                findViewById<EditText>(R.id.et_height).hint = null
                findViewById<EditText>(R.id.et_num).hint = null
                findViewById<EditText>(R.id.et_jie_num).hint = null
                findViewById<TextView>(R.id.tv_state).hint = null
                findViewById<TextView>(R.id.tv_potential).hint = null
                // Inputs are disabled first, then Utils.changeViewToDetailStyle restyles the
                // ll_content container.
                initInputStatus(false)
                imglist.clear()
                if (!listBean!!.growthUrl.isNullOrEmpty()) listBean!!.growthUrl!!.split(",")
                    .forEach { s -> imglist.add(s) }
                mAdapter?.setList(imglist)
                mAdapter?.notifyDataSetChanged()
                Utils.changeViewToDetailStyle(findViewById<LinearLayout>(R.id.ll_content))
            }
            // No parcel is known yet in this mode. iv_code is shown, and this is the only mode in
            // which the parcel row's click handler opens ChooseMassifActivity.
            TYPE_ADD_NO_DATA -> {
                findViewById<ImageView>(R.id.iv_code).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the editable fields and the grid's editing on or off together, and shows or hides
     * cardView, iv_1, iv_2 and tv_1 to tv_7 to match. It is called with true for add and edit, and
     * with false for read-only.
     */
    private fun initInputStatus(status: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_massif_code).isEnabled = status
        findViewById<TextView>(R.id.tv_massif_code).isEnabled = status
        findViewById<TextView>(R.id.tv_address).isEnabled = status
        findViewById<TextView>(R.id.tv_farmer_name).isEnabled = status
        findViewById<TextView>(R.id.tv_breed).isEnabled = status
        findViewById<EditText>(R.id.et_height).isEnabled = status
        findViewById<EditText>(R.id.et_num).isEnabled = status
        findViewById<EditText>(R.id.et_jie_num).isEnabled = status
        findViewById<TextView>(R.id.tv_state).isEnabled = status
        findViewById<TextView>(R.id.tv_potential).isEnabled = status
        // mAdapter is already set at this point because initRcyclerView runs earlier in initView.
        mAdapter?.setEnable(status)
        findViewById<RelativeLayout>(R.id.cardView).visibility =
            if (status) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_1).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_2).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_1).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_2).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_3).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_4).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_5).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_6).visibility = if (status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_7).visibility = if (status) View.VISIBLE else View.GONE
    }

    /**
     * Builds a two-column vertical grid with 8dp spacing. The adapter caps selection at 5, the
     * same number passed to initImagePicker.
     */
    private fun initRcyclerView() {
        mAdapter = GridImageAdapter(getActivity(), onAddPicClickListener)
        mAdapter!!.setSelectMax(5)
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        val itemDecoration: RecyclerView.ItemDecoration = GridSpacingItemDecoration(
            2, Utils.dp2px(getActivity(), 8f), false
        )
        findViewById<RecyclerView>(R.id.rv_pick_img).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rv_pick_img).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_pick_img).adapter = mAdapter
    }

    /**
     * This property is initialized at construction, before initView runs, so it is ready when
     * initRcyclerView passes it to the adapter. Request code 10003 is matched in onActivityResult.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                val intent = Intent(this@SZReport3Activity, ImageGridActivity::class.java)
                startActivityForResult(intent, 10003)
            }
        }

    /**
     * Registers every click through clickWithTrigger. Each option list is rebuilt on every click,
     * and each list is handed with its target TextView to showOptionPicker.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_massif_code).clickWithTrigger {
            // The parcel row reacts only in TYPE_ADD_NO_DATA; in every other mode its click does
            // nothing.
            if (type == TYPE_ADD_NO_DATA) startActivityForResult(
                Intent(this@SZReport3Activity, ChooseMassifActivity::class.java)
                    .putExtra("token", token), CHOOSE_MASSIF
            )
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_state).clickWithTrigger {
            val list = ArrayList<OptionPickBean>()
            list.add(OptionPickBean(0, "重"))
            list.add(OptionPickBean(1, "中"))
            list.add(OptionPickBean(2, "轻"))
            list.add(OptionPickBean(3, "无"))
            showOptionPicker("甘蔗虫害情况", findViewById(R.id.tv_state), list)
        }
        findViewById<RelativeLayout>(R.id.rl_potential).clickWithTrigger {
            val list = ArrayList<OptionPickBean>()
            list.add(OptionPickBean(0, "良好"))
            list.add(OptionPickBean(1, "一般"))
            list.add(OptionPickBean(2, "弱"))
            list.add(OptionPickBean(3, "停止生长"))
            showOptionPicker("生长潜力判断", findViewById(R.id.tv_potential), list)
        }
        findViewById<TextView>(R.id.tv_commit).clickWithTrigger {
            addReport()
        }
        findViewById<RelativeLayout>(R.id.rl_pressing_season).clickWithTrigger {
            getPressingSeason()
        }
        findViewById<RelativeLayout>(R.id.rl_sow_time).clickWithTrigger {
            showTimePickerView("种植时间", findViewById(R.id.tv_sow_time))
        }
        findViewById<RelativeLayout>(R.id.rl_harvest_time).clickWithTrigger {
            showTimePickerView("砍收时间", findViewById(R.id.tv_harvest_time))
        }
        findViewById<RelativeLayout>(R.id.rl_parcel_extra_info).clickWithTrigger {
            val list = ArrayList<OptionPickBean>()
            list.add(OptionPickBean(0, "自种"))
            list.add(OptionPickBean(1, "承包"))
            showOptionPicker("地块从属信息", findViewById(R.id.tv_parcel_extra_info), list)
        }

        // Reformats the height as the user types.
        findViewById<EditText>(R.id.et_height).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Read-only mode returns early so that the text set for display, which includes a
                // unit label, is not reformatted.
                if (type == TYPE_READ_ONLY)
                    return
                // checkFormat calls setText on this same field, which fires this watcher again, so
                // formatting repeats until no branch changes the text.
                checkFormat(findViewById(R.id.et_height), s)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Fetches the season list from the server on each click. The picker opens only for a response
     * with code 200. Every OptionPickBean gets index 0, so entries differ only by their value
     * text.
     */
    private fun getPressingSeason() {
        Api.getPressingSeason(token, object : StringDialogCallback(this@SZReport3Activity) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.toast(getActivity(), e.toString())
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse" + response)
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val pressingSeasonBean = Gson().fromJson(response, PressingSeasonBean::class.java)
                    var list = ArrayList<OptionPickBean>()
                    pressingSeasonBean.data.forEach { item ->
                        list.add(OptionPickBean(0, item.value))
                    }
                    showOptionPicker("榨季", findViewById(R.id.tv_pressing_season), list)
                }
            }
        })
    }


    /**
     * Normalizes the number typed into et: it strips extra leading zeros, keeps a single trailing
     * percent sign and shortens the fractional part. Only the first matching branch runs per call,
     * and each change moves the cursor to the end.
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        when {
            // For example, "007" becomes "07"; the re-fired watcher then reaches the last branch
            // and yields "7".
            s.toString().startsWith("00") -> {//开头是00去掉第一个0
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
            }
            // The condition catches a misplaced or repeated percent sign: "5%3" becomes "53%", and
            // "5%%" splits into three parts and becomes "5%".
            s != null && s.contains("%") && (s.split("%").size > 2 || !s.endsWith("%")) -> {//百分号
                et.setText(s.toString().replace("%", ""))
                et.setText(et.text.toString() + "%")
                et.setSelection(et.text.length)
            }
            // Kotlin's split keeps trailing empty parts, so "3." yields ["3", ""], and index 1
            // exists whenever a point is present.
            s.toString().contains(".") -> {//点

                when {
                    // For example, "1.50" becomes "1.5". "1.0" is not changed because its
                    // fractional part is a single character.
                    s != null && s.toString().split(".")[1].length > 1 && s.toString()
                        .endsWith("0") -> {//小数2位以上并且以0结尾，去掉最后一个0
                        et.setText(s.dropLast(1))
                        et.setSelection(et.text.length)
                    }
                    // This branch removes a leading zero that is not followed by the point, e.g.
                    // "01.5" becomes "1.5".
                    s.toString().startsWith("0") && !s.toString().startsWith("0.") -> {//0开头，但是后面不是点
                        et.setText(s?.drop(1))
                        et.setSelection(et.text.length)
                    }
                    // For example, ".5" becomes "0.5".
                    s.toString().startsWith(".") -> {
                        et.setText("0$s")
                        et.setSelection(et.text.length)
                    }
                    // Only the first extra point is removed, so "1.2.3" becomes "12.3".
                    s.toString().split(".").size > 2 -> {
                        et.setText(s.toString().replaceFirst(".", ""))
                        et.setSelection(et.text.length)
                    }
                    // For example, "1.234" has a three-character fractional part and becomes
                    // "1.23".
                    s.toString().split(".")[1].length>2-> {//小数部分超过2个字符时
                        when {
                            // "1.25%" has the fractional part "25%", three characters ending in
                            // "%", so it is kept unchanged.
                            s.toString().split(".")[1].length < 4 && s.toString()
                                .endsWith("%") -> {//小数部分连同%共3个字符，允许输入
                            }
                            else -> {
                                et.setText(s?.dropLast(1))
                                et.setSelection(et.text.length)
                            }
                        }
                    }
                }
            }
            // "07" becomes "7", while a lone "0" is kept because of the length check.
            s.toString().length>1&&s.toString().startsWith("0")-> {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
            }
        }
    }

    /**
     * Uploads the picked images one at a time, calling itself with index + 1 from each callback. A
     * network error skips to the next image. A non-200 response shows the server "msg" and uploads
     * no further images. The grid is refreshed whenever uploading stops, after success or failure.
     */
    fun addIMG(list: List<ImageItem>, index: Int) {
        val oldPath = FileUtils.getFile(getActivity(), list[index].uri)
        Api.uploadIMG(token, oldPath, object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                // Each call handles one item. With three items, index runs 0, 1, 2, and only the
                // callback for index 2 refreshes the grid.
                if (index + 1 < list.size) addIMG(list, index + 1) else {
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun onResponse(response: String?, id: Int) {
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val imgBean = Gson().fromJson(response, IMGBean::class.java)
                    // New paths are appended after those already in imglist, so a second pick adds
                    // to the earlier images rather than replacing them.
                    imglist.add(imgBean.data.path)
                    if (index + 1 < list.size) addIMG(
                        list, index + 1
                    ) else {
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // A rejected upload stops the chain here, but paths uploaded earlier stay in
                    // imglist and are shown.
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })

    }

    /**
     * Returns early when checkNull reports a missing item. Otherwise it builds the body from the
     * text currently on screen and posts it. The screen closes only on code 200, and the server
     * "msg" is toasted after the response is handled.
     */
    private fun addReport() {
        if (checkNull()) return
        var photosStr: String = ""
        // Joins imglist with commas, the same format initView splits: ["a","b","c"] becomes
        // "a,b,c".
        for (i in 0 until imglist.size) {
            photosStr = if (i > 0) "$photosStr,${imglist[i]}" else photosStr + imglist[i]
        }
        val json = JSONObject()
        json.put("growthUrl", photosStr)
        json.put("parcelCode", findViewById<TextView>(R.id.tv_massif_code).text.toString())
        // Only edit mode includes the record id, and it is sent as a string.
        if (type == TYPE_EDIT) json.put("id", "" + listBean?.id)
        json.put("plantEffectiveNum", findViewById<EditText>(R.id.et_num).text.toString())
        json.put("plantHeight", findViewById<EditText>(R.id.et_height).text.toString())
        json.put("plantSectionNum", findViewById<EditText>(R.id.et_jie_num).text.toString())
        json.put("pestSituation", findViewById<TextView>(R.id.tv_state).text.toString())
        json.put("growthJudgment", findViewById<TextView>(R.id.tv_potential).text.toString())
        json.put("pressSeason", findViewById<TextView>(R.id.tv_pressing_season).text.toString())
        // The two dates are left out of the body when blank, instead of being sent as empty
        // strings.
        if (!findViewById<TextView>(R.id.tv_sow_time).text.isNullOrBlank())
            json.put("plantDate", findViewById<TextView>(R.id.tv_sow_time).text.toString())
        if (!findViewById<TextView>(R.id.tv_harvest_time).text.isNullOrBlank())
            json.put("stimatedHarvestDate", findViewById<TextView>(R.id.tv_harvest_time).text.toString())
        // Ownership is sent only when the tag is set, and then both the code and the label are
        // sent.
        if (findViewById<TextView>(R.id.tv_parcel_extra_info).tag != null) {
            json.put("parcelInformation", findViewById<TextView>(R.id.tv_parcel_extra_info).tag.toString())
            json.put("parcelInformationName", findViewById<TextView>(R.id.tv_parcel_extra_info).text.toString())
        }
        Api.saveGrowthMonitor3(
            token,
            json.toString(),
            object : StringDialogCallback(getActivity()) {
                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse" + response)
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        finish()
                    }
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.toast(getActivity(), e.toString())
                }
            }
        )
    }

    /**
     * Returns true and shows a prompt for the first missing item, checked in this order: season,
     * parcel, the three numbers, pest level, growth judgment, then at least one image. The dates
     * and the ownership field are not required.
     */
    private fun checkNull(): Boolean {
        when {
            findViewById<TextView>(R.id.tv_pressing_season).text.toString().isNullOrEmpty() -> {
                toast("请选择榨季")
                return true
            }
            findViewById<TextView>(R.id.tv_massif_code).text.toString().isNullOrEmpty() -> {
                toast("请选择地块")
                return true
            }
            findViewById<EditText>(R.id.et_num).text.toString().isNullOrEmpty() -> {
                toast("请填写甘蔗有效株数")
                return true
            }
            findViewById<EditText>(R.id.et_jie_num).text.toString().isNullOrEmpty() -> {
                toast("请填写苗株节数")
                return true
            }
            findViewById<EditText>(R.id.et_height).text.toString().isNullOrEmpty() -> {
                toast("请填写甘蔗株高")
                return true
            }
            findViewById<TextView>(R.id.tv_state).text.toString().isNullOrEmpty() -> {
                toast("请选择甘蔗虫害情况")
                return true
            }
            findViewById<TextView>(R.id.tv_potential).text.toString().isNullOrEmpty() -> {
                toast("请选择生长潜力判断")
                return true
            }
            imglist.isNullOrEmpty() || imglist.size < 1 -> {
                toast("请选择甘蔗生长图片")
                return true
            }
            else -> return false
        }
    }

    /**
     * Handles two requests: 10003 from the image grid, whose items are uploaded starting at index
     * 0, and CHOOSE_MASSIF, whose chosen parcel fills the four parcel fields. The image picker
     * reports success with ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // images returned from the image picker
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            if (data != null && requestCode == 10003) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                addIMG(images, 0)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_MASSIF) {
            // Only the display fields are filled here. addReport later reads the parcel code back
            // from tv_massif_code, not from massifBean.
            massifBean = data?.getSerializableExtra("massifBean") as MassifListBean.DataBean.RecordsBean?
            if (massifBean != null) {
                findViewById<TextView>(R.id.tv_massif_code).text = massifBean!!.parcelCode
                findViewById<TextView>(R.id.tv_address).text = massifBean!!.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = massifBean!!.farmersName
                findViewById<TextView>(R.id.tv_breed).text = massifBean!!.varieties
            }
        }
    }

    /**
     * The parcel most recently returned by ChooseMassifActivity, set in onActivityResult.
     */
    var massifBean: MassifListBean.DataBean.RecordsBean? = null

    /**
     * Modes 0 to 3 arrive in the "type" extra. CHOOSE_MASSIF is the request code for parcel
     * selection and differs from the image picker's 10003.
     */
    companion object {
        const val TYPE_ADD = 0
        const val TYPE_EDIT = 1
        const val TYPE_READ_ONLY = 2
        const val TYPE_ADD_NO_DATA = 3
        const val CHOOSE_MASSIF = 10113
    }
}
