/*
 * Runs one screen that creates, edits or displays a field record for a land parcel, with photos.
 * The "type" extra picks the mode, and initView fills the form for it, either from the intent
 * beans or, when the parcel is picked later, from ChooseMassifActivity. Each picked photo is
 * uploaded to the server, and the path that comes back is appended to imglist. That list is the
 * state shared by the photo grid adapter, the validation in checkNull and the comma-joined
 * "growthUrl" that addReport posts. initView wires the listeners and creates the adapter before it
 * fills any field. This matters because the fill code and initInputStatus reach the adapter only
 * through safe calls, which do nothing while it is null.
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
import com.beltatix.tmu.sugar.bric.bean.SZ2ListBean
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

import java.util.ArrayList

import okhttp3.Call

import org.json.JSONObject

/**
 * Keeps the screen state in mutable fields, because it is read again in later click handlers and
 * network callbacks.
 */
class SZReport2Activity : BricBaseActivity() {

    /**
     * Comes from the "token" extra and is passed to every Api call and to ChooseMassifActivity.
     */
    private var token: String? = null
    /**
     * Holds one of the TYPE_* constants. It selects the initView branch, gates the parcel picker,
     * and switches off height formatting in read-only mode.
     */
    private var type: Int? = null
    /**
     * Read only in TYPE_ADD, where its data prefills the four parcel fields.
     */
    private var detailBean: MassifDetailBean? = null
    /**
     * Source record for TYPE_EDIT and TYPE_READ_ONLY. Its id is sent back when an edit is saved.
     */
    private var listBean: SZ2ListBean.DataBean.RecordsBean? = null
    /**
     * Server paths of uploaded photos, in upload order. It is rebuilt from growthUrl in edit or
     * read-only mode, appended to by addIMG, and joined with commas by addReport.
     */
    private var imglist: ArrayList<String> = ArrayList<String>()
    private var chList: Array<String> = arrayOf("重", "中", "轻", "无")
    private var massifId: String? = null
    private var longitude: String? = null
    private var latitude: String? = null
    /**
     * Set from the CHOOSE_MASSIF result. Only its display fields are copied into the form.
     */
    private var massifBean: MassifListBean.DataBean.RecordsBean? = null
    private var pvOptions: OptionsPickerView<String>? = null

    /**
     * Each accessor below only reads or replaces its backing field, with no other effect.
     */
    fun getLongitude(): String? {
        return longitude
    }

    fun setLongitude(longitude: String?) {
        this.longitude = longitude
    }

    fun getLatitude(): String? {
        return latitude
    }

    fun setLatitude(latitude: String?) {
        this.latitude = latitude
    }

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun getType(): Int? {
        return type
    }

    fun setType(type: Int?) {
        this.type = type
    }

    fun getDetailBean(): MassifDetailBean? {
        return detailBean
    }

    fun setDetailBean(detailBean: MassifDetailBean?) {
        this.detailBean = detailBean
    }

    fun getListBean(): SZ2ListBean.DataBean.RecordsBean? {
        return listBean
    }

    fun setListBean(listBean: SZ2ListBean.DataBean.RecordsBean?) {
        this.listBean = listBean
    }

    fun getMassifBean(): MassifListBean.DataBean.RecordsBean? {
        return massifBean
    }

    fun setMassifBean(massifBean: MassifListBean.DataBean.RecordsBean?) {
        this.massifBean = massifBean
    }

    fun getImglist(): ArrayList<String> {
        return imglist
    }

    fun setImglist(imglist: ArrayList<String>) {
        this.imglist = imglist
    }

    fun getChList(): Array<String> {
        return chList
    }

    fun setChList(chList: Array<String>) {
        this.chList = chList
    }

    fun getMassifId(): String? {
        return massifId
    }

    fun setMassifId(massifId: String?) {
        this.massifId = massifId
    }

    fun getPvOptions(): OptionsPickerView<String>? {
        return pvOptions
    }

