/*
 * Shows a paged, pull-to-refresh list of massif records, fetched with the token passed in the
 * launching intent, and sends each tapped row to a detail or edit screen based on its audit
 * status. initView stores the token and wires the listeners and adapter once. onResume then resets
 * to page one and reloads every time the screen comes to the foreground, including first launch.
 * The refresh listener resets pageNum and the load-more listener increments it before calling
 * initData. The shared list backs the adapter, so responses change it in place and then notify.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDLocation
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.MassifListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseMapActivity
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_massif_manage.*

import okhttp3.Call

import org.json.JSONObject

class MassifManageActivity : BricBaseMapActivity() {
    /**
     * One-based page index, sent to the API as a string together with pageSize.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var context: Activity? = null
    var adapter: MassifListAdapter<MassifListBean.DataBean.RecordsBean, BaseViewHolder>? = null
    val list = ArrayList<MassifListBean.DataBean.RecordsBean>()

    var token: String? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_massif_manage
    }


    override fun initView(savedInstanceState: Bundle?) {
        // May be null if the extra is absent; it is passed unchanged to the list request and to
        // every screen opened from here.
        token = intent.getStringExtra("token")
        context = this
        initLinstener()
    }

    /**
     * isReFresh true replaces the list contents, and false appends the fetched page to what is
     * already loaded.
     */
    private fun initData(isReFresh: Boolean) {
        Api.getMassifList(
            token,
            null,
            "0",
            pageNum.toString(),
            pageSize.toString(),
            null,
            null,
            null,
            null,
            null,
            object : StringDialogCallback(this@MassifManageActivity) {
                override fun onError(call: Call, e: Exception, position: Int) {
                    // Undo the increment made by the load-more listener so the next attempt asks
                    // for the same page again; a refresh already set pageNum to 1, so it is left
                    // alone.
                    if (!isReFresh && pageNum > 1) {
                        pageNum -= 1
                    }
                    adapter?.loadMoreModule?.loadMoreFail()
                    refresh_layout.isRefreshing = false
                }

                override fun onResponse(response: String?, position: Int) {
                    adapter?.loadMoreModule?.loadMoreComplete()
                    refresh_layout.isRefreshing = false
                    // Only a code of 200 counts as success; any other response shows its msg field
                    // as a toast.
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        val res =
                            Gson().fromJson(response, MassifListBean::class.java)
                        res?.data?.records?.let {
                            if (isReFresh) {
                                list.clear()
                            }
                            list.addAll(it)
                        }
                        // Hide the list area entirely when nothing has been loaded.
                        refresh_layout.visibility =
                            if (list.size > 0) View.VISIBLE else View.GONE
                        adapter?.notifyDataSetChanged()
                        // Load more stays on only while fewer rows are held than the server total:
                        // with total 23 and page size 10, after two pages the list holds 20 < 23,
                        // so it stays on, and after the third it holds 23 and turns off.
                        adapter?.loadMoreModule?.isEnableLoadMore = list.size < res?.data?.total!!

                    } else
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))

                }
            })

    }

    private fun initLinstener() {
        ivBack.clickWithTrigger {
            finish()
        }
        tv_commit.clickWithTrigger {
            // Adding a massif requires fine location permission; the add screen opens with type 0
            // only once it is granted.
            requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), object : permissionCallback() {
                    override fun permissionGetCallback() {
                        startActivity(
                            Intent(
                                this@MassifManageActivity,
                                AddMassifActivity::class.java
                            )
                                .putExtra("token", token)
                                .putExtra("type",0)
                                .putExtra("identity", "72")
                        )
                    }
                })
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MassifListAdapter<MassifListBean.DataBean.RecordsBean, BaseViewHolder>(
            R.layout.item_massif,
            list
        )
        refresh_layout.setOnRefreshListener {
            pageNum = 1
            initData(true)
        }
        adapter?.loadMoreModule?.enableLoadMoreEndClick = false
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            pageNum += 1
            initData(false)
        }

        (adapter as MassifListAdapter<*, *>).setOnItemClickListener { adapter, view, position ->
            when (list[position].auditStatus) {
                // Statuses 1, 3 and 4 open the detail screen, 0 and 2 reopen the add screen with
                // type 1 and the record id, and any other status ignores the tap.
                1, 3, 4 -> {startActivity(
                    Intent(
                        this@MassifManageActivity,
                        MassifDetailActivity::class.java
                    )
                        .putExtra("massifId", list[position]?.id.toString())
                        .putExtra("identity", "72")
                        .putExtra("token", token)
                )
                }

                0, 2 -> startActivity(
                    Intent(this@MassifManageActivity, AddMassifActivity::class.java)
                        .putExtra("massifId", list[position]?.id.toString())
                        .putExtra("type", 1)
                        .putExtra("token", token)
                )
            }
        }

        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Re-enable load more, since a previous load may have turned it off at the end of the
        // data, then reload page one so changes made in child screens appear on return.
        adapter?.loadMoreModule?.isEnableLoadMore = true
        pageNum = 1
        initData(true)
    }

    /**
     * Location updates from the base map activity are not used here.
     */
    override fun onReceiveLocationCallBack(location: BDLocation?) {
    }

}
