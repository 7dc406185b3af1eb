/*
 * Collects a growth-environment report for one land parcel. The parcel header is filled from the
 * launching intent or from a parcel chosen in ChooseMassifActivity. Environment fields are set
 * through option pickers or typed text, and photos are uploaded one at a time, with each returned
 * server path stored in imglist. The intent's "type" extra selects one of four modes, which decide
 * what is prefilled, whether the parcel row opens the chooser and whether inputs are enabled. On
 * commit, checkNull validates the form, then addReport joins imglist with commas and posts every
 * field as JSON through Api.saveGrowthEnv.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.GridImageAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.bean.SZListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.widgets.GridSpacingItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_add_report2.*

import okhttp3.Call

import org.json.JSONObject

/**
 * 生长环境上报
 */
class SZReportActivity : BricBaseActivity() {

    /**
     * Rebuilt on every showPickerView call, so only the most recently opened picker is held here.
     */
    var pvOptions: OptionsPickerView<String>? = null
    /**
     * Auth token read from the intent, passed to every Api call and forwarded to
     * ChooseMassifActivity.
     */
    var token: String? = null
    internal var mAdapter: GridImageAdapter? = null
    /**
     * Holds one of the companion TYPE_ constants and falls back to TYPE_ADD when the extra is
     * absent; initView, checkFormat, addReport and the parcel row click all branch on it.
     */
    var type: Int? = null
    /**
     * Read only in TYPE_ADD, where its data object fills the parcel header fields.
     */
    var detailBean: MassifDetailBean? = null
    /**
     * Source record for TYPE_EDIT and TYPE_READ_ONLY; in edit mode its id is also sent back with
     * the saved report.
     */
    var listBean: SZListBean.DataBean.RecordsBean? = null
    var longitude: String? = null
    var latitude: String? = null
    var massifId: String? = null
    /**
     * Set from the CHOOSE_MASSIF result and used to fill the parcel header fields.
     */
    var massifBean: MassifListBean.DataBean.RecordsBean? = null
    var title: String? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_add_report2
    }

    /**
     * Image paths shared by the upload chain, the grid adapter and the submitted growthUrl;
     * checkNull refuses to submit while it is empty.
     */
    var imglist: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * The grid adapter calls this when its add tile is tapped; request code 10003 must match the
     * check in onActivityResult.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            val intent = Intent(this@SZReportActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, 10003)
        }
    }

    /**
     * Picker choices for topography, traffic and drainage facility; the chosen string is written
     * into the TextView and submitted unchanged.
     */
    var dxdmList: Array<String> = arrayOf("高原", "山地", "平原", "丘陵", "盆地")
    var jtList: Array<String> = arrayOf("铁路", "空路", "公路", "管道", "水路")
    var pgssList: Array<String> = arrayOf("有", "无")
    /**
     * initListener and initRcyclerView must run before the mode branches, because the edit and
     * read-only branches use mAdapter and their setText calls pass through the text watchers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        type = intent.getIntExtra("type", TYPE_ADD)
        // The casts are to nullable types, so a missing extra leaves the bean null and the
        // matching branch fills nothing.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        listBean = intent.getSerializableExtra("listBean") as SZListBean.DataBean.RecordsBean?
        initListener()
        initRcyclerView()
        // Uses the same limit of five as setSelectMax in initRcyclerView.
        initImagePicker(5)
        // TYPE_ADD without detailBean leaves every field empty and does not call initInputStatus.
        if (type == TYPE_ADD){
            if (detailBean != null) {
                iv_code.visibility = View.GONE
                tv_massif_code.text = detailBean!!.data.parcelCode
                tv_address.text = detailBean!!.data.fullArea
                tv_area.text = Utils.checkNull(detailBean!!.data.area,"亩")
                tv_breed.text = detailBean!!.data.varieties
                tv_sow_time.text = detailBean!!.data.plantDate
                tv_harvest_time.text = detailBean!!.data.estimatedHarvestDate

                initInputStatus(true)
            }
        }else if (type == TYPE_ADD_NO_DATA){
            // Only in this mode does tapping the parcel row open ChooseMassifActivity, as checked
            // in initListener.
            iv_code.visibility = View.VISIBLE
        }else if (type == TYPE_EDIT){
            iv_code.visibility = View.GONE


            if (listBean != null) {
                tv_massif_code.text = listBean!!.parcelCode
                tv_address.text = listBean!!.fullArea
                tv_area.text = Utils.checkNull(listBean!!.area,"亩")
                tv_breed.text = listBean!!.varieties
                tv_sow_time.text = listBean!!.plantDate
                tv_harvest_time.text = listBean!!.estimatedHarvestDate

                tv_dxdm.text = listBean!!.topography
                tv_jt.text = listBean!!.traffic
                et_pd.setText(listBean!!.slope)
                et_pzd.setText(listBean!!.flatness)
                et_zaw.setText(listBean!!.obstacle)
                et_hsl.setText(listBean!!.stoneRate)
                tv_pgcs.text = listBean!!.drainageFacility
                et_trlh.setText(listBean!!.soilPhyChe)
                et_hjqx.setText(listBean!!.envWeather)

                initInputStatus(true)
                imglist.clear()
                // growthUrl is a comma-separated list, e.g. "a.jpg,b.jpg" becomes two entries; a
                // null or empty value leaves imglist empty, so the report cannot be saved until a
                // photo is added.
                var urlList = listBean!!.growthUrl
                if (urlList != null && urlList.isNotEmpty()) {
                    val split = urlList.split(",")
                    split.forEach {
                        imglist.add(it)
                    }
                }
                mAdapter?.setList(imglist)
                mAdapter?.notifyDataSetChanged()
            }

        }else if (type == TYPE_READ_ONLY){
            // Values pass through Utils.checkNull, some with a unit string, and all hints are
            // cleared; checkFormat returns early in this mode, so the loaded text is not
            // rewritten.
            tv_title.text = "生长环境详情"
            if (listBean != null) {
                tv_massif_code.text = Utils.checkNull(listBean!!.parcelCode)
                tv_address.text = Utils.checkNull(listBean!!.fullArea)
                tv_area.text = Utils.checkNull(listBean!!.area,"亩")
                tv_breed.text = Utils.checkNull(listBean!!.varieties)
                tv_sow_time.text = Utils.checkNull(listBean!!.plantDate)
                tv_harvest_time.text = Utils.checkNull(listBean!!.estimatedHarvestDate)

                tv_dxdm.text = Utils.checkNull(listBean!!.topography)
                tv_jt.text = Utils.checkNull(listBean!!.traffic)
                et_pd.setText(Utils.checkNull(listBean!!.slope,"%"))
                et_pzd.setText(Utils.checkNull(listBean!!.flatness,"毫米"))
                et_zaw.setText(Utils.checkNull(listBean!!.obstacle))
                et_hsl.setText(Utils.checkNull(listBean!!.stoneRate,"%"))
                tv_pgcs.text = Utils.checkNull(listBean!!.drainageFacility)
                et_trlh.setText(Utils.checkNull(listBean!!.soilPhyChe))
                et_hjqx.setText(Utils.checkNull(listBean!!.envWeather))


                tv_massif_code.setHint(null)
                tv_address.setHint(null)
                tv_area.setHint(null)
                tv_breed.setHint(null)
                tv_sow_time.setHint(null)
                tv_harvest_time.setHint(null)
                tv_dxdm.setHint(null)
                tv_jt.setHint(null)
                et_pd.setHint(null)
                et_pzd.setHint(null)
                et_zaw.setHint(null)
                et_hsl.setHint(null)
                tv_pgcs.setHint(null)
                et_trlh.setHint(null)
                et_hjqx.setHint(null)

                initInputStatus(false)
                imglist.clear()
                var urlList = listBean!!.growthUrl
                if (urlList != null && urlList.isNotEmpty()) {
                    val split = urlList.split(",")
                    split.forEach {
                        imglist.add(it)
                    }
                }
                mAdapter?.setList(imglist)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches the form between editable and read-only in one place: enabled state of every row
     * and field, the adapter's editable state, and the visibility of cardView, iv_1 to iv_3 and
     * tv_1 to tv_11. Called with true for add and edit, false for read-only.
     */
    private fun initInputStatus(etStatus: Boolean) {
        rl_massif_code.setEnabled(etStatus)
        tv_massif_code.setEnabled(etStatus)
        tv_address.setEnabled(etStatus)
        tv_area.setEnabled(etStatus)
        tv_breed.setEnabled(etStatus)
        tv_sow_time.setEnabled(etStatus)
        tv_harvest_time.setEnabled(etStatus)
        tv_dxdm.setEnabled(etStatus)
        tv_jt.setEnabled(etStatus)
        et_pd.setEnabled(etStatus)
        et_pzd.setEnabled(etStatus)
        et_zaw.setEnabled(etStatus)
        et_hsl.setEnabled(etStatus)
        tv_pgcs.setEnabled(etStatus)
        et_trlh.setEnabled(etStatus)
        et_hjqx.setEnabled(etStatus)
        rl_dxdm.setEnabled(etStatus)
        rl_jt.setEnabled(etStatus)
        rl_pgss.setEnabled(etStatus)
        mAdapter?.setEnable(etStatus)
        cardView.visibility = if (etStatus) View.VISIBLE else View.GONE
        iv_1.visibility = if (etStatus) View.VISIBLE else View.GONE
        iv_2.visibility = if (etStatus) View.VISIBLE else View.GONE
        iv_3.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_1.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_2.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_3.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_4.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_5.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_6.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_7.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_8.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_9.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_10.visibility = if (etStatus) View.VISIBLE else View.GONE
        tv_11.visibility = if (etStatus) View.VISIBLE else View.GONE
    }


    /**
     * 初始化图片选择RecyclerView
     */
    private fun initRcyclerView() {
        // Five matches the image picker limit set in initView.
        mAdapter = GridImageAdapter(activity as Context, onAddPicClickListener)
        mAdapter!!.setSelectMax(5)

        // Two-column vertical grid with 8dp spacing converted to pixels.
        val manager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv_pick_img.addItemDecoration(GridSpacingItemDecoration(2, Utils.dp2px(activity as Context, 8f), false))
        rv_pick_img.layoutManager = manager
        rv_pick_img.adapter = mAdapter
    }

    private fun initListener() {
        rl_massif_code.clickWithTrigger {
            // In every other mode a tap on this row does nothing.
            if (type == TYPE_ADD_NO_DATA) {
                startActivityForResult(
                    Intent(this, ChooseMassifActivity::class.java)
                        .putExtra("token", token),
                    CHOOSE_MASSIF
                )

            }
        }

        ivBack.clickWithTrigger {
            finish()
        }
        rl_pgss.clickWithTrigger {
            showPickerView(tv_pgcs, "排灌设施", pgssList)
        }
        rl_jt.clickWithTrigger {
            showPickerView(tv_jt, "交通", jtList)
        }
        rl_dxdm.clickWithTrigger {
            showPickerView(tv_dxdm, "地形地貌", dxdmList)
        }
        // Validation happens inside addReport, so a tap with missing fields only shows a toast.
        tv_commit.clickWithTrigger {

            addReport()

        }
        // Only slope, flatness and stone rate get the numeric watcher; the obstacle, soil and
        // weather fields accept any text.
        et_pd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_pd, s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        et_pzd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_pzd, s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        et_hsl.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_hsl, s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }

    /**
     * Normalises numeric input for slope, flatness and stone rate on every keystroke. Each setText
     * below fires this watcher again, so one pass removes one character and the passes repeat
     * until nothing matches. Because initListener runs before initView fills the fields, text
     * loaded from listBean in edit mode also goes through here. Read-only text is left as loaded.
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        if (type == TYPE_READ_ONLY) {
            return
        }
        //以0开头
        if (s.toString().startsWith("00")) {
            et.setText(s?.drop(1))
            et.setSelection(et.text.length)
            return
        }
        if (s != null) {
            // Example: "5%3" has one '%' that is not last, so it becomes "53" and then "53%"; the
            // intermediate "53" also re-enters this method before the '%' is appended.
            if (s.contains("%")) {
                if (s.split("%").size > 2 || !s.endsWith("%")) {
                    et.setText(s.toString().replace("%", ""))
                    et.setText(et.text.toString() + "%")
                    et.setSelection(et.text.length)
                    return
                }
            }
        }


        if (s.toString().contains(".")) {
            if (s != null) {
                // Runs before the leading-zero rules. Example: "1.20" becomes "1.2", while "1.0"
                // is kept because its fractional part has one digit. split(".")[1] always exists
                // here because the text contains a dot.
                if (s.toString().split(".")[1].length > 1 && s.toString().endsWith("0")) {
                    et.setText(s.dropLast(1))
                    et.setSelection(et.text.length)
                    return
                }
            }
            //小数点前以0开头，比如：01.1，去掉一个0；
            if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            }
            //以 . 开头的
            if (s.toString().startsWith(".")) {
                // Example: ".5" becomes "0.5".
                et.setText("0$s")
                et.setSelection(et.text.length)
                return
            }
            //有两个小数点
            if (s.toString().split(".").size > 2) {
                // Removes the first dot. Example: "1.2.3" becomes "12.3".
                et.setText(s.toString().replaceFirst(".", ""))
                et.setSelection(et.text.length)
                return
            }
            //小数点后保留两位有效数字
            if (s.toString().split(".")[1].length > 2) {
                // Example: "1.234" becomes "1.23". "1.23%" is kept, because its fractional part
                // "23%" has three characters and ends with '%'.
                if (s.toString().split(".")[1].length < 4) {
                    if (s.toString().endsWith("%")) {
                        return
                    }
                }
                et.setText(s?.dropLast(1))
                et.setSelection(et.text.length)
                return
            }
        } else {//s正常不能为null
            //以0开头
            if (s != null) {
                // Without a dot, a leading zero is dropped only when more characters follow.
                // Example: "05" becomes "5", while a lone "0" stays.
                if (s.length > 1) {
                    if (s.startsWith("0")) {
                        et.setText(s.drop(1))
                        et.setSelection(et.text.length)
                        return
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh bottom picker each time, starting on the first option; selecting writes
     * list[options1] into the given TextView. The soft keyboard is hidden after the picker is
     * shown.
     */
    private fun showPickerView(text: TextView?, title:String,list: Array<String>) {// 弹出选择器
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val tx =  list[options1]
            text?.text = tx
        })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText(title)
            .setSubCalSize(18)
            .setTitleSize(20)
            .setTitleColor(resources.getColor(R.color.gray_333333))
            .setSubmitColor(resources.getColor(R.color.blue_1681D8))
            .setCancelColor(resources.getColor(R.color.blue_1681D8))
            .setTitleBgColor(resources.getColor(R.color.white_FFFFFF))
            .setBgColor(resources.getColor(R.color.white_FFFFFF))
            .setContentTextSize(18)
            .setSelectOptions(0)
            .setOutSideCancelable(true)
            .isDialog(false)
            .isRestoreItem(true)
            .build()


        pvOptions?.setPicker(list.asList())
        pvOptions?.show()
        SoftInputUtil.hideSoftKeyboard(activity)
    }


    /**
     * Uploads the picked images one after another, starting the next upload only from the previous
     * one's callback, so requests never overlap. A failed request moves on to the next image. A
     * reply whose code is not 200 shows its msg and stops the rest of the chain. The adapter is
     * refreshed once the chain ends. Example: three images where the second hits onError gives two
     * new paths.
     */
    internal fun addIMG(pics: List<ImageItem>, index: Int) {


        // FileUtils turns the picker's uri into a file for Api.uploadIMG.
        val file = FileUtils.getFile(activity as Context, pics[index].uri)
        Api.uploadIMG(token, file, object : StringDialogCallback(activity as Context) {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (index + 1 < pics.size) {
                    addIMG(pics, index + 1)
                } else {
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }

            }

            override fun onResponse(response: String?, id: Int) {

                val json = JSONObject(response)
                if (json.optInt("code") == 200) {
                    val bean = Gson().fromJson(response, IMGBean::class.java)
                    // The server path, not the local uri, is kept, so growthUrl carries uploaded
                    // paths.
                    imglist.add(bean.data.path)
                    if (index + 1 < pics.size) {
                        addIMG(pics, index + 1)
                    }

                    else {
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    ToastUtil.toast(
                        activity as Context,
                        JSONObject(response).optString("msg")
                    )
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }

            }
        })
    }

    private fun addReport() {
        if (checkNull()) {
            return
        }



        // Joins the paths with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"
        // and a single path gives just that path.
        var size = imglist.size
        var urls = ""
        for (i in 0 until size) {
            if (i > 0) {
                urls += ",${imglist[i]}"
            } else {
                urls += imglist[i]
            }
        }
        val json = JSONObject()
        json.put("growthUrl",urls)
        json.put("parcelCode",tv_massif_code.text.toString())
        if (type == TYPE_EDIT) {
            // Only edit mode sends an id; the other modes send none.
            json.put("id",listBean?.id.toString())
        }
        // Picker fields are sent as the displayed option text.
        json.put("traffic",tv_jt.text.toString())
        json.put("topography",tv_dxdm.text.toString())
        json.put("stoneRate",et_hsl.text.toString())
        json.put("soilPhyChe",et_trlh.text.toString())
        json.put("slope",et_pd.text.toString())
        json.put("obstacle",et_zaw.text.toString())
        json.put("flatness",et_pzd.text.toString())
        json.put("envWeather",et_hjqx.text.toString())
        json.put("drainageFacility",tv_pgcs.text.toString())


        Api.saveGrowthEnv(token,json.toString(),
            object: StringDialogCallback(activity as Context){
                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse"+response)
                    val json = JSONObject(response)
                    // The screen closes only on code 200; the server's msg is shown as a toast in
                    // both cases.
                    if (json.optInt("code") == 200) {
                        finish()
                    }
                    ToastUtil.toast(activity as Context, JSONObject(response).optString("msg"))

                }

                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    // A transport failure shows a toast and leaves the form open with its data.
                    Toast.makeText(this@SZReportActivity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            })





    }

    /**
     * Returns true to stop submission. Fields are checked in a fixed order, and only the first
     * empty one triggers a toast. Address, area, variety and the two dates are not checked.
     */
    private fun checkNull(): Boolean {
        if (tv_massif_code.text.toString().isEmpty()) {
            toast("请选择地块")
            return true
        }
        if (tv_dxdm.text.toString().isEmpty()) {
            toast("请选择地形地貌")
            return true
        }
        if (tv_jt.text.toString().isEmpty()) {
            toast("请选择交通")
            return true
        }
        if (et_pd.text.toString().isEmpty()) {
            toast("请填写坡度")
            return true
        }
        if (et_pzd.text.toString().isEmpty()) {
            toast("请填写平整度")
            return true
        }
        if (et_zaw.text.toString().isEmpty()) {
            toast("请填写障碍物")
            return true
        }
        if (et_hsl.text.toString().isEmpty()) {
            toast("请填写含石率")
            return true
        }
        if (tv_pgcs.text.toString().isEmpty()) {
            toast("请选择排灌设施")
            return true
        }
        if (et_trlh.text.toString().isEmpty()) {
            toast("请填写土壤理化")
            return true
        }
        if (et_hjqx.text.toString().isEmpty()) {
            toast("请填写环境气象")
            return true
        }
        if (imglist.isEmpty() || imglist.size < 1) {
            toast("请选择甘蔗生长图片")
            return true
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked images are handled only when the request was 10003 and the result code is 1004.
        // The list comes from the ImagePicker.EXTRA_RESULT_ITEMS extra.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            if (data != null && requestCode == 10003) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                addIMG(images, 0)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
        // A cancelled chooser does not return RESULT_OK, so the current header values stay as they
        // were.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_MASSIF) {
            massifBean = data?.getSerializableExtra("massifBean") as MassifListBean.DataBean.RecordsBean?
            if (massifBean != null) {
                // The area is set directly here, not through Utils.checkNull as in the other
                // modes.
                tv_massif_code.text = massifBean!!.parcelCode
                tv_address.text = massifBean!!.fullArea
                tv_area.text = massifBean!!.area
                tv_breed.text = massifBean!!.varieties
                tv_sow_time.text = massifBean!!.plantDate
                tv_harvest_time.text = massifBean!!.estimatedHarvestDate
            }
        }
    }

    /**
     * TYPE_ values are read from the "type" intent extra. CHOOSE_MASSIF is the request code for
     * ChooseMassifActivity and must differ from the image request code 10003.
     */
    companion object {
        const val TYPE_ADD = 0
        const val TYPE_EDIT = 1
        const val TYPE_READ_ONLY = 2
        const val TYPE_ADD_NO_DATA = 3
        const val CHOOSE_MASSIF = 10113
    }
}
