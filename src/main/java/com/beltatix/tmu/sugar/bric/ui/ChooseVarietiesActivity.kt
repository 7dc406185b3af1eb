/*
 * Search, the keyboard's search key and pull-to-refresh all call getData, which sends the trimmed
 * search text with the token. Each successful reply replaces the contents of the one list the
 * adapter holds. The empty view is updated after every reply, though not after an error.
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
import com.beltatix.tmu.sugar.bric.adapter.ChooseVarietiesAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.VarietiesBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_choose_list.*

import okhttp3.Call

import org.json.JSONObject

/**
 * 选择品种: lists the sugar-cane varieties of the dictionary that match the search text; a tap
 * returns its name as "varietiesName" with RESULT_OK.
 */
class ChooseVarietiesActivity : BricBaseActivity() {

    private var token: String? = null
    /**
     * The adapter is built on this same list object, so the rows follow when it is cleared and
     * refilled, and a click position indexes it directly.
     */
    private val list = ArrayList<VarietiesBean.DataBean>()
    private var adapter: ChooseVarietiesAdapter<String, BaseViewHolder>? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_choose_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        tv_title.text = "选择品种"
        et_search.hint = "请输入品种名称"

        ivBack.clickWithTrigger { finish() }
        tv_search.clickWithTrigger { getData() }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData()
                }
                // Returning false reports the action as unhandled, so the editor's default
                // handling still runs after the search starts.
                return false
            }
        })
        refreshLayout.setOnRefreshListener { getData() }

        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ChooseVarietiesAdapter(R.layout.item_choose_varieties, list)
        recyclerview.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent().putExtra("varietiesName", list[position].valuename))
            finish()
        }

        // First load uses whatever the field holds, which is empty at start since only a hint is
        // set.
        getData()
    }

    private fun getData() {
        Api.searchVarieties(token, et_search.text.toString().trim(), object : StringDialogCallback(this) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError$e")
                // An error only stops the refresh spinner; the rows and the empty view stay as
                // they were.
                refreshLayout.isRefreshing = false
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("searchVarieties$response")
                refreshLayout.isRefreshing = false
                // Only code 200 replaces the rows; any other code keeps the previous rows and
                // shows the server's msg.
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val bean = Gson().fromJson(response, VarietiesBean::class.java)
                    list.clear()
                    // A success with null data leaves the list empty, so the empty view appears
                    // below.
                    bean?.data?.let { list.addAll(it) }
                    adapter?.notifyDataSetChanged()
                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
                empty_view.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
