/*
 * Shows a paged list of sugarcane growth-monitoring records for one parcel and launches
 * SZReport2Activity to add, edit or view a record. updateUI stores the mode in isRefresh and sets
 * pageNum, then getData sends the request. The callback reads isRefresh to either replace or
 * extend the list that the adapter displays. onResume always triggers a refresh, so the list
 * reloads from page one when it first appears and whenever the user returns from the report
 * screen. Deleting a record removes its row locally without fetching again.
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
import com.beltatix.tmu.sugar.bric.adapter.SZ2ReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.SZ2ListBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_report_list.*

import okhttp3.Call

import org.json.JSONObject

class SZReport2ListActivity : BricBaseActivity() {

    //定义常用实体类
    var detailBean: MassifDetailBean?=null
    /**
     * This is the same instance handed to the adapter, so every change here must be followed by a
     * notify call to keep the rows in sync.
     */
    private var list: ArrayList<SZ2ListBean.DataBean.RecordsBean> = ArrayList()
    private var role: String?=null
    private var token: String?=null
    private var adapterSZ: SZ2ReportListAdapter<String, BaseViewHolder>?=null

    private lateinit var context: Activity
    private var parcelCode: String?=null
    /**
     * Advanced before a load-more request is sent and stepped back if that request fails.
     */
    private var pageNum =1  //默认第一页
    private var pageSize = 10  //每页10条
    /**
     * Holds the mode of the latest request, because the network callback needs it to decide
     * whether to clear the list or append to it.
     */
    private var isRefresh = true
    override fun beforeInit() {
        super.beforeInit()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // May be null; the add button later passes type 3 instead of 0 in that case.
        detailBean = intent.getSerializableExtra("detailBean") as MassifDetailBean?
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("role")
        parcelCode = intent.getStringExtra("parcelCode")
        context = this
        tv_title.text = "甘蔗生长监测(二)"
        ImmersionBar.with(context)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            .init()
        initLinstener()
    }

    override fun onResume() {
        super.onResume()
        // Runs after initView and again on every return to this screen, so edits made elsewhere
        // show up.
        updateUI(true)
    }

    /**
     * 获取数据
     */
    private fun getData() {
        Api.gatherGrowthMonitor2(
            token, parcelCode,
            pageNum.toString(), pageSize.toString(),
            object : StringDialogCallback(this) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Rolls back a failed load-more so the next attempt asks for the same page.
                    // For example, if page 3 fails, pageNum returns to 2, and the next load-more
                    // increments it back to 3.
                    if (!isRefresh) pageNum--
                    adapterSZ?.loadMoreModule?.loadMoreFail();
                    refreshLayout.isRefreshing = false
                }

                override fun onResponse(response: String?, id: Int) {
                    refreshLayout.isRefreshing = false
                    adapterSZ?.loadMoreModule?.loadMoreComplete()
                    AppLog.e("onResponse$response")
                    // Success is judged by the JSON "code" field being 200, not by the HTTP
                    // status.
                    if (response != null && org.json.JSONObject(response).optInt("code") == 200
                    )
                    {
                        val bean: SZ2ListBean = Gson().fromJson(response, SZ2ListBean::class.java)

                        //刷新时，清除之前数据
                        if (isRefresh) {
                            list.clear()
                        }
                        // On refresh this refills an emptied list; on load-more it appends the new
                        // page after the rows already shown.
                        list.addAll(bean.data.records)
                        adapterSZ?.notifyDataSetChanged()

                        //数据加载完毕
                        if (list.size >= bean.data.total) {
                            adapterSZ?.loadMoreModule?.isEnableLoadMore = false;
                        }
                    } else {
                        // Shows the server's "msg" text when the code is not 200.
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }
                    // Shows the empty placeholder only when no rows remain after the response.
                    empty_view.visibility =
                        if (list?.isNullOrEmpty() == true) View.VISIBLE else View.GONE
                }
            })
    }

    /**
     * 监听
     */
    private fun initLinstener() {
        //设置数据
        recyclerview.layoutManager = LinearLayoutManager(activity)
        // The adapter keeps a reference to list, so getData and deleteGather update the display
        // through it.
        adapterSZ = SZ2ReportListAdapter<String, BaseViewHolder>(R.layout.item_report, list)
        recyclerview.adapter = adapterSZ
        adapterSZ?.loadMoreModule?.enableLoadMoreEndClick = false;
        adapterSZ?.loadMoreModule?.setOnLoadMoreListener { updateUI(false);}
        refreshLayout.setOnRefreshListener { updateUI(true) }
        adapterSZ?.setOnActionListener(object : SZ2ReportListAdapter.OnActionListener {
            override fun onEidt(index: Int) {
                // The onEidt callback opens the report screen with type 1 and the selected record;
                // onSeeDetail uses type 2 with the same extras.
                startActivity(
                    Intent(activity, SZReport2Activity::class.java).putExtra("token", token)
                        .putExtra("identity", role).putExtra("listBean", list[index]).putExtra("type", 1)
                )
            }

            override fun onDelete(index: Int) {
                SuperDialog.init()
                    .setLayoutId(R.layout.dialog_delete_tips)//设置弹窗布局
                    .setConvertListener(object : ViewConvertListener {
                        override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
                            holder.setText(R.id.tv_content, "确认删除?")//内容
                            //取消
                            holder.getView<View>(R.id.tv_cancel).clickWithTrigger {
                                dialog.dismiss()
                            }
                            //确定
                            holder.getView<View>(R.id.tv_confirm).clickWithTrigger {
                                // The delete request starts first, and the dialog closes right
                                // away without waiting for the result.
                                deleteGather(index)
                                dialog.dismiss()
                            }
                        }
                    })
                    .setDimAmount(0.3f)//设置灰色背景蒙层
                    .setOutCancel(false)//设置点击弹窗外隐藏弹窗事件
                    .show(supportFragmentManager)

            }
            override fun onSeeDetail(index: Int) {
                startActivity(
                    Intent(activity, SZReport2Activity::class.java).putExtra("token", token)
                        .putExtra("identity", role)
                        .putExtra("listBean", list[index])
                        .putExtra("type", 2)
                )
            }
        })
        ivBack.clickWithTrigger {
            finish()
        }
        tv_commit.clickWithTrigger {
            // Opens a new report: type 0 carries this parcel's detailBean, and type 3 is used when
            // no detailBean was supplied.
            startActivity(
                Intent(activity, SZReport2Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("type", if (detailBean == null) 3 else 0)
                    .putExtra("detailBean", detailBean)
            )
        }
    }


    //删除生长监测
     private fun deleteGather(index: Int) {
        // Sends the id of the record currently at index.
        Api.deleteGrowthMonitor2(token, list[index].id.toString(), object : StringDialogCallback(activity) {
            override fun onResponse(response: String?, id: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    // Removes only the affected row without refetching, so pageNum and the
                    // load-more state stay as they were.
                    list.removeAt(index)
                    adapterSZ?.notifyItemRemoved(index)

                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
                empty_view.visibility =
                    if (list.isNullOrEmpty() == true) View.VISIBLE else View.GONE
            }

            // Leaves the list untouched and only shows a failure toast.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.toast(activity, "删除失败")
            }
        })
    }
    private fun updateUI(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        // 加载刷新
        if (isRefresh) {
            // Resets to page one and clears the rows immediately, so old entries disappear while
            // the request is in flight.
            pageNum = 1
            list.clear()
            adapterSZ?.notifyDataSetChanged()
            // Re-enables load-more in case an earlier response turned it off after reaching the
            // total.
            adapterSZ?.loadMoreModule?.isEnableLoadMore = true;
            getData()
        } else if (!isRefresh) {
            // 加载更多
            ++pageNum
            getData()
        }
    }
}
