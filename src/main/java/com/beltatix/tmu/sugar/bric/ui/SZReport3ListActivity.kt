/*
 * Lists growth-monitoring records for one parcel, one page at a time. From the list the user can
 * add a record, edit or view one in the report screen, or delete one after confirming. initView
 * reads the token, role, parcel code and detail bean from the launching intent, and initLinstener
 * connects the adapter, swipe refresh, load-more, item actions and buttons. Every load goes
 * through updateUI, which sets isRefresh and pageNum before getData fetches a page. The response
 * callback then replaces or extends the shared list that the adapter shows.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.SZ3ReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.SZ3ListBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import java.io.Serializable
import java.util.ArrayList

import okhttp3.Call

import org.json.JSONObject

class SZReport3ListActivity : BricBaseActivity() {
    private var context: Activity? = null
    /**
     * Built over the same list instance, so changes to list only appear on screen after a notify
     * call.
     */
    var adapterSZ: SZ3ReportListAdapter<String, BaseViewHolder>? = null
    var list: ArrayList<SZ3ListBean.DataBean.RecordsBean> = ArrayList()
    var role: String? = null
    var token: String? = null
    var detailBean: MassifDetailBean? = null
    /**
     * Set by updateUI and read in the getData callbacks to choose between replacing and appending,
     * and whether to roll back pageNum.
     */
    private var isRefresh = true
    /**
     * One-based page index sent to the server: reset to 1 on refresh and incremented for each
     * load-more.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var parcelCode: String? = null
    override fun beforeInit() {
        super.beforeInit()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Null when the launcher passed no bean; the commit button then opens the report screen
        // with type 3 instead of 0.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("role")
        parcelCode = intent.getStringExtra("parcelCode")
        context = this
        val tvTitle = findViewById<View>(R.id.tv_title) as TextView
        tvTitle.text = "甘蔗生长监测(三)"
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init()
        initLinstener()
    }

    /**
     * Reloads from page 1 every time the activity comes to the foreground, including the first
     * start after initView.
     */
    override fun onResume() {
        super.onResume()
        updateUI(true)
    }

    private fun getData() {
        Api.gatherGrowthMonitor3(token, parcelCode, pageNum.toString(), pageSize.toString(), object : StringDialogCallback(this@SZReport3ListActivity) {
            override fun onError(call: Call, e: Exception, i: Int) {
                adapterSZ?.loadMoreModule?.loadMoreFail()
                // After a failed load-more, this undoes the increment from updateUI so the next
                // attempt asks for the same page; a failed refresh leaves pageNum at 1.
                if (!isRefresh) pageNum--
                val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                refreshLayout.isRefreshing = false
            }

            override fun onResponse(response: String?, i: Int) {
                val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                refreshLayout.isRefreshing = false
                adapterSZ?.loadMoreModule?.loadMoreComplete()
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val caneDataBean = Gson().fromJson(response, SZ3ListBean::class.java)!!
                    // A refresh replaces the rows, while load-more appends the new page after the
                    // rows already shown.
                    if (isRefresh) {
                        list.clear()
                    }
                    list.addAll(caneDataBean.data.records)
                    if (adapterSZ != null) {
                        adapterSZ!!.notifyDataSetChanged()
                    }
                    // Turns off load-more once every record is held; with total 23 and pageSize 10
                    // the list grows to 10, 20, then 23, and 23 >= 23 stops it until the next
                    // refresh turns it back on.
                    if (list.size >= caneDataBean.data.total) adapterSZ?.loadMoreModule?.isEnableLoadMore = false
                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
                // Runs after both success and an error code, so the empty view matches the list
                // after every response.
                val emptyView = findViewById<ConstraintLayout>(R.id.empty_view)
                emptyView.visibility = if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun initLinstener() {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        adapterSZ = SZ3ReportListAdapter<String, BaseViewHolder>(R.layout.item_report, list)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapterSZ
        adapterSZ?.loadMoreModule?.enableLoadMoreEndClick = false
        // Each scroll to the end of the list requests the next page through updateUI(false).
        adapterSZ?.loadMoreModule?.setOnLoadMoreListener {
            updateUI(false)
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { updateUI(true) }
        adapterSZ?.setOnActionListener(object : SZ3ReportListAdapter.OnActionListener {
            // Edit and detail open the same report screen with the selected record; only type
            // differs, 1 for editing and 2 for viewing.
            override fun onEidt(index: Int) {
                startActivity(Intent(activity, SZReport3Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("listBean", list[index] as Serializable)
                    .putExtra("type", 1)
                )
            }

            override fun onSeeDetail(index: Int) {

                startActivity(Intent(activity, SZReport3Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("listBean", list[index] as Serializable)
                    .putExtra("type", 2)
                )
            }

            override fun onDelete(index: Int) {
                // The record is only deleted when the user taps confirm; cancel just dismisses,
                // and tapping outside cannot close the dialog.
                SuperDialog.init()
                    .setLayoutId(R.layout.dialog_delete_tips)
                    .setConvertListener(object : ViewConvertListener {
                        override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
                            holder.setText(R.id.tv_content, "确认删除?")
                            holder.setOnClickListener(R.id.tv_cancel) { dialog.dismiss() }
                            holder.setOnClickListener(R.id.tv_confirm) {
                                deleteGather(index)
                                dialog.dismiss()
                            }
                        }
                    })
                    .setDimAmount(0.3f)
                    .setOutCancel(false)
                    .show(supportFragmentManager)
            }
        })
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        // Opens the report screen for a new record: type 0 when a detail bean came with the
        // intent, otherwise 3, and the bean is passed either way.
        findViewById<TextView>(R.id.tv_commit).clickWithTrigger {
            startActivity(Intent(activity, SZReport3Activity::class.java)
                .putExtra("token", token)
                .putExtra("identity", role)
                .putExtra("type", if (detailBean == null) 3 else 0)
                .putExtra("detailBean", detailBean as Serializable?))
        }
    }

    fun deleteGather(index: Int) {
        // Sends the id of the row at index; on success only that row is removed locally, and no
        // pages are reloaded.
        Api.deleteGrowthMonitor3(token, list[index].id.toString(), object : StringDialogCallback(activity) {
            override fun onResponse(response: String?, i: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    // removeAt paired with notifyItemRemoved keeps adapter positions in step with
                    // the list without rebinding every row.
                    list.removeAt(index)
                    adapterSZ?.notifyItemRemoved(index)
                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
                val emptyView = findViewById<ConstraintLayout>(R.id.empty_view)
                emptyView.visibility = if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onError(call: Call, e: Exception, i: Int) {
                ToastUtil.toast(activity, "删除失败")
            }
        })
    }

    /**
     * 根据下拉、上拉刷新
     * @param isRefresh 是否下拉刷新
     */
    private fun updateUI(isRefresh: Boolean) {
        // Stored before getData so the asynchronous callbacks know which kind of load started
        // them.
        this.isRefresh = isRefresh
        if (isRefresh) {
            pageNum = 1
            // Clears and notifies before the request so old rows disappear at once, and load-more
            // is turned back on because an earlier response may have turned it off.
            list.clear()
            adapterSZ?.notifyDataSetChanged()
            adapterSZ?.loadMoreModule?.isEnableLoadMore = true
            getData()
        } else if (!isRefresh) {
            pageNum++
            getData()
        }
    }
}
