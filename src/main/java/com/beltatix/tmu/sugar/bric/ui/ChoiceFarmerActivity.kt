/*
 * Lets the user pick one farmer from a server search, filtered by a four-level cascading area
 * picker, and returns that farmer to the caller. The selected area at each level lives in the tag
 * of tv_city, tv_city1, tv_city2 and tv_city3. getData sends the search text and those four ids to
 * Api.searchFarmerName and refills `list`. Tapping a level header sets `type` and loads that
 * level's children; CityDataCallback then fills `mAdapter` and the matching level list. Picking an
 * area writes the tag, clears deeper levels and searches again; commit returns the chosen row as
 * "farmerBean".
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.ChoiceFarmerdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.FarmerBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils

import kotlinx.android.synthetic.main.activity_choice_farmer.*

import okhttp3.Call

import org.json.JSONObject

//选择蔗农
class ChoiceFarmerActivity : BricBaseActivity() {

    /**
     * Read from the launching intent's "token" extra and passed unchanged, possibly null, to every
     * farmer search.
     */
    private var token: String? = null
    private lateinit var context: Activity

    override fun beforeInit() {
        super.beforeInit()
        // initView later passes a different keyboard mode to ImmersionBar, so this is not the only
        // soft-input setting applied.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_choice_farmer
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        this.context = this

        ImmersionBar.with(context).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init();

        // Listeners and the farmer-list adapter are created before the first search, so the
        // response has an adapter to notify.
        initLinstener()

        initRecyclerView()
        getData()

    }

    private fun initRecyclerView() {
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAddressAdapter(this)
        rv.adapter = mAdapter
        // `type` names the level the picker is showing. The chosen item goes into that level's tag
        // and text, and every deeper level goes back to its placeholder with a null tag, so no
        // stale child id reaches the search. For example, choosing a county clears the town and
        // village tags, and getData then sends the city and county ids with nulls for the rest.
        mAdapter!!.setOnItemClickListener { _, _view, position ->
            when (type) {
                TYPE_CITY -> {
                    // `position` indexes the level list stored by CityDataCallback, which holds
                    // the same items as the picker, so position 0 is the prepended entry with id
                    // -1.
                    tv_city.tag = cities?.get(position)
                    tv_city.text = cities?.get(position)?.name
                    tv_city1.tag = null
                    tv_city2.tag = null
                    tv_city3.tag = null

                    tv_city1.text = "区"
                    tv_city2.text = "乡镇"
                    tv_city3.text = "村"
                }
                TYPE_COUNTRY -> {
                    tv_city1.tag = counties?.get(position)
                    tv_city1.text = counties?.get(position)?.name
                    tv_city2.tag = null
                    tv_city3.tag = null

                    tv_city2.text = "乡镇"
                    tv_city3.text = "村"
                }
                TYPE_TOWN -> {
                    tv_city2.tag = towns?.get(position)
                    tv_city2.text = towns?.get(position)?.name
                    tv_city3.tag = null

                    tv_city3.text = "村"
                }
                TYPE_VILLAGE -> {
                    tv_city3.tag = villages?.get(position)
                    tv_city3.text = villages?.get(position)?.name
                }
            }
            // After a pick, the picker closes, every arrow resets, the farmer selection is cleared
            // (-1 means none) and the search reruns with the new area filter.
            type = TYPE_NULL
            ll_picker_list.visibility = View.GONE

            iv_city.setImageResource(R.mipmap.xl_black)
            iv_city1.setImageResource(R.mipmap.xl_black)
            iv_city2.setImageResource(R.mipmap.xl_black)
            iv_city3.setImageResource(R.mipmap.xl_black)
            adapter?.current_selection = -1
            getData()

        }
    }

    /**
     * Shared with CityDataCallback, which replaces its items when area data arrives.
     */
    internal var mAdapter: MyAddressAdapter? = null


    /**
     * Holds one of the TYPE_ constants, and TYPE_NULL while the picker is closed. CityDataCallback
     * reads it to choose which level list to fill, and MyAddressAdapter reads it to mark the
     * selected row.
     */
    internal var type: Int = 0

    /**
     * One list per level; loading a higher level sets the lower ones back to null.
     */
    internal var cities: List<SSQItem>? = null
    internal var counties: List<SSQItem>? = null
    internal var towns: List<SSQItem>? = null
    internal var villages: List<SSQItem>? = null

    private fun getData() {

        // Each area argument is the tag item's id as a string, or null when that level has no
        // pick; choosing the prepended entry sends "-1".
        Api.searchFarmerName(token,
            et_search.text.toString(),
            (tv_city.tag as? SSQItem)?.id?.toString(),
            (tv_city1.tag as? SSQItem)?.id?.toString(),
            (tv_city2.tag as? SSQItem)?.id?.toString(),
            (tv_city3.tag as? SSQItem)?.id?.toString(), object : StringDialogCallback(this) {
                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse" + response)
                    var json = JSONObject(response!!)
                    // On code 200 the whole list is replaced by `data`; otherwise the server's
                    // "msg" is shown. `response!!` throws on a null body.
                    if (json.optInt("code") == 200) {
                        list.clear()
                        var bean = Gson().fromJson(response, FarmerBean::class.java)
                        list.addAll(bean.data)
                        adapter?.notifyDataSetChanged()
                    } else {
                        toast(JSONObject(response).optString("msg"))
                    }

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    AppLog.e("onError" + e)
                    toast("网络请求失败，请重试")
                }

            });
    }

    private fun initLinstener() {

        iv_back.clickWithTrigger {
            finish()
        }
        tv_back.clickWithTrigger {
            finish()
        }

        // `current_selection` indexes `list`, with -1 meaning nothing is chosen. The size check
        // guards against a later search having shortened the list. The chosen DataBean is returned
        // under "farmerBean" with RESULT_OK.
        tv_commit.clickWithTrigger {
            val intent = Intent()
            if (adapter?.current_selection != -1 && adapter?.current_selection!! < list.size) {
                intent.putExtra("farmerBean", list[adapter?.current_selection!!])
                setResult(RESULT_OK, intent)
                finish()
            } else {
                ToastUtil.longToast(activity, "请选择蔗农")
            }
        }

        //搜索蔗农
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the search action triggers a search; returning false leaves the editor's own
            // handling of the action in place.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFarmer()
                }
                return false
            }

        })
        // The button refuses empty text, while the keyboard search action calls searchFarmer
        // directly.
        tv_search.clickWithTrigger {
            if (et_search.text.toString().isNullOrEmpty()) {
                ToastUtil.toast(activity, "请输入搜索内容")
                return@clickWithTrigger
            } else {
                searchFarmer()
            }
        }

        //初始化蔗农列表
        recyclerview.layoutManager = LinearLayoutManager(activity)
        adapter =
            ChoiceFarmerdapter<String, BaseViewHolder>(R.layout.item_choice_farmer, list)
        recyclerview.adapter = adapter
        (adapter as ChoiceFarmerdapter<*, *>).setOnItemClickListener { adapter, view, position ->
            this@ChoiceFarmerActivity.adapter?.current_selection = position
            this@ChoiceFarmerActivity.adapter?.notifyDataSetChanged()
        }



        // Tapping the level already shown toggles the picker, and any other level opens it. The
        // arrow icon is chosen after the visibility has been updated. The area request runs on
        // every tap, including a tap that closes the picker.
        ll_city.clickWithTrigger {
            ll_picker_list.visibility =
                if (type == TYPE_CITY) {
                    if (ll_picker_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else {
                    View.VISIBLE
                }
            iv_city.setImageResource(
                if (type == TYPE_CITY) {
                    if (ll_picker_list.visibility == View.VISIBLE) R.mipmap.xl_black else R.mipmap.sl_black
                } else {
                    R.mipmap.sl_black
                }
            )

            type = TYPE_CITY
            getCityData(45)
        }
        ll_city1.clickWithTrigger {
            ll_picker_list.visibility =
                if (type == TYPE_COUNTRY) {
                    if (ll_picker_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else {
                    View.VISIBLE
                }

            iv_city1.setImageResource(
                if (type == TYPE_COUNTRY) {
                    if (ll_picker_list.visibility == View.VISIBLE) R.mipmap.xl_black else R.mipmap.sl_black
                } else {
                    R.mipmap.sl_black
                }
            )

            type = TYPE_COUNTRY
            // The parent is the chosen city's id, or -1 when no city is set.
            getCityData((tv_city.tag as? SSQItem)?.id ?: -1)
        }
        ll_city2.clickWithTrigger {
            ll_picker_list.visibility =
                if (type == TYPE_TOWN) {
                    if (ll_picker_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else {
                    View.VISIBLE
                }

            iv_city2.setImageResource(
                if (type == TYPE_TOWN) {
                    if (ll_picker_list.visibility == View.VISIBLE) R.mipmap.xl_black else R.mipmap.sl_black
                } else {
                    R.mipmap.sl_black
                }
            )
            type = TYPE_TOWN
            getCityData((tv_city1.tag as? SSQItem)?.id ?: -1)
        }
        ll_city3.clickWithTrigger {
            ll_picker_list.visibility =
                if (type == TYPE_VILLAGE) {
                    if (ll_picker_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else {
                    View.VISIBLE
                }
            iv_city3.setImageResource(
                if (type == TYPE_VILLAGE) {
                    if (ll_picker_list.visibility == View.VISIBLE) R.mipmap.xl_black else R.mipmap.sl_black
                } else {
                    R.mipmap.sl_black
                }
            )
            type = TYPE_VILLAGE
            getCityData((tv_city2.tag as? SSQItem)?.id ?: -1)
        }

        // Tapping the picker backdrop closes it and resets the arrows and `type`; the area
        // selections are left unchanged.
        ll_picker_list.clickWithTrigger {
            ll_picker_list.visibility = View.GONE
            iv_city.setImageResource(R.mipmap.xl_black)
            iv_city1.setImageResource(R.mipmap.xl_black)
            iv_city2.setImageResource(R.mipmap.xl_black)
            iv_city3.setImageResource(R.mipmap.xl_black)
            type = TYPE_NULL
        }
    }


    /**
     * The response goes to CityDataCallback, which reads `type` when the response arrives, not
     * when the request is made.
     */
    private fun getCityData(pid: Long) {
        val params = HashMap<String, String>(2)
        params["type"] = "1"
        params["pid"] = pid.toString()
        OkHttpUtils.get()
            .url("https://203.0.113.1:28682/api/config/getArea")
            .params(params)
            .build()
            .execute(CityDataCallback(this, pid, context))
    }

    /**
     * A refresh resets pageNum to 1 and any other call increments it; either way the search
     * reruns.
     */
    private fun updateUI(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            pageNum = 1
            getData()
        } else {
            pageNum++
            getData()
        }

    }

    /**
     * Clears the farmer selection before rerunning the search, so the old index cannot point into
     * the new list.
     */
    private fun searchFarmer() {
        if (et_search.text.toString().isNullOrEmpty()) {
            toast("请输入蔗农姓名查询")
        }
        adapter?.current_selection = -1
        getData()
    }

    /**
     * Backs the farmer adapter; each successful search replaces its contents.
     */
    private var list = ArrayList<FarmerBean.DataBean>()
    private var adapter: ChoiceFarmerdapter<String, BaseViewHolder>? = null
    private var pageNum = 1
    private var pageSize = 10
    private var isRefresh: Boolean = true

    /**
     * Levels of the area picker; TYPE_NULL means no level is open.
     */
    companion object {
        const val TYPE_NULL = 0
        const val TYPE_CITY = 1
        const val TYPE_COUNTRY = 2
        const val TYPE_TOWN = 3
        const val TYPE_VILLAGE = 4
    }

    inner class MyAddressAdapter(context: Context) :
        BaseQuickAdapter<SSQItem, BaseViewHolder>(R.layout.item_address_picker) {

        /**
         * The selected item is the header tag for the current `type`. The row whose id matches it
         * gets the check icon, blue text and fake bold. For example, with TYPE_TOWN and
         * tv_city2.tag id 7, only the row with id 7 is highlighted. When no pick exists, `select`
         * is null, so no row matches.
         */
        override fun convert(helper: BaseViewHolder, ssq: SSQItem) {
            (helper.getView<TextView>(R.id.tv_title)).apply {
                gravity = Gravity.LEFT
                text = ssq?.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                val select = when (type) {
                    TYPE_CITY -> tv_city.tag as? SSQItem
                    TYPE_COUNTRY -> tv_city1.tag as? SSQItem
                    TYPE_TOWN -> tv_city2.tag as? SSQItem
                    TYPE_VILLAGE -> tv_city3.tag as? SSQItem
                    else -> null
                }
                //右侧的勾的显示
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (ssq?.id == select?.id) R.mipmap.sel_blue else 0,
                    0
                )
                val padding = context.resources.getDimension(R.dimen.activity_content_padding).toInt()
                // Vertical padding is two thirds of the horizontal padding; a 15px dimension gives
                // 10px.
                val tenPadding = (padding * 2 / 3f).toInt()
                setPadding(padding, tenPadding, padding, tenPadding)
                setTag(R.id.view_tag, ssq)


                //字体颜色的显示
                setTextColor(
                    if (ssq?.id == select?.id) {
                        context.resources.getColor(R.color.blue_1681D8)
                    } else {
                        context.resources.getColor(R.color.gray_333333)
                    }
                )
                paint.isFakeBoldText = ssq?.id == (select?.id ?: null)

            }
        }
    }

    /**
     * Gson target for the area response; `isSuccess` is true only for code 200.
     */
    class AddressBean {

        var msg: String? = null
        var code: Int = 0
        var data: ArrayList<SSQItem>? = null

        val isSuccess: Boolean
            get() = code == 200


    }

    /**
     * Area node with its own id and parent id; the prepended entry uses id -1.
     */
    class SSQItem {
        var id: Long = 0L
        var pid: Long = 0L
        var name: String? = null
        var selected = false

        constructor()
        constructor(id: Long, pid: Long, name: String?) {
            this.id = id
            this.pid = pid
            this.name = name
        }

        constructor(id: Long, pid: Long, name: String?, selected: Boolean) {
            this.id = id
            this.pid = pid
            this.name = name
            this.selected = selected
        }
    }

}
