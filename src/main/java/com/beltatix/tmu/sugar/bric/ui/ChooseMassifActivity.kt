/*
 * Shows a paged, searchable list of the user's plots and returns the tapped one to the caller.
 * updateUI is the single path for first load, pull-to-refresh, search and load-more. It sets
 * pageNum, asks Api.getMassifList for that page with the trimmed search text, then clears or
 * appends list and turns paging on or off. pageNum, isRefresh and list are shared between each
 * request and its callbacks. On error or a failed reply during load-more, pageNum is rolled back
 * so the next load-more asks for the same page again.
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
import com.beltatix.tmu.sugar.bric.adapter.PickMassifAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_choose_list.*

import okhttp3.Call

import org.json.JSONObject

/**
 * 选择地块 for a new report: the user's plots, ten a page, filtered by the farmer name typed in the
 * search box; a tap returns the plot as "massifBean" with RESULT_OK.
 */
class ChooseMassifActivity : BricBaseActivity() {

    /**
     * Read from the "token" extra and sent with every list request; null if the caller gave none.
     */
    private var token: String? = null
    private val list = ArrayList<MassifListBean.DataBean.RecordsBean>()
    private var adapter: PickMassifAdapter<String, BaseViewHolder>? = null
    /**
     * Page last requested; a refresh resets it to 1.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Written by each updateUI call and read in onResponse to choose between replacing and
     * appending rows.
     */
    private var isRefresh = true

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_choose_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        tv_title.text = "选择地块"
        et_search.hint = "请输入蔗农姓名"

        ivBack.clickWithTrigger { finish() }
        tv_search.clickWithTrigger { updateUI(true) }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updateUI(true)
                }
                // Returning false leaves the keyboard's own handling of the action in place after
                // the search starts.
                return false
            }
        })
        refreshLayout.setOnRefreshListener { updateUI(true) }

        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = PickMassifAdapter(R.layout.item_pick_massif, list)
        recyclerview.adapter = adapter
        adapter?.loadMoreModule?.enableLoadMoreEndClick = false
        adapter?.loadMoreModule?.setOnLoadMoreListener { updateUI(false) }
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.currentSelection = position
            // list is the adapter's own data, so list[position] is exactly the row the user
            // tapped.
            setResult(RESULT_OK, Intent().putExtra("massifBean", list[position]))
            finish()
        }

        updateUI(true)
    }

    /**
     * A refresh starts again at page 1; otherwise the next page is appended.
     */
    private fun updateUI(refresh: Boolean) {
        isRefresh = refresh
        if (refresh) {
            pageNum = 1
            // A refresh turns paging back on, since an earlier query may have reached its total
            // and switched it off.
            adapter?.loadMoreModule?.isEnableLoadMore = true
        } else {
            // After pages 1 and 2 are held, a load-more asks for page 3.
            pageNum += 1
        }
        // The trimmed search text filters by farmer name, so an empty box sends an empty string;
        // the fixed "0" and the five nulls are the remaining filters.
        Api.getMassifList(token, et_search.text.toString().trim(), "0", pageNum.toString(), pageSize.toString(),
            null, null, null, null, null, object : StringDialogCallback(this) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    AppLog.e("onError$e")
                    // Undo the increment so a retried load-more asks for the same page; a refresh
                    // is already at page 1.
                    if (!refresh) pageNum -= 1
                    adapter?.loadMoreModule?.loadMoreFail()
                    refreshLayout.isRefreshing = false
                }

                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("getMassifList$response")
                    refreshLayout.isRefreshing = false
                    adapter?.loadMoreModule?.loadMoreComplete()
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        val bean = Gson().fromJson(response, MassifListBean::class.java)
                        if (isRefresh) {
                            list.clear()
                        }
                        bean?.data?.records?.let { list.addAll(it) }
                        // With a total of 23, list holds 20 after page 2 and paging stays on;
                        // after page 3 it holds 23 and paging stops.
                        adapter?.notifyDataSetChanged()
                        // Paging stops once every plot the server counts is held.
                        adapter?.loadMoreModule?.isEnableLoadMore = list.size < (bean?.data?.total ?: 0)
                    } else {
                        if (!refresh) pageNum -= 1
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    // Runs after both branches, so a failed request leaves the rows already held
                    // on screen and the empty view hidden.
                    empty_view.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }
}
