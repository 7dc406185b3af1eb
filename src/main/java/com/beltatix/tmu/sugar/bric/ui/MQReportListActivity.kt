/*
 * Shows a paged list of seedling reports for one parcel, fetched with the token and parcel code
 * taken from the launching intent. All loading goes through updateUI. A refresh resets pageNum to
 * 1 and clears the shared list, while load-more increments pageNum; both then call getData, whose
 * callback fills the same list the adapter displays. onResume triggers a refresh, so page one
 * reloads on first display and whenever the user comes back from MQReportActivity. Row actions
 * either open MQReportActivity with a type extra or delete a record after the user confirms.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.MQReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MQListBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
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
import kotlinx.android.synthetic.main.activity_report_list.*
import okhttp3.Call
import org.json.JSONObject

/**
 * 苗情填报列表
 */
class MQReportListActivity : BricBaseActivity() {

    /**
     * The page size of 10 is sent with every request. pageNum starts at 1: updateUI(true) resets
     * it, load-more increments it, and a failed load-more decrements it again.
     */
    private var pageSize = 10
    private var pageNum = 1
    /**
     * Records which mode the pending request belongs to. getData's callbacks read it to decide
     * between clearing and appending, and whether to roll pageNum back.
     */
    private var isRefresh = true
    private lateinit var context: Activity

    private var token: String? = null
    private var role: String? = null
    private var parcelCode: String? = null
    /**
     * May be null when the intent lacks the extra; tv_commit then sends type 3 instead of 0.
     */
    var detailBean: MassifDetailBean? = null

    private var adapterMQ: MQReportListAdapter<String, BaseViewHolder>? = null

    /**
     * The same instance is handed to the adapter in initLinstener, so rows change only by mutating
     * this list and notifying the adapter; reassigning it would detach the adapter.
     */
    private var list: ArrayList<MQListBean.DataBean.RecordsBean> = ArrayList()