    fun setPvOptions(pvOptions: OptionsPickerView<String>?) {
        this.pvOptions = pvOptions
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_growth_monitoring2
    }

    /**
     * The TYPE_* values are the "type" extra read in initView. CHOOSE_MASSIF is the request code
     * matched in onActivityResult.
     */
    companion object {
        const val TYPE_ADD: Int = 0
        const val TYPE_EDIT: Int = 1
        const val TYPE_READ_ONLY: Int = 2
        const val TYPE_ADD_NO_DATA: Int = 3
        const val CHOOSE_MASSIF = 10113
    }

    /**
     * Reads the extras, sets up listeners and the photo grid, then runs one fill branch for the
     * mode.
     */
    override fun initView(savedInstanceState: Bundle?) {

        var intent = intent
        token = intent.getStringExtra("token")
        // A missing extra falls back to TYPE_ADD, so type is never null after this line and the
        // null checks below always pass.
        type = intent.getIntExtra("type", TYPE_ADD)
        // A nullable cast, so an absent extra leaves the bean null and the matching branch below
        // skips its fill.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        listBean = intent.getSerializableExtra("listBean") as SZ2ListBean.DataBean.RecordsBean?

        initListener()
        // Must run before the branches below, which hand imglist to mAdapter and toggle it through
        // initInputStatus.
        initRcyclerView()
        initImagePicker(5)


        // With TYPE_ADD and no detailBean, nothing is filled and initInputStatus is not called, so
        // the layout defaults stay.
        if (type!=null&&type == TYPE_ADD)
        {
            if (detailBean != null) {
                findViewById<ImageView>(R.id.iv_code).visibility = View.GONE
                // The rl_massif_code listener reacts only in TYPE_ADD_NO_DATA, so this prefilled
                // parcel cannot be changed.
                findViewById<TextView>(R.id.tv_massif_code).text = detailBean!!.data.parcelCode
                findViewById<TextView>(R.id.tv_address).text = detailBean!!.data.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = detailBean!!.data.farmersName
                findViewById<TextView>(R.id.tv_breed).text = detailBean!!.data.varieties

                initInputStatus(true)
            }
        }else if (type!=null&&type == TYPE_ADD_NO_DATA)
        {
            // The parcel fields start empty here and are filled by the CHOOSE_MASSIF result after
            // the user taps rl_massif_code.
            findViewById<ImageView>(R.id.iv_code).visibility = View.VISIBLE
        }else if (type != null&& type == TYPE_EDIT)
        {
            findViewById<ImageView>(R.id.iv_code).visibility = View.GONE
            if (listBean != null) {
                findViewById<TextView>(R.id.tv_massif_code).text = listBean!!.parcelCode
                findViewById<TextView>(R.id.tv_address).text = listBean!!.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = listBean!!.farmerName
                findViewById<TextView>(R.id.tv_breed).text = listBean!!.varieties
                // The height watcher is already registered, so the setText on et_height a few
                // lines down also runs checkFormat on the stored value.
                findViewById<EditText>(R.id.et_num).setText(listBean!!.plantEffectiveNum)
                findViewById<EditText>(R.id.et_jie_num).setText(listBean!!.plantSectionNum)
                findViewById<EditText>(R.id.et_height).setText(listBean!!.plantHeight)
                findViewById<TextView>(R.id.tv_state).text = listBean!!.pestSituation
                findViewById<TextView>(R.id.tv_pressing_season).text = listBean!!.pressSeason
                findViewById<TextView>(R.id.tv_sow_time).text = listBean!!.plantDate
                findViewById<TextView>(R.id.tv_harvest_time).text = listBean!!.stimatedHarvestDate

                // The visible text is the option name and the tag is its value. addReport sends
                // both only when the tag is non-null.
                findViewById<TextView>(R.id.tv_parcel_extra_info).text = listBean!!.parcelInformationName
                findViewById<TextView>(R.id.tv_parcel_extra_info).tag = listBean!!.parcelInformation


                initInputStatus(true)
                // Rebuilds imglist from the comma-separated growthUrl, so a saved edit sends the
                // same paths back. For example, "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"], and a
                // null or empty value leaves the list empty.
                imglist.clear()
                if (!listBean!!.growthUrl.isNullOrEmpty()){
                    var arrayOfString = listBean!!.growthUrl!!.split(",")
                    for (str in arrayOfString) {
                        imglist.add(str)
                    }
                }

                // Hands the rebuilt list to the grid and redraws it.
                mAdapter?.setList(imglist)
                mAdapter?.notifyDataSetChanged()
            }
        }else if (type != null&& type == TYPE_READ_ONLY)
        {
            findViewById<TextView>(R.id.tv_title).text = "甘蔗生长监测(二)详情"
            if (listBean != null) {
                findViewById<TextView>(R.id.tv_massif_code).text = Utils.checkNull(listBean!!.parcelCode)
                findViewById<TextView>(R.id.tv_address).text = Utils.checkNull(listBean!!.fullArea)
                findViewById<TextView>(R.id.tv_farmer_name).text = Utils.checkNull(listBean!!.farmerName)
                findViewById<TextView>(R.id.tv_breed).text = Utils.checkNull(listBean!!.varieties)
                // The height watcher returns early in this mode, so these display strings are not
                // rewritten by checkFormat.
                findViewById<EditText>(R.id.et_num).setText(Utils.checkNull(listBean!!.plantEffectiveNum,"株/亩"))
                findViewById<EditText>(R.id.et_jie_num).setText(Utils.checkNull(listBean!!.plantSectionNum,"节"))
                findViewById<EditText>(R.id.et_height).setText(Utils.checkNull(listBean!!.plantHeight,"厘米"))
                findViewById<TextView>(R.id.tv_state).text = Utils.checkNull(listBean!!.pestSituation)
                findViewById<TextView>(R.id.tv_pressing_season).text = Utils.checkNull(listBean!!.pressSeason)
                findViewById<TextView>(R.id.tv_sow_time).text = Utils.checkNull(listBean!!.plantDate)
                findViewById<TextView>(R.id.tv_harvest_time).text = Utils.checkNull(listBean!!.stimatedHarvestDate)
                findViewById<TextView>(R.id.tv_parcel_extra_info).text = Utils.checkNull(listBean!!.parcelInformationName)
                findViewById<TextView>(R.id.tv_parcel_extra_info).tag = listBean!!.parcelInformation
                // Clearing the hints means empty read-only fields show nothing instead of input
                // prompts.
                findViewById<TextView>(R.id.tv_massif_code).hint = null
                findViewById<TextView>(R.id.tv_address).hint = null
                findViewById<TextView>(R.id.tv_farmer_name).hint = null
                findViewById<TextView>(R.id.tv_breed).hint = null
                findViewById<EditText>(R.id.et_height).hint = null
                findViewById<EditText>(R.id.et_num).hint = null
                findViewById<EditText>(R.id.et_jie_num).hint = null
                findViewById<TextView>(R.id.tv_state).hint = null

                // Disables the inputs and the grid, and hides the editing extras, before the same
                // photo rebuild used in edit mode.
                initInputStatus(false)
                imglist.clear()
                if (!listBean!!.growthUrl.isNullOrEmpty()){
                    var arrayOfString = listBean!!.growthUrl!!.split(",")
                    for (str in arrayOfString) {
                        imglist.add(str)
                    }
                }
                mAdapter?.setList(imglist)

                mAdapter?.notifyDataSetChanged()

                Utils.changeViewToDetailStyle(findViewById<LinearLayout>(R.id.ll_content))


            }
        }
    }

