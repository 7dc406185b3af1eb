/*
 * Shows the sugar factories that Api.searchSugarFactryName returns for the current search text and
 * returns the tapped one to the caller. getData is the single path for first load, the search
 * button, keyboard search and pull-to-refresh. Each reply replaces list as a whole, with no
 * paging, and resets the adapter's selection. The shown rows and the returned object both come
 * from list, so they stay in step.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.ChooseFactoryAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.FactoryBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_choose_list.*

import okhttp3.Call

import org.json.JSONObject

/**
 * 选择制糖企业: lists the factories whose name matches the search text; a tap returns the factory
 * as "factoryBean" with RESULT_OK.
 */
class ChooseSugarFactoryActivity : BricBaseActivity() {

    /**
     * Read from the "token" extra and sent with each search.
     */
    private var token: String? = null
    private val list = ArrayList<FactoryBean.DataBean>()
    /**
     * Built on list, so rows change only by refilling list and then calling notifyDataSetChanged.
     */
    private var adapter: ChooseFactoryAdapter<String, BaseViewHolder>? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_choose_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        tv_title.text = "选择制糖企业"
        et_search.hint = "请输入制糖企业名称"

        ivBack.clickWithTrigger { finish() }
        tv_search.clickWithTrigger { getData() }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData()
                }
                return false
            }
        })
        refreshLayout.setOnRefreshListener { getData() }

        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ChooseFactoryAdapter(R.layout.item_choose_factory, list)
        recyclerview.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.current_selection = position
            // list is the adapter's own data, so the factory returned is the row the user tapped;
            // the selection is stored before the screen closes.
            setResult(RESULT_OK, Intent().putExtra("factoryBean", list[position]))
            finish()
        }

        getData()
    }

    /**
     * An empty search text asks for every factory.
     */
    private fun getData() {
        Api.searchSugarFactryName(token, et_search.text.toString().trim(), object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
                // An error only stops the refresh spinner; the previous rows stay as they were.
                refreshLayout.isRefreshing = false
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("searchSugarFactryName$response")
                refreshLayout.isRefreshing = false
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val bean = Gson().fromJson(response, FactoryBean::class.java)
                    // Each reply replaces the whole list: a new search that now matches 3
                    // factories after a 12-row result leaves exactly 3 rows.
                    list.clear()
                    bean?.data?.let { list.addAll(it) }
                    // -1 clears the old selection, since positions from the previous result no
                    // longer point at the same factories.
                    adapter?.current_selection = -1
                    adapter?.notifyDataSetChanged()
                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
                // Checked after both branches, so a failed search keeps showing whatever list held
                // before.
                empty_view.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
