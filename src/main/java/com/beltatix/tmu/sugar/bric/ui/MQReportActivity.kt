/*
 * Shows a sugarcane growth report form that works in one of four modes, chosen by the "type"
 * intent extra and matched against the companion constants. initView reads the token and optional
 * beans from the intent, wires the listeners and the image grid, then fills and locks or unlocks
 * the fields for that mode. The plot comes from ChooseMassifActivity (only in TYPE_ADD_NO_DATA),
 * the pressing season from a server list, and photos from ImageGridActivity; addIMG uploads the
 * photos one by one and appends the returned paths to imglist. addReport validates through
 * checkNull, joins imglist with commas and posts everything as JSON via Api.saveGather, closing
 * the screen on code 200. imglist, mAdapter, type and token are shared by all these steps.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.GridImageAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MQListBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.bean.OptionPickBean
import com.beltatix.tmu.sugar.bric.bean.PressingSeasonBean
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

import java.io.File

import kotlinx.android.synthetic.main.activity_add_report.*

import okhttp3.Call

import org.json.JSONObject

// 甘蔗长势表单
class MQReportActivity : BricBaseActivity() {


    /**
     * Read from the "token" intent extra and passed to each Api call here and to
     * ChooseMassifActivity.
     */
    var token: String? = null //用户登录标识

    var pvOptions: OptionsPickerView<String>? = null

    /**
     * The synthetic view references used throughout (tv_massif_code, et_height, rv_pick_img and so
     * on) resolve against this layout.
     */
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_add_report
    }

    /**
     * Order matters: the RecyclerView and adapter are built before the mode switch, because
     * TYPE_EDIT and TYPE_READ_ONLY push images into mAdapter and initInputStatus calls
     * mAdapter?.setEnable; with a null adapter those safe calls would silently do nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {

        token = intent.getStringExtra("token")
        // getIntExtra falls back to 0 when the extra is absent, so a caller that sends no type
        // gets TYPE_ADD.
        type = intent.getIntExtra("type", 0)
        // The nullable cast yields null when the extra is absent; an extra of a different class
        // would throw ClassCastException here.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        listBean = intent.getSerializableExtra("listBean") as MQListBean.DataBean.RecordsBean?

        initListener()
        initRcyclerView()
        initImagePicker(5)
        if (type == null) {
            return
        }
        when (type) {

            // With detailBean present, the plot is fixed, so the chooser icon is hidden and only
            // the measurement inputs are offered; without it the plot fields stay empty and
            // initInputStatus is not called, leaving the views in their layout state.
            TYPE_ADD -> {
                //查看地块详情跳转   不可选择地块 仅可输入信息

                if (detailBean != null) {
                    iv_code.visibility = View.GONE
                    tv_massif_code.text = detailBean!!.data.parcelCode
                    tv_address.text = detailBean!!.data.fullArea
                    tv_area.text = Utils.checkNull(detailBean!!.data.area, "亩")
                    tv_breed.text = detailBean!!.data.varieties
                    tv_sow_time.text = detailBean!!.data.plantDate
                    tv_harvest_time.text = detailBean!!.data.estimatedHarvestDate

                    //是否可输入
                    initInputStatus(true)
                }
            }

            // Only this mode shows the chooser icon; the rl_massif_code click handler also acts
            // only when type is 3, so the plot is picked later through onActivityResult.
            TYPE_ADD_NO_DATA -> {
                //新增长势表单 跳转   可选择地块
                iv_code.visibility = View.VISIBLE
            }

            // Edit mode pre-fills the measurements with the raw stored values and no unit suffix,
            // so they pass checkFormat and can be resubmitted as is.
            TYPE_EDIT -> {
                iv_code.visibility = View.GONE
                if (listBean != null) {
                    tv_massif_code.text = listBean!!.parcelCode
                    tv_address.text = listBean!!.fullArea
                    tv_area.text = Utils.checkNull(listBean!!.area, "亩")
                    tv_breed.text = listBean!!.varieties
                    tv_sow_time.text = listBean!!.plantDate
                    tv_harvest_time.text = listBean!!.estimatedHarvestDate
                    et_height.setText(listBean!!.plantHeight)
                    et_row_spacing.setText(listBean!!.lineSpacing)
                    et_plant_spacing.setText(listBean!!.plantSpacing)
                    et_plant_diameter.setText(listBean!!.plantDiameter)
                    et_section_number.setText(listBean!!.sectionNumber)
                    et_plant_weight.setText(listBean!!.plantWeight)

                    tv_pressing_season.text = listBean!!.pressSeason

                    //是否可输入
                    initInputStatus(true)

                    //预加载调取图片
                    imglist.clear()
                    // growthUrl is a comma-separated list of paths, e.g. "a.jpg,b.jpg" becomes
                    // ["a.jpg", "b.jpg"]; an empty string is skipped so no blank entry is added.
                    // addReport rebuilds the same format.
                    if (listBean!!.growthUrl != null && listBean!!.growthUrl.isNotEmpty()) {
                        val imgArr: Array<String> = listBean!!.growthUrl.split(",").toTypedArray()
                        for (imgStr in imgArr) {
                            imglist.add(imgStr)
                        }
                    }
                    // setList hands the adapter the same imglist instance the upload and submit
                    // code works on.
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }
            // Read-only mode writes unit suffixes such as "米" or "kg" into the EditTexts;
            // checkFormat returns early for this mode, so the TextWatchers fired by setText leave
            // these values untouched.
            TYPE_READ_ONLY -> {
                //查看详情，不可编辑
                tv_title.text = "苗情长势详情"
                if (listBean != null) {
                    tv_massif_code.text = Utils.checkNull(listBean!!.parcelCode)
                    tv_address.text = Utils.checkNull(listBean!!.fullArea)
                    tv_area.text = Utils.checkNull(listBean!!.area, "亩")
                    tv_breed.text = Utils.checkNull(listBean!!.varieties)
                    tv_sow_time.text = Utils.checkNull(listBean!!.plantDate)
                    tv_harvest_time.text = Utils.checkNull(listBean!!.estimatedHarvestDate)
                    et_height.setText(Utils.checkNull(listBean!!.plantHeight, "米"))
                    et_row_spacing.setText(Utils.checkNull(listBean!!.lineSpacing, "米"))
                    et_plant_spacing.setText(Utils.checkNull(listBean!!.plantSpacing, "厘米"))
                    et_plant_diameter.setText(Utils.checkNull(listBean!!.plantDiameter, "厘米"))
                    et_section_number.setText(Utils.checkNull(listBean!!.sectionNumber, "节"))
                    et_plant_weight.setText(Utils.checkNull(listBean!!.plantWeight, "kg"))

                    tv_pressing_season.text = Utils.checkNull(listBean!!.pressSeason)

                    //清空hint
                    tv_massif_code.hint = null
                    tv_address.hint = null
                    tv_area.hint = null
                    tv_breed.hint = null
                    tv_sow_time.hint = null
                    tv_harvest_time.hint = null
                    et_height.hint = null
                    et_row_spacing.hint = null
                    et_plant_spacing.hint = null
                    et_plant_diameter.hint = null
                    et_section_number.hint = null
                    et_plant_weight.hint = null

                    //是否可输入
                    initInputStatus(false)

                    //预加载调取图片
                    imglist.clear()
                    if (listBean!!.growthUrl != null && listBean!!.growthUrl.isNotEmpty()) {
                        val imgArr: Array<String> = listBean!!.growthUrl.split(",").toTypedArray()
                        for (imgStr in imgArr) {
                            imglist.add(imgStr)
                        }
                    }
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()

                    Utils.changeViewToDetailStyle(ll_content)
                }
            }
        }
    }

    // 是否可以输入
    private fun initInputStatus(isInput: Boolean) {
        // One flag drives editability: disabled fields cannot be changed, and cardView plus tv_1
        // to tv_8 are hidden when input is off.
        rl_massif_code.isEnabled = isInput
        et_height.isEnabled = isInput
        et_row_spacing.isEnabled = isInput
        et_plant_spacing.isEnabled = isInput
        et_plant_diameter.isEnabled = isInput
        et_section_number.isEnabled = isInput
        et_plant_weight.isEnabled = isInput

        // The adapter gets the same flag; the safe call does nothing if initRcyclerView has not
        // run yet.
        mAdapter?.setEnable(isInput)

        // 隐藏
        cardView.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_1.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_2.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_3.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_4.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_5.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_6.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_7.visibility = if (isInput) View.VISIBLE else View.GONE
        tv_8.visibility = if (isInput) View.VISIBLE else View.GONE
    }

    /**
     * Uploaded image paths in display order: filled from growthUrl in edit and read-only modes,
     * appended by addIMG, checked by checkNull and joined by addReport.
     */
    var imglist: ArrayList<String> = ArrayList()
    var mAdapter: GridImageAdapter? = null

    /**
     * Builds a two-column vertical grid with 8dp spacing whose adapter allows at most 5 images and
     * calls onAddPicClickListener for its add button.
     */
    private fun initRcyclerView() {
        //获取RecyclerView控件及设置相关参数
        mAdapter = GridImageAdapter(getActivity(), onAddPicClickListener)
        // 最多可选5张
        mAdapter!!.setSelectMax(5)
        //一行两个
        val manager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv_pick_img.addItemDecoration(
            GridSpacingItemDecoration(2, Utils.dp2px(getActivity(), 8f), false)
        )
        rv_pick_img.layoutManager = manager
        rv_pick_img.adapter = mAdapter
    }

    /**
     * 添加图片按钮回调
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            // Request code 10003 is matched in onActivityResult together with
            // ImagePicker.RESULT_CODE_ITEMS.
            override fun onAddPicClick() {
                val intent = Intent(this@MQReportActivity, ImageGridActivity::class.java)
                startActivityForResult(
                    intent, 10003
                )
            }
        }

    var latitude: String? = null
    var longitude: String? = null

    var title: String? = null
    /**
     * Sets up the click handlers and a TextWatcher for each of the six numeric fields.
     */
    private fun initListener() {
        //选择地块
        rl_massif_code.clickWithTrigger {
            // 3 is TYPE_ADD_NO_DATA; in other modes the plot is already fixed and tapping does
            // nothing. The chosen plot returns under CHOOSE_MASSIF.
            if (type == 3) {
                //只有新增，才走选择地块流程
                val intent = Intent(this@MQReportActivity, ChooseMassifActivity::class.java)
                intent.putExtra("token", token)
                startActivityForResult(intent, CHOOSE_MASSIF)
            }
        }

        //榨季选择
        rl_pressing_season.clickWithTrigger {
            // The season list is fetched again on each tap; nothing is cached.
            getPressingSeason()
        }

        ivBack.clickWithTrigger {
            finish()
        }

        //提交
        tv_commit.clickWithTrigger {
            // Submission runs validation first; see checkNull.
            addReport()
        }

        //校验输入的数字格式
        et_height.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_height, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_row_spacing.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_row_spacing, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_plant_spacing.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_plant_spacing, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_plant_diameter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_plant_diameter, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_section_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_section_number, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_plant_weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkFormat(et_plant_weight, s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * 获取榨季
     */
    private fun getPressingSeason() {
        // Requests the season list and, on code 200, turns each entry's value into an
        // OptionPickBean with 0 and hands them with tv_pressing_season to showOptionPicker. A null
        // response or another code shows nothing; a transport error shows a toast.
        Api.getPressingSeason(
            token,
            object : StringDialogCallback(this@MQReportActivity) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString()
                    this@MQReportActivity.toast("获取榨季失败")
                }

                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse$response")
                    if (response == null) {
                        return
                    }
                    // JSONObject throws JSONException if the body is not JSON.
                    val jsonObject = JSONObject(response)
                    if (jsonObject.optInt("code") == 200) {
                        val bean = Gson()
                            .fromJson(response, PressingSeasonBean::class.java)
                        val dataBeans: MutableList<OptionPickBean> = ArrayList()
                        for (data in bean.data) {
                            dataBeans.add(OptionPickBean(0, data.value))
                        }
                        // 弹出选择框
                        this@MQReportActivity.showOptionPicker(
                            "榨季", tv_pressing_season, dataBeans
                        )
                    }
                }
            })
    }

    /**
     * 监听EditText是否以0开头或小数点后超过两位
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        // Keeps numeric input to a plain decimal with at most two fraction digits and no leading
        // zeros, making one correction per call. Empty text and read-only mode are left alone.
        if (s.isNullOrEmpty() || type == TYPE_READ_ONLY) {
            return
        }
        // "005" → "05"; the re-triggered watcher then hits the integer branch and gives "5".
        if (s.startsWith("00")) {
            val newS = s.drop(1)
            et.setText(newS)
            et.setSelection(et.text.length)
            return
        }
        // Decimal rules are applied in order, and only the first that matches is used.
        if (s.contains(".")) {
            //如果小数位数大于1
            if (s.contains(".") && s.split(".")[1].length > 1) {
                if (s.endsWith("0")) {
                    val newS = s.dropLast(1)
                    et.setText(newS)
                    et.setSelection(et.text.length)
                    return
                }
            }
            //如果第一位是0，不是0.，要把第一个0删除
            if (s.startsWith("0") && !s.startsWith("0.")) {
                // "05.2" → "5.2"; unlike the other branches, the cursor is not moved to the end
                // here.
                val newS = s.drop(1)
                et.setText(newS)
                return
            }
            //如果是以.开头  补0
            if (s.startsWith(".")) {
                // ".5" → "0.5".
                val newS = "0$s"
                et.setText(newS)
                et.setSelection(et.text.length)
                return
            }
            //如果小数不合规
            if (s.split(".").size > 2 || s.split(".")[1].length > 2) {
                val newS = s.dropLast(1)
                et.setText(newS)
                et.setSelection(et.text.length)
                return
            }
        } else {
            //如果整数位不合规
            if (s.length > 1 && s.startsWith("0")) {
                // "07" → "7"; a lone "0" stays.
                val newS = s.drop(1)
                et.setText(newS)
                et.setSelection(et.text.length)
            }
        }
    }

    /**
     * 递归逐个传Image
     */
    fun addIMG(list: List<ImageItem>, i: Int) {
        // Uploads one image at a time: each callback starts the next index, so requests never
        // overlap and paths land in imglist in picking order. i must be a valid index of list. A
        // non-200 reply ends the chain early.
        val file: File = FileUtils.getFile(getActivity(), list[i].uri)
        Api.uploadIMG(token, file, object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                // A failed request skips this image and moves on. The grid is refreshed once the
                // chain ends.
                if (i + 1 < list.size) {
                    //递归继续访问
                    addIMG(list, i + 1)
                } else {
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun onResponse(response: String?, id: Int) {
                val jsonObject = JSONObject(response)
                if (jsonObject.optInt("code") == 200) {
                    val imgBean = Gson().fromJson(response, IMGBean::class.java)
                    // Only the server path is kept; the local file is not referenced again.
                    imglist.add(imgBean.data.path)
                    if (i + 1 < list.size) {
                        //递归继续访问
                        addIMG(list, i + 1)
                    } else {
                        //递归访问完了
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // A rejected upload shows the server's msg and stops: the remaining images are
                    // not uploaded, and the grid shows what was saved so far.
                    ToastUtil.toast(getActivity(), jsonObject.optString("msg"))
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 提交上传
     */
    private fun addReport() {
        // Returns early if checkNull finds a missing field; otherwise sends the form and leaves
        // the screen open until the server answers.
        if (checkNull()) {
            return
        }
        //保存到服务器中
        var imgStr = ""
        // Same as joining with commas: ["a", "b", "c"] → "a,b,c"; the first element gets no
        // leading comma.
        for (i in imglist.indices) {
            imgStr = if (i > 0) {
                "$imgStr,${imglist[i]}"
            } else {
                imgStr + imglist[i]
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("growthUrl", imgStr) // 甘蔗生长照片
        // Only an edit carries the record id; both add modes leave it out.
        if (type == TYPE_EDIT) {
            jsonObject.put("id", "${listBean?.id}")
        }
        // Values are sent as the text on screen. Area, address, variety and dates are
        // display-only; the plot is identified by parcelCode alone.
        jsonObject.put("pressSeason", tv_pressing_season.text.toString())
        jsonObject.put("lineSpacing", et_row_spacing.text.toString())
        jsonObject.put("parcelCode", tv_massif_code.text.toString())
        jsonObject.put("plantDiameter", et_plant_diameter.text.toString())
        jsonObject.put("plantHeight", et_height.text.toString())
        jsonObject.put("plantSpacing", et_plant_spacing.text.toString())
        jsonObject.put("plantWeight", et_plant_weight.text.toString())
        jsonObject.put("sectionNumber", et_section_number.text.toString())

        Api.saveGather(
            token, jsonObject.toString(),
            object : StringDialogCallback(getActivity()) {
                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse$response")
                    val jsonObject = JSONObject(response)
                    // finish runs before the toast, but the toast still shows; any other code
                    // keeps the form open with the server's msg.
                    if (jsonObject.optInt("code") == 200) {
                        finish()
                    }
                    ToastUtil.toast(getActivity(), jsonObject.optString("msg"))
                }

                // A transport error leaves the form open and shows a message.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    this@MQReportActivity.toast("提交失败")
                }
            })
    }

    /**
     * 空项判断
     */
    private fun checkNull(): Boolean {
        // Checks fields in screen order and stops at the first empty one, showing its message and
        // returning true; false means every field and at least one image is present.
        if (tv_pressing_season.text.toString().isEmpty()) {
            toast("请选择榨季")
            return true
        }
        if (tv_massif_code.text.toString().isEmpty()) {
            toast("请选择地块")
            return true
        }
        if (et_height.text.toString().isEmpty()) {
            toast("请填写株高")
            return true
        }
        if (et_row_spacing.text.toString().isEmpty()) {
            toast("请填写行距")
            return true
        }
        if (et_plant_spacing.text.toString().isEmpty()) {
            toast("请填写株距")
            return true
        }
        if (et_plant_diameter.text.toString().isEmpty()) {
            toast("请填写株径")
            return true
        }
        if (et_section_number.text.toString().isEmpty()) {
            toast("请填写节数")
            return true
        }
        if (et_plant_weight.text.toString().isEmpty()) {
            toast("请填写株重")
            return true
        }
        if (imglist.isEmpty() || imglist.size < 1) {
            toast("请选择甘蔗生长图片")
            return true
        }
        return false
    }


    /**
     * Handles two results: picked images (request 10003) and the chosen plot (CHOOSE_MASSIF).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            if (data != null && requestCode == 10003) {
                // The picker returns ImageItem objects; addIMG starting at index 0 uploads them in
                // sequence.
                val imageList = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                addIMG(imageList, 0)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }

        // Copies the chosen plot into the display fields. Area is shown as returned, without the
        // "亩" suffix that initView adds.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_MASSIF) {
            //返回地块信息
            massifBean = data?.getSerializableExtra("massifBean") as MassifListBean.DataBean.RecordsBean?
            if (massifBean != null) {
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
     * detailBean comes from the intent in TYPE_ADD, massifBean from the chooser result, and
     * listBean from the intent in edit and read-only modes.
     */
    var detailBean: MassifDetailBean? = null
    var massifBean: MassifListBean.DataBean.RecordsBean? = null
    var listBean: MQListBean.DataBean.RecordsBean? = null

    var massifId: String? = null //地块id

    /**
     * Holds one of the companion TYPE_ constants; it steers initView, the plot chooser,
     * checkFormat and whether addReport sends an id.
     */
    var type: Int? = null //进入该界面的方式

    companion object {
        const val TYPE_ADD = 0 //从地块详情进入新增，地块已确定
        const val TYPE_EDIT = 1 //编辑已有记录
        const val TYPE_READ_ONLY = 2 //查看记录详情，不可编辑
        const val TYPE_ADD_NO_DATA = 3 //新增记录，需选择地块

        /**
         * Request code for ChooseMassifActivity, kept apart from the image picker's 10003.
         */
        const val CHOOSE_MASSIF = 10113
    }
}