    /**
     * Called with true for prefilled add and for edit, and with false for read-only. b sets the
     * enabled state of the parcel row, the text fields and the photo adapter. It also sets the
     * visibility of cardView, iv_1 and tv_1 to tv_6.
     */
    private fun initInputStatus(b: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_massif_code).setEnabled(b)
        findViewById<TextView>(R.id.tv_massif_code).setEnabled(b)
        findViewById<TextView>(R.id.tv_address).setEnabled(b)
        findViewById<TextView>(R.id.tv_farmer_name).setEnabled(b)
        findViewById<TextView>(R.id.tv_breed).setEnabled(b)

        findViewById<EditText>(R.id.et_height).setEnabled(b)
        findViewById<EditText>(R.id.et_num).setEnabled(b)
        findViewById<EditText>(R.id.et_jie_num).setEnabled(b)
        findViewById<TextView>(R.id.tv_state).setEnabled(b)
        mAdapter?.setEnable(b)
        findViewById<RelativeLayout>(R.id.cardView).visibility = if(b) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_1).visibility = if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_1).visibility = if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_2).visibility =if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_3).visibility =if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_4).visibility =if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_5).visibility =if(b) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_6).visibility =if(b) View.VISIBLE else View.GONE

    }

    /**
     * Builds a vertical grid of two columns with 8dp spacing. The adapter allows at most 5 photos,
     * the same count passed to initImagePicker, and receives onAddPicClickListener as its add
     * callback.
     */
    private fun initRcyclerView() {
        mAdapter = GridImageAdapter(getActivity(), onAddPicClickListener)
        mAdapter!!.setSelectMax(5)
        var manager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_pick_img).addItemDecoration(GridSpacingItemDecoration(2, Utils.dp2px(getActivity(),8F), false))
        findViewById<RecyclerView>(R.id.rv_pick_img).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_pick_img).adapter = mAdapter

    }

    /**
     * Stays null until initRcyclerView runs. Every other use goes through a safe call.
     */
    var mAdapter : GridImageAdapter? = null

    /**
     * Registers all taps through clickWithTrigger and adds the single text watcher, on et_height.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_massif_code).clickWithTrigger {

            // Only TYPE_ADD_NO_DATA lets the user choose a parcel. The result comes back under
            // CHOOSE_MASSIF.
            if (type!=null&& type == TYPE_ADD_NO_DATA) {
                startActivityForResult(Intent(this@SZReport2Activity, ChooseMassifActivity::class.java).putExtra("token", token), CHOOSE_MASSIF)
            }


        }

        findViewById<ImageView>(R.id.ivBack).clickWithTrigger { finish() }
        // Builds the four fixed options with ids 0 to 3 on each tap and passes tv_state as the
        // picker's target view.
        findViewById<RelativeLayout>(R.id.rl_state).clickWithTrigger {
            var list: java.util.ArrayList<OptionPickBean> = java.util.ArrayList<OptionPickBean>()
            list.add(OptionPickBean(0,"重"))
            list.add(OptionPickBean(1,"中"))
            list.add(OptionPickBean(2,"轻"))
            list.add(OptionPickBean(3,"无"))
            showOptionPicker("甘蔗虫害情况",findViewById<TextView>(R.id.tv_state), list)
        }

        findViewById<TextView>(R.id.tv_commit).clickWithTrigger { addReport() }
        // Fetches the season list from the server on every tap instead of caching it.
        findViewById<RelativeLayout>(R.id.rl_pressing_season).clickWithTrigger {
            getPressingSeason()
        }
        findViewById<RelativeLayout>(R.id.rl_sow_time).clickWithTrigger {
            showTimePickerView("种植时间",findViewById<TextView>(R.id.tv_sow_time))
        }
        findViewById<RelativeLayout>(R.id.rl_harvest_time).clickWithTrigger {
            showTimePickerView("砍收时间",findViewById<TextView>(R.id.tv_harvest_time))
        }
        // Two fixed options with ids 0 and 1. addReport later reads the tag of this row's TextView
        // as parcelInformation.
        findViewById<RelativeLayout>(R.id.rl_parcel_extra_info).clickWithTrigger {
            var list: java.util.ArrayList<OptionPickBean> = java.util.ArrayList<OptionPickBean>()
            list.add(OptionPickBean(0,"自种"))
            list.add(OptionPickBean(1,"承包"))
            showOptionPicker("地块从属信息",findViewById<TextView>(R.id.tv_parcel_extra_info), list)
        }

        // Only et_height is formatted. et_num and et_jie_num accept any text the layout allows.
        findViewById<EditText>(R.id.et_height).addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Read-only mode fills et_height with display text, which must not be reformatted.
                if (type == TYPE_READ_ONLY)
                    return
                checkFormat(findViewById<EditText>(R.id.et_height),s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Shows the season picker only for a non-null response whose code is 200. Any other response
     * shows nothing.
     */
    private fun getPressingSeason() {
        Api.getPressingSeason(token, object :  StringDialogCallback(this){
            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse"+response)
                if (response!=null&& JSONObject(response).optInt("code") == 200)
                {
                    var bean: PressingSeasonBean = Gson().fromJson(response, PressingSeasonBean::class.java)
                    var list: java.util.ArrayList<OptionPickBean> = java.util.ArrayList<OptionPickBean>()
                    // Every option gets id 0, so the picked entry is told apart only by its value
                    // text.
                    for (bean in bean!!.data!!) {

                        var value = bean!!.value
                        list.add(OptionPickBean(0,value))
                    }

                    showOptionPicker("榨季",findViewById<TextView>(R.id.tv_pressing_season), list)

                }

            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e.toString()
                toast("获取榨季失败")
            }

        })

    }

    /**
     * Applies the rules in order: the first that matches rewrites the field and returns. Each
     * setText fires the watcher again, so rewrites repeat until no rule matches. For example,
     * "007" becomes "07", and then the integer rule turns it into "7".
     */
    private fun checkFormat(et: EditText, s: CharSequence?) {
        if (s.toString().startsWith("00")){
            et.setText(s?.drop(1))
            et.setSelection(et.text.length)
            return
        }


        if (s != null && s.contains("%")) {


            // If there is more than one percent sign, or the text does not end with one, all signs
            // are stripped and one is appended. For example, "5%3" becomes "53%". The first
            // setText runs a nested pass on "53" before the sign is added.
            if (s.split("%").size>2||!s.endsWith("%"))
            {
                et.setText(s.toString().replace("%",""))
                et.setText(et.text.toString() + "%")
                et.setSelection(et.text.length)
                return
            }

        }

        if (s.toString().contains(".")){

            // Trims a trailing zero once the fraction has two or more characters, so "1.50"
            // becomes "1.5". "1." has an empty fraction and is left alone.
            if(s!=null&&s.toString().split(".")[1].length>1&&s!!.toString().endsWith("0")) {
                et.setText(s.dropLast(1))
                et.setSelection(et.text.length)
                return
            }

            // Drops a leading zero that is not followed by the point, so "01.5" becomes "1.5".
            // This is the only rewrite here that does not move the cursor to the end.
            if(s.toString().startsWith("0")&&!s.toString().startsWith("0.")){
                et.setText(s?.drop(1))
                return
            }
            if(s.toString().startsWith(".")){
                et.setText("0"+s)
                et.setSelection(et.text.length)
                return
            }
            // When there is more than one point, the first is removed, so "1.2.3" becomes "12.3".
            if(s.toString().split(".").size>2){
                et.setText(s.toString().replaceFirst(".",""))
                et.setSelection(et.text.length)
                return
            }
            // Keeps at most two fraction digits, so "1.234" becomes "1.23". A three-character
            // fraction ending in "%", such as "1.25%", is kept.
            if(s.toString().split(".")[1].length>2) {

                if(s.toString().split(".")[1].length<4&&s!!.toString().endsWith("%"))
                    return
                et.setText(s?.dropLast(1))
                et.setSelection(et.text.length)
                return
            }

            return

        }else{
            // Integer input drops a leading zero once it has another character, so "05" becomes
            // "5" and a lone "0" stays.
            if(s.toString().length>1&&s.toString().startsWith("0")){
                et.setText(s?.drop(1))
                et.setSelection(et.text.length)
                return
            }
        }

    }

    /**
     * Opens the image picker with request code 10003. onActivityResult turns its selection into
     * the upload chain.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            var intent = Intent(this@SZReport2Activity, ImageGridActivity::class.java)
            startActivityForResult(intent!!, 10003)
        }
    }

    /**
     * Images upload one at a time. Each upload starts only after the previous callback, so uploads
     * never overlap and successful paths land in imglist in selection order. A failed item is
     * skipped and the next one is tried. The adapter is refreshed once the last item is done.
     */
    fun addIMG(list: List<ImageItem>, index: Int){
        // Requires index < list.size. Callers start at 0 and move on only while index + 1 <
        // list.size.
        var file = FileUtils.getFile(getActivity(),list!!.get(index).uri)
        Api.uploadIMG(token, file,object :StringDialogCallback(getActivity()){
            override fun onResponse(response: String?, id: Int) {
                if (response!=null&&JSONObject(response).optInt("code") == 200)
                {
                    var bean = Gson().fromJson(response,IMGBean::class.java)
                    // Appends to the existing list without clearing it, so later selections add to
                    // the photos already uploaded.
                    imglist.add(bean.data.path)

                    if (index + 1 < list.size) {//递归上传下一张
                        addIMG(list, index + 1);
                    } else {
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }
                }else
                {
                    // A rejected upload shows the server's msg, and then the chain continues
                    // exactly as on success, without a path.
                    ToastUtil.toast(
                            getActivity(),
                            JSONObject(response).optString("msg")
                    )
                    if (index + 1 < list.size) {//递归上传下一张
                        addIMG(list, index + 1);
                    } else {
                        mAdapter?.setList(imglist)
                        mAdapter?.notifyDataSetChanged()
                    }

                }

            }

            // A transport failure skips this item silently, in the same way.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                if (index + 1 < list.size) {//递归上传下一张
                    addIMG(list, index + 1);
                } else {
                    mAdapter?.setList(imglist)
                    mAdapter?.notifyDataSetChanged()
                }

            }

        })
    }

    /**
     * Stops at the first failed check in checkNull. Otherwise it builds the JSON body from the
     * form and posts it with saveGrowthMonitor2.
     */
    private fun addReport() {

        if (checkNull())
            return
        // Joins the paths with commas, giving the format that initView splits. For example, ["a",
        // "b", "c"] becomes "a,b,c".
        var imgUrl = ""
        for (i in imglist.indices)
        {
            if (i>0)
            {
                imgUrl += "," + imglist[i]
            }else
            {
                imgUrl += imglist[i]
            }

        }
        var jsonObject: JSONObject = JSONObject()
        jsonObject.put("growthUrl", imgUrl)
        jsonObject.put("parcelCode", findViewById<TextView>(R.id.tv_massif_code).text.toString())
        // Only an edit sends the record id. The add modes post without an "id" key.
        if (type!=null&&type == TYPE_EDIT) {
            jsonObject.put("id", listBean?.id.toString())
        }

        jsonObject.put("pestSituation", findViewById<TextView>(R.id.tv_state).text.toString())
        jsonObject.put("plantHeight", findViewById<EditText>(R.id.et_height).text.toString())
        jsonObject.put("plantEffectiveNum", findViewById<EditText>(R.id.et_num).text.toString())
        jsonObject.put("plantSectionNum", findViewById<EditText>(R.id.et_jie_num).text.toString())
        jsonObject.put("pressSeason", findViewById<TextView>(R.id.tv_pressing_season).text.toString())
        // The date keys are omitted, not sent empty, when no date was picked.
        if (!findViewById<TextView>(R.id.tv_sow_time).text.isNullOrBlank())
            jsonObject.put("plantDate", findViewById<TextView>(R.id.tv_sow_time).text.toString())
        if (!findViewById<TextView>(R.id.tv_harvest_time).text.isNullOrBlank())
            jsonObject.put("stimatedHarvestDate", findViewById<TextView>(R.id.tv_harvest_time).text.toString())



        var tv_parcel_extra_info = findViewById<TextView>(R.id.tv_parcel_extra_info)

        // The tag is set from listBean in edit or read-only mode, or by the picker. If it is null,
        // both parcel-info keys are left out.
        if(tv_parcel_extra_info.tag != null)
        {
            jsonObject.put("parcelInformation", tv_parcel_extra_info.tag.toString())//地块从属信息 获取tag
            jsonObject.put("parcelInformationName", tv_parcel_extra_info.text.toString())//地块从属信息 获取text

        }


        Api.saveGrowthMonitor2(token, jsonObject.toString(),  object :StringDialogCallback(getActivity()){

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse"+response)
                // On code 200 the screen closes. The msg toast below runs for success and failure
                // alike.
                if (response!=null&&JSONObject(response).optInt("code") == 200) {
                    finish()
                }
                    ToastUtil.toast(
                            getActivity(),
                            JSONObject(response).optString("msg")
                    )



            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                toast("提交失败")
            }

        })

    }

    /**
     * Returns true after toasting about the first empty required field. The checks run in this
     * order: season, parcel code, plant count, node count, height, pest state, photos. The dates
     * and parcel info are optional, and only emptiness is checked, not format.
     */
    private fun checkNull(): Boolean {
        var pressSeason = findViewById<TextView>(R.id.tv_pressing_season).text.toString()//榨季
        if(pressSeason.isEmpty())
        {
            toast("请选择榨季")
            return  true
        }

        var code = findViewById<TextView>(R.id.tv_massif_code).text.toString()//地块编号
        if(code.isEmpty())
        {
            toast("请选择地块")
            return  true
        }
        var num = findViewById<EditText>(R.id.et_num).text.toString()//甘蔗有效株数（株/亩）
        if(num.isEmpty())
        {
            toast("请填写甘蔗有效株数")
            return  true
        }
        var jieNum = findViewById<EditText>(R.id.et_jie_num).text.toString()//苗株节数（节）
        if(jieNum.isEmpty())
        {
            toast("请填写苗株节数")
            return  true
        }
        var height = findViewById<EditText>(R.id.et_height).text.toString()//苗株高度
        if(height.isEmpty())
        {
            toast("请填写苗株高度")
            return  true
        }

        var state = findViewById<TextView>(R.id.tv_state).text.toString()//甘蔗虫害情况
        if(state.isEmpty())
        {
            toast("请选择甘蔗虫害情况")
            return  true
        }
        // Requires at least one uploaded path. Photos that are picked but fail to upload do not
        // count.
        if(imglist.isEmpty()||imglist.size<1)
        {
            toast("请选择甘蔗生长图片")
            return  true
        }
        return false
    }

    /**
     * Handles two separate results: a photo selection that starts the uploads, and a parcel choice
     * that refills the parcel fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1004 and ImagePicker.EXTRA_RESULT_ITEMS are the result code and extra that the image picker
        // returns. Only a non-null intent starts the upload chain, beginning at index 0.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            if (data != null && requestCode == 10003) {
                var list =
                    data!!.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Starts the sequential upload at the first selected item.
                addIMG(list,0)

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }

        // 选择不同地块
        if (resultCode == Activity.RESULT_OK && requestCode== CHOOSE_MASSIF) {
            // If the result carries no bean, the fields keep their current text. addReport sends
            // only the parcel code text, not the bean itself.
            massifBean = data?.getSerializableExtra("massifBean") as MassifListBean.DataBean.RecordsBean?
            if (massifBean!=null) {
                findViewById<TextView>(R.id.tv_massif_code).text = massifBean!!.parcelCode
                findViewById<TextView>(R.id.tv_address).text = massifBean!!.fullArea
                findViewById<TextView>(R.id.tv_farmer_name).text = massifBean!!.farmersName
                findViewById<TextView>(R.id.tv_breed).text = massifBean!!.varieties
            }



        }
    }

}
