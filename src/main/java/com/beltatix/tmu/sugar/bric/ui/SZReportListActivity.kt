/*
 * Shows a paged list of environment records for one parcel, fetched with the token and parcelCode
 * taken from the launching Intent. The list backs a RecyclerView and supports swipe-to-refresh and
 * load-more. updateUI sets the mode and page number, then getData fetches that page. A sequence
 * counter makes sure only the newest request's callback touches the list. Rows can be deleted
 * after a confirmation dialog, or opened in SZReportActivity for editing or viewing; the commit
 * button opens it to create a record. onResume reloads from page 1, so the list is rebuilt each
 * time the screen returns to the front.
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
import com.beltatix.tmu.sugar.bric.adapter.SZReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.SZListBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil

import okhttp3.Call

import org.json.JSONObject

class SZReportListActivity : BricBaseActivity() {
    var adapterSZ: SZReportListAdapter<String, BaseViewHolder>? = null
    private var context: Activity? = null
    private var pageNum = 1
    private var pageSize = 10

    //是否是刷新
    private var isRefresh = true

    /**
     * Incremented by every getData call. Callbacks compare it with the value they captured and
     * drop any stale response. For example, if a load-more (seq 2) is still pending when a refresh
     * starts (seq 3), the seq 2 result is ignored.
     */
    private var requestSeq = 0

    var token: String? = null

    var role: String? = null

    var detailBean: MassifDetailBean? = null

    /**
     * The adapter holds this same instance (passed in initLinstener), so the code mutates it in
     * place and then notifies the adapter. Reassigning it would detach the adapter from the data.
     */
    var list: ArrayList<SZListBean.DataBean.RecordsBean> = ArrayList()

    private var parcelCode: String? = null

    override fun beforeInit() {
        super.beforeInit()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    protected override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_list
    }

    protected override fun initView(savedInstanceState: Bundle?) {
        // detailBean may be absent; whether it is null later decides the type value sent by the
        // commit button.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("role")
        parcelCode = intent.getStringExtra("parcelCode")

        context = this
        findViewById<TextView>(R.id.tv_title).setText("环境信息列表")
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            .init()
        initLinstener()
    }

    override fun onResume() {
        super.onResume()
        // Runs after initView, so the adapter already exists. A full reload here means changes
        // made in SZReportActivity appear when the user comes back.
        updateUI(true)
    }

    private fun getData() {
        // Captured per request so both callbacks can tell whether a newer request has superseded
        // this one.
        val seq = ++requestSeq
        Api.gatherGrowthEnvList(token, parcelCode, pageNum.toString(), pageSize.toString(),
            object : StringDialogCallback(this@SZReportListActivity) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    if (seq != requestSeq) return
                    // A failed load-more undoes the pageNum++ from updateUI, so the next attempt
                    // asks for the same page again. For example, a failure on page 3 resets
                    // pageNum to 2, and the retry increments it back to 3.
                    if (!isRefresh) pageNum--
                    if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
                        adapterSZ!!.loadMoreModule.loadMoreFail()
                    }
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                }

                override fun onResponse(response: String, id: Int) {
                    if (seq != requestSeq) return
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                    if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
                        adapterSZ!!.loadMoreModule.loadMoreComplete()
                    }
                    AppLog.e("onResponse$response")
                    // Only a body with code 200 is treated as success; any other code shows the
                    // server's msg as a toast and leaves the list as it was.
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        val bean = Gson().fromJson<SZListBean>(response,
                            SZListBean::class.java)
                        if (isRefresh) {
                            // Repeats the clear done in updateUI; in refresh mode the fetched page
                            // replaces whatever is in the list.
                            list?.clear()
                        }
                        list.addAll(bean.data?.records!!)
                        if (adapterSZ != null) {
                            adapterSZ!!.notifyDataSetChanged()
                        }
                        // Once every server record is loaded, load-more is switched off. With
                        // total 23 and pageSize 10, the list reaches 23 after page 3 and further
                        // loading stops. A refresh switches it back on in updateUI.
                        if (list.size >= bean.data.total) {
                            if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
                                adapterSZ!!.loadMoreModule.isEnableLoadMore = false
                            }
                        }
                    } else {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    // Runs after every successful or rejected response, so the empty view tracks
                    // the current list, including after a failed refresh has cleared it.
                    findViewById<ConstraintLayout>(R.id.empty_view).setVisibility(if (list != null && !list.isEmpty()) View.GONE else View.VISIBLE)
                }
            })
    }

    /**
     * 初始化 监听
     */
    private fun initLinstener() {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        adapterSZ = SZReportListAdapter(R.layout.item_report,
            list as List<SZListBean.DataBean.RecordsBean>)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapterSZ

        if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
            adapterSZ!!.loadMoreModule.enableLoadMoreEndClick = false
        }
        if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
            // A load-more goes through updateUI(false), which advances pageNum before fetching.
            adapterSZ!!.loadMoreModule.setOnLoadMoreListener { updateUI(false) }
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            updateUI(true)
        }

        if (adapterSZ != null) {
            adapterSZ!!.setOnActionListener(object : SZReportListAdapter.OnActionListener {
                override fun onDelete(index: Int) {
                    // Deletion happens only through the confirm button of this dialog; cancel just
                    // dismisses it.
                    SuperDialog.init()
                        .setLayoutId(R.layout.dialog_delete_tips)
                        .setConvertListener(object : ViewConvertListener {
                            override fun convertView(holder: ViewHolder?,
                                                     dialog: BaseSuperDialog?) {
                                holder!!.setText(R.id.tv_content, "确认删除?")
                                holder.setOnClickListener(R.id.tv_cancel,
                                    View.OnClickListener { dialog!!.dismiss() })
                                holder.setOnClickListener(R.id.tv_confirm,
                                    View.OnClickListener {
                                        // index is the adapter position captured when the row's
                                        // delete action fired.
                                        deleteGather(index)
                                        dialog!!.dismiss()
                                    })
                            }
                        })
                        .setDimAmount(0.3f)
                        .setOutCancel(false)
                        .show(supportFragmentManager)
                }

                override fun onEidt(index: Int) {
                    // The same target screen is used for edit (type 1), view (type 2) and new
                    // (types 0 and 3); SZReportActivity reads the type value.
                    startActivity(Intent(activity, SZReportActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("identity",role)
                        .putExtra("listBean", (list as ArrayList<SZListBean.DataBean.RecordsBean>)[index])
                        .putExtra("type", 1))
                }

                override fun onSeeDetail(index: Int) {
                    startActivity(Intent(activity, SZReportActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("identity",role)
                        .putExtra("listBean", (list as ArrayList<SZListBean.DataBean.RecordsBean>)[index])
                        .putExtra("type", 2))
                }
            })
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).clickWithTrigger {
            startActivity(Intent(activity, SZReportActivity::class.java)
                .putExtra("token", token)
                .putExtra("identity",role)
                .putExtra("type", if (detailBean == null) 3 else 0)
                .putExtra("detailBean", detailBean))
        }
    }

    /**
     * 删除
     * @param index
     */
    fun deleteGather(index: Int) {
        // Looks up the record id by position when the call is made. The same index is used again
        // in onResponse, so it must still point at that record when the response arrives.
        Api.deleteGrowthEnv(token, (list as ArrayList<SZListBean.DataBean.RecordsBean>)[index].getId()
            .toString(),
            object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.toast(activity, "删除失败")
                }
                override fun onResponse(response: String, id: Int) {
                    AppLog.e("onResponse$response")
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        // Removes the row locally with an item-removed notification for immediate
                        // feedback, before the reload below rebuilds the list from the server.
                        list?.removeAt(index)
                        if (adapterSZ != null) {
                            adapterSZ!!.notifyItemRemoved(index)
                        }
                        // Reloads from page 1 so later pages line up with the server again.
                        updateUI(true)
                    } else {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    findViewById<ConstraintLayout>(R.id.empty_view).setVisibility(if (list != null && !list.isEmpty()) View.GONE else View.VISIBLE)
                }
            })
    }

    /**
     * Keeps the paging state in one place: refresh resets pageNum to 1, empties the list and
     * re-enables load-more, while load-more only advances the page. Both then call getData.
     */
    private fun updateUI(isRefresh: Boolean) {
        // Stored in the field so getData's callbacks know whether to clear the list and whether to
        // roll back pageNum on error.
        this.isRefresh = isRefresh

        when {
            isRefresh -> {
                pageNum = 1
                list?.clear()
                adapterSZ?.notifyDataSetChanged()
                if (adapterSZ != null && adapterSZ!!.loadMoreModule != null) {
                    adapterSZ!!.loadMoreModule.isEnableLoadMore = true
                }
                getData()
            }
            !isRefresh -> {
                pageNum++
                getData()
            }
        }
    }
}