    override fun beforeInit() {
        super.beforeInit()
        //软键盘顶上去不遮挡控件
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("role")
        parcelCode = intent.getStringExtra("parcelCode")
        // Must be assigned before ImmersionBar.with(context) reads it, because a lateinit read
        // before assignment throws.
        context = this

        tv_title.text = "苗情填报列表"

        ImmersionBar.with(context).keyboardMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        ).init()
        // Creates adapterMQ, which the first updateUI(true) from onResume and every getData
        // callback notify.
        initLinstener()
    }

    override fun onResume() {
        super.onResume()
        updateUI(true)
    }

    private fun getData() {
        Api.gatherSeedlingGrowthList(token, parcelCode, pageNum.toString(), pageSize.toString(),
            object : StringDialogCallback(this) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // A failed load-more undoes its increment, so the next attempt asks for the
                    // same page: for example, a failure on page 3 sets pageNum back to 2, and the
                    // next scroll requests 3 again.
                    if (!isRefresh) {
                        pageNum--
                    }
                    if (adapterMQ != null) {
                        adapterMQ!!.loadMoreModule?.loadMoreFail()
                    }
                    refreshLayout.isRefreshing = false
                }

                override fun onResponse(response: String?, id: Int) {
                    // Ends the refresh spinner and the load-more state before parsing, so they
                    // stop whether or not the server reports success.
                    refreshLayout.isRefreshing = false
                    if (adapterMQ != null) {
                        adapterMQ!!.loadMoreModule?.loadMoreComplete()
                    }
                    AppLog.e("onResponse" + response)
                    // Only code 200 is parsed into MQListBean; any other code shows the server's
                    // msg as a toast.
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        var entity: MQListBean =
                            Gson().fromJson(response, MQListBean::class.java)
                        // A refresh replaces the list contents, while a load-more appends the new
                        // page after the existing rows.
                        if (isRefresh) {
                            list.clear()
                        }
                        list.addAll(entity.data.records)
                        adapterMQ?.notifyDataSetChanged()

                        // Stops further paging once the accumulated rows reach the server total.
                        // With a total of 23, page 3 brings the list to 23 rows and load-more
                        // turns off; the next updateUI(true) turns it back on.
                        if (list.size >= entity.data.total) {
                            adapterMQ?.loadMoreModule?.isEnableLoadMore = false
                        }
                    } else {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    // Evaluated after every response, including non-200 ones, so the empty view
                    // shows whenever the list ends up with no rows.
                    empty_view.visibility = if (list == null || list!!.isEmpty()) {
                        View.VISIBLE
                    } else View.GONE
                }
            })
    }

    private fun initLinstener() {
        recyclerview.layoutManager = LinearLayoutManager(activity)
        adapterMQ = MQReportListAdapter(R.layout.item_report, list)
        recyclerview.adapter = adapterMQ
        adapterMQ?.loadMoreModule?.enableLoadMoreEndClick = false
        // Reaching the end of the list requests the next page through updateUI(false).
        adapterMQ?.loadMoreModule?.setOnLoadMoreListener {
            updateUI(false)
        }

        refreshLayout.setOnRefreshListener {
            updateUI(true)
        }

        adapterMQ?.setOnActionListener(object : MQReportListAdapter.OnActionListener {
            override fun onDelete(position: Int) {
                // Only the confirm button deletes the row; cancel just dismisses, and touching
                // outside the dialog does not close it.
                SuperDialog.init()
                    .setLayoutId(R.layout.dialog_delete_tips)
                    .setConvertListener(object : ViewConvertListener {
                        override fun convertView(holder: ViewHolder, mDialog: BaseSuperDialog) {
                            holder.setText(R.id.tv_content, "确认删除?")
                            holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                                mDialog.dismiss() })
                            holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                                deleteGather(position)
                                mDialog.dismiss();
                            })
                        }
                    })
                    .setDimAmount(0.3f)  //背景灰色得深度
                    .setOutCancel(false) //触摸外部是否消失
                    .show(supportFragmentManager)
            }

            // Edit and detail both pass the row's bean, with type 1 or 2. The position indexes
            // list directly, so it must match the adapter's order.
            override fun onEidt(position: Int) {
                startActivity(
                    Intent(activity, MQReportActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("identity", role)
                        .putExtra("listBean", list!![position] as Serializable)
                        .putExtra("type", 1)
                )
            }

            override fun onSeeDetail(position: Int) {
                startActivity(
                    Intent(activity, MQReportActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("identity", role)
                        .putExtra("listBean", list!![position] as Serializable)
                        .putExtra("type", 2)
                )
            }
        })

        ivBack.clickWithTrigger { finish() }
        // Starts a new report: type 0 with detailBean when one was supplied, otherwise type 3.
        tv_commit.clickWithTrigger {
            startActivity(
                Intent(activity, MQReportActivity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("type", if (detailBean == null) 3 else 0)
                    .putExtra("detailBean", detailBean as Serializable?)
            )
        }
    }

    /**
     * Deletes the server record using the row's id. Errors are ignored and leave the list
     * unchanged.
     */
    fun deleteGather(position: Int) {
        Api.deleteGather(
            token,
            list!![position]!!.id.toString(),
            object : StringDialogCallback(activity) {
                override fun onError(call: Call?, e: Exception?, id: Int) {}

                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("onResponse" + response)
                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        // After a successful delete, the row is removed locally and then
                        // updateUI(true) clears the list and reloads page one, so the remaining
                        // rows are fetched again.
                        list!!.removeAt(position)
                        adapterMQ?.notifyItemRemoved(position)
                        updateUI(true)
                    } else {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    empty_view.visibility = if (list == null || list!!.isEmpty()) {
                        View.VISIBLE
                    } else View.GONE
                }
            })
    }

    /**
     * This is the single entry point for loading. It stores the mode in the field so getData's
     * callback can act on it.
     */
    private fun updateUI(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            pageNum = 1
            list.clear()
            // The adapter is notified before the request so it does not render rows from the
            // cleared list. Load-more is re-enabled because an earlier full load may have turned
            // it off.
            adapterMQ?.notifyDataSetChanged()
            adapterMQ?.loadMoreModule?.isEnableLoadMore = true
            getData()
        } else if (!isRefresh) {
            // Advances to the next page before requesting it; onError rolls this back if the
            // request fails.
            pageNum++
            getData()
        }
    }
}
