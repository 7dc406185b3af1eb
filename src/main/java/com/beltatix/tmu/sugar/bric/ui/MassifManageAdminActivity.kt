package com.beltatix.tmu.sugar.bric.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.zhy.http.okhttp.OkHttpUtils

import kotlinx.android.synthetic.main.activity_massif_manage_admin.*

import okhttp3.Call

/**
 * 地块管理 for farmers, factories, district and service admins and village committees: one
 * MassifListFragment per audit tab, a farmer-name search and a 市/区/乡镇/村 filter. The fragments
 * read the filter from the tags of tv_city..tv_city3 (an SSQItem each, or null).
 */
class MassifManageAdminActivity : BricBaseActivity() {

    private var token: String? = null
    private var identity: String? = null

    private val titles = arrayOf("全部", "待确认", "已确认", "已退回", "待认领")
    private val fragments = ArrayList<MassifListFragment>()

    /**
     * Open level of the region panel, one of the TYPE_ constants; TYPE_NULL when it is closed.
     */
    private var type = TYPE_NULL
    private var mAdapter: RegionAdapter? = null
    private var cities: List<SSQItem>? = null
    private var counties: List<SSQItem>? = null
    private var towns: List<SSQItem>? = null
    private var villages: List<SSQItem>? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_massif_manage_admin
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        identity = intent.getStringExtra("identity")
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init()

        // The tab position is the fragment type: 0 all, 1 待确认, 2 已确认, 3 已退回, 4 待认领.
        for (i in titles.indices) {
            fragments.add(MassifListFragment.newInstance(i.toString(), token, identity))
        }
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Every tab is kept alive, so a search or a region pick reaches all of them.
        view_pager.offscreenPageLimit = titles.size - 1
        tab_layout.setupWithViewPager(view_pager)

        initListener()
        initRegionList()
    }

    private fun initListener() {
        ivBack.clickWithTrigger { finish() }
        tv_search.clickWithTrigger { search() }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                return false
            }
        })

        // The city level lists the children of Guangxi (45); each lower level those of the level
        // above, or -1 when that is not picked.
        ll_city.clickWithTrigger { openLevel(TYPE_CITY, 45) }
        ll_city1.clickWithTrigger { openLevel(TYPE_COUNTRY, (tv_city.tag as? SSQItem)?.id ?: -1) }
        ll_city2.clickWithTrigger { openLevel(TYPE_TOWN, (tv_city1.tag as? SSQItem)?.id ?: -1) }
        ll_city3.clickWithTrigger { openLevel(TYPE_VILLAGE, (tv_city2.tag as? SSQItem)?.id ?: -1) }
        ll_picker_list.clickWithTrigger { closePanel() }
    }

    /**
     * Tapping the open level again closes the panel; any other level opens it and loads its list.
     */
    private fun openLevel(level: Int, pid: Long) {
        if (type == level && ll_picker_list.visibility == View.VISIBLE) {
            closePanel()
            return
        }
        closePanel()
        type = level
        ll_picker_list.visibility = View.VISIBLE
        arrowOf(level).setImageResource(R.mipmap.sl_black)
        getCityData(pid)
    }

    private fun closePanel() {
        type = TYPE_NULL
        ll_picker_list.visibility = View.GONE
        iv_city.setImageResource(R.mipmap.xl_black)
        iv_city1.setImageResource(R.mipmap.xl_black)
        iv_city2.setImageResource(R.mipmap.xl_black)
        iv_city3.setImageResource(R.mipmap.xl_black)
    }

    private fun arrowOf(level: Int): ImageView = when (level) {
        TYPE_CITY -> iv_city
        TYPE_COUNTRY -> iv_city1
        TYPE_TOWN -> iv_city2
        else -> iv_city3
    }

    private fun initRegionList() {
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter = RegionAdapter()
        rv.adapter = mAdapter
        // A pick is kept in its level's tag and clears the levels below it, so a village of an
        // earlier town is never sent with a new town.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            when (type) {
                TYPE_CITY -> {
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
            closePanel()
            search()
        }
    }

    /**
     * Every level list starts with 全部 (id -1), which the list request leaves out of its query.
     */
    private fun getCityData(pid: Long) {
        val level = type
        val params = HashMap<String, String>(2)
        params["type"] = "1"
        params["pid"] = pid.toString()
        OkHttpUtils.get()
            .url("https://203.0.113.1:28682/api/config/getArea")
            .params(params)
            .build()
            .execute(object : StringDialogCallback(this) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    AppLog.e("onError$e")
                }

                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("getCityList$response")
                    val bean = Gson().fromJson(response, AddressBean::class.java) ?: return
                    if (!bean.isSuccess) {
                        return
                    }
                    val datas = ArrayList<SSQItem>()
                    datas.add(SSQItem(-1, pid, "全部"))
                    bean.data?.let { datas.addAll(it) }
                    when (level) {
                        TYPE_CITY -> cities = datas
                        TYPE_COUNTRY -> counties = datas
                        TYPE_TOWN -> towns = datas
                        TYPE_VILLAGE -> villages = datas
                    }
                    // A reply for a level that is no longer open is kept but not shown.
                    if (level == type) {
                        mAdapter?.setNewInstance(datas)
                    }
                }
            })
    }

    /**
     * Reloads every tab from page 1 with the typed farmer name and the picked region.
     */
    private fun search() {
        val keyword = et_search.text.toString().trim()
        for (fragment in fragments) {
            if (fragment.view != null) {
                fragment.search(keyword)
            }
        }
    }

    inner class RegionAdapter : BaseQuickAdapter<SSQItem, BaseViewHolder>(R.layout.item_address_picker) {

        override fun convert(holder: BaseViewHolder, item: SSQItem) {
            val select = when (type) {
                TYPE_CITY -> tv_city.tag as? SSQItem
                TYPE_COUNTRY -> tv_city1.tag as? SSQItem
                TYPE_TOWN -> tv_city2.tag as? SSQItem
                TYPE_VILLAGE -> tv_city3.tag as? SSQItem
                else -> null
            }
            holder.getView<TextView>(R.id.tv_title).apply {
                gravity = Gravity.LEFT
                text = item.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // The picked item of the open level is ticked and drawn in blue.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (item.id == select?.id) R.mipmap.sel_blue else 0, 0)
                setTextColor(resources.getColor(if (item.id == select?.id) R.color.blue_1681D8 else R.color.gray_333333))
            }
        }
    }

    /**
     * Reply of the area request; code 200 counts as success.
     */
    class AddressBean {
        var msg: String? = null
        var code: Int = 0
        var data: ArrayList<SSQItem>? = null

        val isSuccess: Boolean
            get() = code == 200
    }

    /**
     * Region entry: id is sent as a list filter, pid is the parent it was loaded under.
     */
    class SSQItem {
        var id: Long = 0L
        var pid: Long = 0L
        var name: String? = null

        constructor()
        constructor(id: Long, pid: Long, name: String?) {
            this.id = id
            this.pid = pid
            this.name = name
        }
    }

    companion object {
        const val TYPE_NULL = 0
        const val TYPE_CITY = 1
        const val TYPE_COUNTRY = 2
        const val TYPE_TOWN = 3
        const val TYPE_VILLAGE = 4
    }
}
