/*
 * Shows and submits a sugarcane growth monitoring form. initView reads the token, the mode and the
 * record beans from the launching Intent, then fills, unlocks or locks the fields according to the
 * mode. Pickers and the height watcher fill the inputs, while picked images are uploaded one at a
 * time by addIMG. Their server paths collect in imglist, which the grid adapter displays.
 * addReport checks the inputs through checkNull, joins imglist into one comma list and posts the
 * form as JSON, closing the screen when the server answers code 200.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.beltatix.tmu.sugar.bric.bean.SZ1ListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.widgets.GridSpacingItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import okhttp3.Call

import org.json.JSONObject

class SZReport1Activity : BricBaseActivity() {
    var pvOptions: OptionsPickerView<String>? = null
    /**
     * Mode of the screen, one of the companion TYPE_ constants. It decides how initView fills the
     * form, whether the massif row opens the chooser, whether the height watcher runs and whether
     * addReport sends an id.
     */
    var type: Int? = null
    var massifId: String? = null
    var longitude: String? = null
    var latitude: String? = null
    /**
     * Taken from the "token" extra and passed to every Api call here and to ChooseMassifActivity.
     */
    var token: String? = null
    /**
     * Existing record from the "listBean" extra. The edit and read-only modes fill the form from
     * it, and edit mode sends its id back on submit.
     */
    var listBean: SZ1ListBean.DataBean.RecordsBean? = null
    /**
     * Set only from the CHOOSE_MASSIF result; addReport reads the parcel code from tv_massif_code,
     * not from this field.
     */
    var massifBean: MassifListBean.DataBean.RecordsBean? = null
    /**
     * Created in initRcyclerView; every other use goes through ?. or !!, so it must exist before
     * the mode switch in initView touches it.
     */
    var mAdapter: GridImageAdapter? = null


    /**
     * Fired by the grid adapter's add tile. Request code 10003 routes the picker result to the
     * upload branch of onActivityResult.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            val intent = Intent(
                this@SZReport1Activity,
                ImageGridActivity::class.java
            )
            startActivityForResult(intent, 10003)
        }
    }

    /**
     * Reads the extras, wires listeners and the image grid, then branches on type. Only edit and
     * read-only use listBean, and only TYPE_ADD uses detailBean; each branch does nothing with a
     * null bean beyond its first step.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = getIntent().getStringExtra("token")
        // A missing "type" extra falls back to TYPE_ADD.
        type = getIntent().getIntExtra("type", TYPE_ADD)
        detailBean = getIntent().getSerializableExtra("detailBean") as MassifDetailBean?
        listBean =
            getIntent().getSerializableExtra("listBean") as SZ1ListBean.DataBean.RecordsBean?

        initListener()
        // Must run before the when block, because initInputStatus and the image list calls below
        // use mAdapter.
        initRcyclerView()
        initImagePicker(5)
        when (type) {
            TYPE_EDIT -> {
                // Edit mode keeps the parcel that was already chosen, so the code icon is hidden.
                findViewById<ImageView>(R.id.iv_code).setVisibility(View.GONE)
                if (null != listBean) {
                    findViewById<TextView>(R.id.tv_massif_code)
                        .setText(listBean!!.parcelCode)
                    findViewById<TextView>(R.id.tv_address)
                        .setText(listBean!!.fullArea)
                    findViewById<TextView>(R.id.tv_farmer_name)
                        .setText(listBean!!.farmerName)
                    findViewById<TextView>(R.id.tv_breed)
                        .setText(listBean!!.varieties)

                    (findViewById<View>(R.id.et_num) as EditText).setText(
                        listBean!!.plantNum
                    )
                    (findViewById<View>(R.id.et_height) as EditText).setText(
                        listBean!!.plantHeight
                    )
                    findViewById<TextView>(R.id.tv_state)
                        .setText(listBean!!.pestSituation)
                    findViewById<TextView>(R.id.tv_pressing_season)
                        .setText(listBean!!.pressSeason)
                    findViewById<TextView>(R.id.tv_sow_time)
                        .setText(listBean!!.plantDate)
                    findViewById<TextView>(R.id.tv_harvest_time)
                        .setText(listBean!!.stimatedHarvestDate)
                    findViewById<TextView>(R.id.tv_parcel_extra_info)
                        .setText(listBean!!.parcelInformationName)
                    // The tag holds the value behind the displayed name, and addReport only sends
                    // both parcelInformation fields when this tag is non-null.
                    findViewById<TextView>(R.id.tv_parcel_extra_info)
                        .setTag(listBean!!.parcelInformation)

                    // Unlocks the inputs. Because the height watcher is already attached and type
                    // is TYPE_EDIT, the loaded height has already passed through checkFormat, for
                    // example "1.50" becomes "1.5".
                    initInputStatus(true)
                    // Clears imglist first so the stored images replace any earlier contents
                    // rather than being appended twice.
                    imglist.clear()

                    // The emptiness check avoids adding a blank entry, since splitting an empty
                    // string yields one empty item; "a,b" gives two entries.
                    if (listBean!!.growthUrl?.isNotEmpty() == true) {
                        for (s in listBean!!.growthUrl.split(",")) {
                            imglist.add(s)
                        }
                    }
                    // The adapter is handed imglist itself, so later changes made by addIMG show
                    // up after each notifyDataSetChanged.
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }
            // Read-only mode shows the record as text. Hints are cleared so empty values show
            // nothing, and the inputs are locked.
            TYPE_READ_ONLY -> {
                (findViewById<View>(R.id.tv_title) as TextView).setText("甘蔗生长监测(一)详情")
                if (null != listBean) {
                    (findViewById<View>(R.id.tv_massif_code) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.parcelCode
                        )
                    )
                    (findViewById<View>(R.id.tv_address) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.fullArea
                        )
                    )
                    (findViewById<View>(R.id.tv_farmer_name) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.farmerName
                        )
                    )
                    (findViewById<View>(R.id.tv_breed) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.varieties
                        )
                    )
                    (findViewById<View>(R.id.et_num) as EditText).setText(
                        Utils.checkNull(
                            listBean!!.plantNum,
                            "株/亩"
                        )
                    )
                    (findViewById<View>(R.id.et_height) as EditText).setText(
                        Utils.checkNull(
                            listBean!!.plantHeight,
                            "厘米"
                        )
                    )
                    (findViewById<View>(R.id.tv_state) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.pestSituation
                        )
                    )
                    (findViewById<View>(R.id.tv_pressing_season) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.pressSeason
                        )
                    )
                    (findViewById<View>(R.id.tv_sow_time) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.plantDate
                        )
                    )
                    (findViewById<View>(R.id.tv_harvest_time) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.stimatedHarvestDate
                        )
                    )

                    (findViewById<View>(R.id.tv_parcel_extra_info) as TextView).setText(
                        Utils.checkNull(
                            listBean!!.parcelInformationName
                        )
                    )
                    (findViewById<View>(R.id.tv_parcel_extra_info) as TextView)
                        .setTag(listBean!!.parcelInformation)

                    (findViewById<View>(R.id.tv_massif_code) as TextView).hint = null
                    (findViewById<View>(R.id.tv_address) as TextView).hint = null
                    (findViewById<View>(R.id.tv_farmer_name) as TextView).hint = null
                    (findViewById<View>(R.id.tv_breed) as TextView).hint = null
                    (findViewById<View>(R.id.et_height) as EditText).hint = null
                    (findViewById<View>(R.id.et_num) as EditText).hint = null
                    (findViewById<View>(R.id.tv_state) as TextView).hint = null
                    // Locks the inputs and hides the card and the tip rows listed in
                    // initInputStatus.
                    initInputStatus(false)
                    imglist.clear()

                    if (listBean!!.growthUrl?.isNotEmpty() == true) {
                        for (s in listBean!!.growthUrl.split(",")) {
                            imglist.add(s)
                        }
                    }
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()

                    // Applied last, after all the texts are set.
                    Utils.changeViewToDetailStyle(findViewById<LinearLayout>(R.id.ll_content))
                }
            }
            // New report for a known parcel: the parcel fields come from detailBean.data and the
            // chooser icon is hidden. With no detailBean the form keeps its layout defaults.
            TYPE_ADD -> {
                if (null != detailBean) {
                    findViewById<ImageView>(R.id.iv_code).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_massif_code).text =
                        detailBean!!.data.parcelCode
                    findViewById<TextView>(R.id.tv_address).text =
                        detailBean!!.data.fullArea
                    findViewById<TextView>(R.id.tv_farmer_name).text =
                        detailBean!!.data.farmersName
                    findViewById<TextView>(R.id.tv_breed).text =
                        detailBean!!.data.varieties
                    initInputStatus(true)
                }
            }
            // New report with no parcel yet; the visible icon goes with the chooser that the
            // massif row opens in this mode.
            TYPE_ADD_NO_DATA -> {
                findViewById<ImageView>(R.id.iv_code).setVisibility(View.VISIBLE)
            }

        }
    }

    /**
     * b true unlocks the parcel row, the shown fields, both inputs, the pest state and the image
     * grid, and shows cardView, iv_1 and tv_1 to tv_5. b false locks them and hides those views.
     */
    private fun initInputStatus(b: Boolean) {
        findViewById<View>(R.id.rl_massif_code).isEnabled = b
        findViewById<View>(R.id.tv_massif_code).isEnabled = b
        findViewById<View>(R.id.tv_address).isEnabled = b
        findViewById<View>(R.id.tv_farmer_name).isEnabled = b
        findViewById<View>(R.id.tv_breed).isEnabled = b
        (findViewById<View>(R.id.et_height) as EditText).isEnabled = b
        (findViewById<View>(R.id.et_num) as EditText).isEnabled = b
        findViewById<View>(R.id.tv_state).isEnabled = b
        // Lets the adapter follow the same lock; it is a no-op if mAdapter is still null.
        mAdapter?.setEnable(b)
        findViewById<View>(R.id.cardView).visibility =
            if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_1).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_1).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_2).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_3).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_4).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_5).visibility =
            if (b) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the picked-image grid with two columns, a limit of five images and 8 dp spacing
     * converted to pixels.
     */
    private fun initRcyclerView() {
        mAdapter =
            GridImageAdapter(getActivity(), onAddPicClickListener)
        // The same limit of 5 is passed to initImagePicker in initView.
        mAdapter!!.setSelectMax(5)


        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        (findViewById<View>(R.id.rv_pick_img) as RecyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                Utils.dp2px(getActivity(), 8.0f), false
            )
        )
        (findViewById<View>(R.id.rv_pick_img) as RecyclerView).layoutManager = layoutManager
        (findViewById<View>(R.id.rv_pick_img) as RecyclerView).adapter = mAdapter
    }

    /**
     * Attaches all click handlers and the height watcher. clickWithTrigger wraps each handler.
     */
    private fun initListener() {
        findViewById<View>(R.id.rl_massif_code).clickWithTrigger {
            // Only TYPE_ADD_NO_DATA opens the chooser; the result comes back under CHOOSE_MASSIF
            // in onActivityResult.
            if (type != null && type == TYPE_ADD_NO_DATA) {
                startActivityForResult(
                    Intent(this@SZReport1Activity, ChooseMassifActivity::class.java)
                        .putExtra("token", token), CHOOSE_MASSIF
                )
            }
        }
        findViewById<View>(R.id.ivBack).clickWithTrigger { finish() }
        // Offers four fixed pest levels with ids 0 to 3; the chosen text is what addReport sends
        // as pestSituation.
        findViewById<View>(R.id.rl_state).clickWithTrigger { // 虫害情况
            val map: MutableList<OptionPickBean> = ArrayList()
            map.add(
                OptionPickBean(
                    0,
                    "重"
                )
            )
            map.add(
                OptionPickBean(
                    1,
                    "中"
                )
            )
            map.add(
                OptionPickBean(
                    2,
                    "轻"
                )
            )
            map.add(
                OptionPickBean(
                    3,
                    "无"
                )
            )
            // The picker writes into tv_state, and checkNull rejects the form while that view is
            // empty.
            showOptionPicker("甘蔗虫害情况", findViewById<View>(R.id.tv_state) as TextView, map)
        }
        findViewById<View>(R.id.tv_commit).clickWithTrigger {
            addReport()
        }

        // The season options are loaded from the server on every tap, not cached.
        findViewById<View>(R.id.rl_pressing_season).clickWithTrigger { // 榨季

            getPressingSeason()
        }
        findViewById<View>(R.id.rl_sow_time).clickWithTrigger { // 栽种时间
            showTimePickerView("种植时间", findViewById<View>(R.id.tv_sow_time) as TextView)
        }
        findViewById<View>(R.id.rl_harvest_time).clickWithTrigger { // 砍收时间
            showTimePickerView("砍收时间", findViewById<View>(R.id.tv_harvest_time) as TextView)
        }

        // Two fixed parcel ownership options with ids 0 and 1, shown on tv_parcel_extra_info.
        findViewById<View>(R.id.rl_parcel_extra_info).clickWithTrigger { //地块从属
            val map: MutableList<OptionPickBean> = ArrayList()
            map.add(
                OptionPickBean(
                    0,
                    "自种"
                )
            )
            map.add(
                OptionPickBean(
                    1,
                    "承包"
                )
            )
            showOptionPicker("地块从属信息", findViewById<View>(R.id.tv_parcel_extra_info) as TextView, map)
        }


        (findViewById<View>(R.id.et_height) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every change, including changes made by setText inside checkFormat. Each
            // correction therefore triggers another pass until the text is stable.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Keeps the read-only text set in initView from being reshaped by checkFormat.
                if (type == TYPE_READ_ONLY)
                    return
                checkFormat(findViewById<View>(R.id.et_height) as EditText, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Loads the season list and opens a picker on tv_pressing_season. A network error, a null body
     * or a non-200 code shows no picker.
     */
    private fun getPressingSeason() {

        Api.getPressingSeason(token, object:StringDialogCallback(this@SZReport1Activity) {
            override fun onError(call: Call, e: Exception, id: Int) {
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse${response}")
                if (response != null) {
                    val config = JSONObject(response)
                    val code = config.optInt("code")
                    // Gson parsing only happens after the code check, so error bodies are never
                    // mapped to PressingSeasonBean.
                    if (code == 200) {
                        val massifListBean: PressingSeasonBean = Gson().fromJson(
                            response,
                            PressingSeasonBean::class.java
                        )
                        val map: MutableList<OptionPickBean> = ArrayList()

                        // Every option gets id 0, so only the value text tells the seasons apart.
                        massifListBean.data.forEach {
                            map.add(
                                OptionPickBean(
                                    0,
                                    it.value
                                )
                            )
                        }
                        showOptionPicker("榨季", findViewById<View>(R.id.tv_pressing_season) as TextView, map)


                    }
                }
            }
        })
    }

    /**
     * Corrects the height text one step at a time; each setText re-enters through the watcher. The
     * cursor is moved to the end after every correction.
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        // A leading double zero loses one character per pass, so "007" becomes "07" and then "7"
        // through the no-dot branch below.
        if (String(s.toString().toCharArray()).startsWith("00")) {
            et.setText(s?.drop(1))
            et.setSelection(et.getText().length)
            return
        }

        if (s?.contains("%") == true) {
            // Only one trailing percent sign is kept. "5%3" has one sign but does not end with it,
            // so it becomes "53", and "5%%" splits into three parts and becomes "5%".
            if (s.split("%").size > 2 || !s.endsWith("%")) {
                et.setText(s.toString().replaceFirst("%", ""))
                et.setSelection(et.getText().length)
                return
            }
        }
        if (s.toString().contains(".")) {
            // With two or more digits after the first dot, a trailing zero is dropped, so "1.10"
            // becomes "1.1". "1.0" is kept because its fraction has one digit.
            if (s?.toString()?.split(".")?.get(1)!!.length > 1 && s.toString().endsWith("0")) {
                et.setText(s?.dropLast(1))
                et.setSelection(et.getText().length)
            } else if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                // A leading zero not followed by a dot is removed, so "05.3" becomes "5.3".
                et.setText(s?.drop(1))
                et.setSelection(et.getText().length)
            } else if (s.toString().startsWith(".")) {
                // A leading dot gets a zero in front, so ".5" becomes "0.5".
                et.setText("0" + s)
                et.setSelection(et.getText().length)
            } else if (s.toString().split(".").size > 2) {
                // A second dot is removed by deleting the first one, so "1.2.3" becomes "12.3".
                et.setText(s.toString().replaceFirst(".", ""))
                et.setSelection(et.getText().length)
            } else if (s.toString().split(".").get(1).length > 2) {
                // A three-character fraction ending in "%" is kept, such as "1.25%". Any other
                // fraction longer than two characters loses its last character, so "1.234" becomes
                // "1.23".
                if (s.toString().split(".").get(1).length < 4 && s.toString().endsWith("%")) {

                } else {
                    et.setText(s?.dropLast(1))
                    et.setSelection(et.getText().length)
                }
            }
        } else {
            // Without a dot, a leading zero is dropped only if more follows, so "05" becomes "5"
            // and a lone "0" stays.
            if (s.toString().length > 1 && s.toString().startsWith("0")) {
                et.setText(s?.drop(1))
                et.setSelection(et.getText().length)
            }
        }
    }

    /**
     * Uploads list[index] and then calls itself for index + 1, so the images go one after another
     * in picked order. The adapter is refreshed once, after the last image.
     */
    internal fun addIMG(list: List<ImageItem>, index: Int) {

        val file = FileUtils.getFile(getActivity(), list[index].uri)
        Api.uploadIMG(token,file,object:StringDialogCallback(getActivity()) {
            // A failed request skips that image and goes on. With three images where the second
            // fails, imglist gains the first and third paths.
            override fun onError(call: Call, e: Exception, id: Int) {
                if (index + 1 < list.size) {
                    addIMG(list, index + 1)
                } else {
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun onResponse(response: String?, id: Int) {
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val bean = Gson().fromJson(response, IMGBean::class.java)
                    // Server paths are appended to imglist, after any images already there.
                    imglist.add(bean.data!!.path)
                    if (index + 1 < list.size) {
                        addIMG(list, index + 1)
                    } else {
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // A reply without code 200 shows the server message, and the images after this
                    // one are not uploaded.
                    ToastUtil.toast(
                        getActivity(),
                        JSONObject(response).optString("msg")
                    )
                }
            }
        })
    }

    /**
     * Runs checkNull first, then builds and posts the JSON body. The screen closes only on a code
     * 200 reply.
     */
    private fun addReport() {

        if (checkNull())
            return
        // Joins imglist with commas, so ["a","b","c"] becomes "a,b,c". This matches the format
        // initView splits growthUrl from.
        var ids = ""
        val size: Int = imglist.size
        for (i in 0 until size) {
            if (i > 0) {
                ids = "$ids,${imglist[i]}"
            } else {
                ids = ids + imglist[i]
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("growthUrl", ids)
        jsonObject.put(
            "parcelCode",
            (findViewById<View>(R.id.tv_massif_code) as TextView).text.toString()
        )
        // Only edit mode sends the id, taken from listBean; other modes send no id at all.
        if (type != null && type == TYPE_EDIT) {
            jsonObject.put("id", listBean?.id.toString())

        }
        jsonObject.put(
            "pestSituation",
            (findViewById<View>(R.id.tv_state) as TextView).text.toString()
        )
        jsonObject.put(
            "plantHeight",
            (findViewById<View>(R.id.et_height) as EditText).text.toString()
        )
        jsonObject.put(
            "plantNum",
            (findViewById<View>(R.id.et_num) as EditText).text.toString()
        )
        jsonObject.put(
            "pressSeason",
            (findViewById<View>(R.id.tv_pressing_season) as TextView).text.toString()
        )
        // Blank dates are left out of the body rather than sent as empty strings.
        if (findViewById<TextView>(R.id.tv_sow_time).text.isNotBlank()) {
            jsonObject.put(
                "plantDate",
                findViewById<TextView>(R.id.tv_sow_time).text.toString()
            )
        }
        if (findViewById<TextView>(R.id.tv_harvest_time).text.isNotBlank()) {
            jsonObject.put(
                "stimatedHarvestDate",
                findViewById<TextView>(R.id.tv_harvest_time).text.toString()
            )
        }
        // The tag decides whether the parcel ownership is sent. The id from the tag and the shown
        // name are put together or not at all.
        if (findViewById<TextView>(R.id.tv_parcel_extra_info).getTag()!= null) {
            jsonObject.put(
                "parcelInformation",
                findViewById<TextView>(R.id.tv_parcel_extra_info).getTag().toString()
            )
            jsonObject.put(
                "parcelInformationName",
                findViewById<TextView>(R.id.tv_parcel_extra_info).text.toString()
            )
        }


        // The body is the JSON text, with the token passed beside it.
        Api.saveGrowthMonitor1(token, jsonObject.toString(), object:StringDialogCallback(getActivity()) {
            override fun onError(call: Call, e: Exception, id: Int) {
                toast("提交失败，请检查网络")
            }
            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse${response}")
                // On code 200 the screen is closed, and the server's msg is still shown below in
                // every reply case.
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    finish()
                }
                ToastUtil.toast(
                    getActivity(),
                    JSONObject(response).optString("msg")
                )
            }
        })
    }

    /**
     * Returns true when something is missing and shows a toast for the first gap only. The checks
     * run in this order: season, parcel, plant count, height, pest state, images.
     */
    private fun checkNull(): Boolean {
        if (TextUtils.isEmpty((findViewById<View>(R.id.tv_pressing_season) as TextView).text.toString())) {
            toast("请选择榨季")
            return true
        }
        if (TextUtils.isEmpty((findViewById<View>(R.id.tv_massif_code) as TextView).text.toString())) {
            toast("请选择地块")
            return true
        }

        if (TextUtils.isEmpty((findViewById<View>(R.id.et_num) as EditText).text.toString())) {
            toast("请填写甘蔗苗数")
            return true
        }
        if (TextUtils.isEmpty((findViewById<View>(R.id.et_height) as EditText).text.toString())) {
            toast("请填写苗株高度")
            return true
        }
        if (TextUtils.isEmpty((findViewById<View>(R.id.tv_state) as TextView).text.toString())) {
            toast("请选择甘蔗虫害情况")
            return true
        }

        // At least one uploaded image path is required before submitting.
        if (imglist.isNullOrEmpty() || imglist.size < 1) {
            toast("请选择甘蔗生长图片")
            return true
        }
        return false
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_growth_monitoring1
    }

    /**
     * Server paths of the report's images, in display order. It is shared with mAdapter, filled by
     * initView from growthUrl or by addIMG, and joined by addReport.
     */
    var imglist = ArrayList<String>()
    /**
     * Parcel details from the "detailBean" extra, used only by the TYPE_ADD branch of initView.
     */
    var detailBean: MassifDetailBean? = null

    /**
     * Handles two results: images from the picker, which are sent to addIMG, and a parcel from
     * ChooseMassifActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs both the picker's own result code and request code 10003. A matching result with
        // no data shows a toast instead.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            if (data != null && requestCode == 10003) {
                @Suppress("UNCHECKED_CAST")
                val images = data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Upload starts at index 0; addIMG then walks the rest of the list.
                addIMG(images, 0)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
        // Copies the chosen parcel's code, area, farmer and variety into the form. A cancelled
        // chooser or a null bean leaves the fields unchanged.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_MASSIF) {
            massifBean =
                data?.getSerializableExtra("massifBean") as MassifListBean.DataBean.RecordsBean?
            if (massifBean != null) {
                findViewById<TextView>(R.id.tv_massif_code)
                    .setText(massifBean!!.getParcelCode())
                findViewById<TextView>(R.id.tv_address)
                    .setText(massifBean!!.getFullArea())
                findViewById<TextView>(R.id.tv_farmer_name)
                    .setText(massifBean!!.getFarmersName())
                findViewById<TextView>(R.id.tv_breed)
                    .setText(massifBean!!.getVarieties())
            }
        }
    }

    /**
     * TYPE_ values are the modes read from the "type" extra. CHOOSE_MASSIF is the request code for
     * the parcel chooser.
     */
    companion object {
        const val TYPE_ADD = 0
        const val TYPE_EDIT = 1

        /**
         * 只读
         */
        const val TYPE_READ_ONLY = 2

        /**
         * 从数据列表添加
         */
        const val TYPE_ADD_NO_DATA = 3

        /**
         * 地块列表
         */
        const val CHOOSE_MASSIF = 10113
    }
}
