/*
 * Shows a paged, pull-to-refresh list of growth-monitoring report records for one parcel, fetched
 * with the token and parcel code passed in the launching intent. onResume and the swipe gesture
 * call updateUI(true), which resets to page 1, empties the list and bumps a generation counter;
 * the load-more hook calls updateUI(false) to ask for the next page. getData snapshots the
 * generation and mode before each request so that replies belonging to a superseded refresh are
 * dropped. The adapter holds the same list instance, so row actions index straight into it, and a
 * delete removes the row only once the server confirms it.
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
import com.beltatix.tmu.sugar.bric.adapter.SZ1ReportListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.SZ1ListBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_report_list.*

import okhttp3.Call

import org.json.JSONObject

class SZReport1ListActivity : BricBaseActivity() {
    /**
     * Created in initLinstener over the shared list; null before that, which is why every use goes
     * through a safe call.
     */
    private var adapterSZ: SZ1ReportListAdapter<String, BaseViewHolder>? = null
    var detailBean: MassifDetailBean? = null
    private var token: String?=null
    private var role: String?=null
    /**
     * Handed to the adapter as its data, so it is only mutated in place here and followed by a
     * notify call.
     */
    private var list = ArrayList<SZ1ListBean.DataBean.RecordsBean>()

    private var parcelCode: String?=null
    /**
     * One-based page counter: set to 1 on refresh, incremented before each load-more request and
     * stepped back if that request fails.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * True means the next reply replaces the list contents; false means it is appended.
     */
    private var isRefresh = true
    /**
     * Incremented on every refresh; a callback whose captured value differs is ignored, e.g. a
     * page 2 reply arriving after a refresh moved the counter from 3 to 4 changes nothing.
     */
    private var refreshGeneration = 0
    private var context: Activity?=null

    override fun beforeInit() {
        super.beforeInit()
        //底部软键盘顶上去
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_report_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast is to a nullable type, so a missing extra leaves detailBean null, which later
        // makes the add button send type 3 instead of 0.
        detailBean = intent.getSerializableExtra("detailBean")as MassifDetailBean?
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("role")
        parcelCode = intent.getStringExtra("parcelCode")
        context= this
        tv_title.text="甘蔗生长监测(一)"
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).init()
        initLinstener()
    }


    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen returns, so records edited or added in
        // SZReport1Activity appear.
        updateUI(true)
    }


    private fun getData() {
        // Both values are copied now because updateUI may change the fields before this
        // asynchronous reply arrives.
        val generation = refreshGeneration
        val refresh = isRefresh
        Api.gatherGrowthMonitor1(token,parcelCode,pageNum.toString(),pageSize.toString(),object : StringDialogCallback(this) {
            override fun onError(call: Call, e: Exception, i: Int) {
                if (generation != refreshGeneration) return
                // Undoes the pageNum++ done by updateUI(false), so the next load-more asks for the
                // same page again.
                if (!refresh) pageNum--
                adapterSZ?.loadMoreModule?.loadMoreFail()
                refreshLayout.isRefreshing = false//设置刷新结束
            }
            override fun onResponse(response: String?, i: Int) {
                if (generation != refreshGeneration) return
                refreshLayout.isRefreshing = false//设置刷新结束
                adapterSZ?.loadMoreModule?.loadMoreComplete()
                AppLog.e("onResponse$response")
                // Only code 200 is treated as success; any other code shows the server's msg text
                // as a toast.
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    var responseBean: SZ1ListBean = Gson().fromJson(response, SZ1ListBean::class.java)
                    if (refresh) {
                        list.clear()
                    }
                    list.addAll(responseBean.data.records)
                    adapterSZ?.notifyDataSetChanged()
                    // E.g. total 23 with pageSize 10: after the third page the list holds 23
                    // items, so load-more is switched off.
                    if (list.size >= responseBean.data.total) {//数据全部加载完毕
                        adapterSZ?.loadMoreModule?.isEnableLoadMore = false
                    }
                }else{
                    ToastUtil.toast(getActivity(),JSONObject(response).optString("msg"))
                }
                // Evaluated after both branches, so a failed first page still shows the empty
                // view.
                empty_view.visibility=if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })

    }


    private fun initLinstener(){
        recyclerview.layoutManager= LinearLayoutManager(getActivity())
        adapterSZ = SZ1ReportListAdapter(R.layout.item_report, list)
        recyclerview.adapter=adapterSZ
        // With end-click disabled, tapping the "no more data" footer does not trigger another
        // load.
        adapterSZ?.loadMoreModule?.enableLoadMoreEndClick = false
        adapterSZ?.loadMoreModule?.setOnLoadMoreListener { //启用加载
            updateUI(false)
        }
        refreshLayout.setOnRefreshListener { //设置刷新监听
            updateUI(true)
        }
        /**列表item点击*/
        adapterSZ?.setOnActionListener(object : SZ1ReportListAdapter.OnActionListener {
            override fun onEidt(index: Int) {//编辑报告
                // The type extra tells SZReport1Activity how it was opened: 1 here, 2 from
                // onSeeDetail, and 0 or 3 from the add button.
                startActivity(Intent(getActivity(), SZReport1Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("listBean",list.get(index))
                    .putExtra("type",1))
            }
            override fun onSeeDetail(index: Int) {//查看报告
                startActivity(Intent(getActivity(), SZReport1Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("listBean",list.get(index))
                    .putExtra("type",2))
            }
            override fun onDelete(index: Int) {//删除报告
                // The dialog cannot be closed by tapping outside; only cancel or confirm dismiss
                // it.
                SuperDialog.init().setLayoutId(R.layout.dialog_delete_tips)
                    .setConvertListener(object : ViewConvertListener{
                        override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
                            holder.setText(R.id.tv_content,"确认删除?")
                            holder.setOnClickListener(R.id.tv_cancel, object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    dialog.dismiss()
                                }
                            })
                            holder.setOnClickListener(R.id.tv_confirm, object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    deleteGather(index)
                                    dialog.dismiss()
                                }
                            })
                        }
                    })
                    .setDimAmount(0.3f)
                    .setOutCancel(false)
                    .show(supportFragmentManager)
            }
        })
        /**返回*/
        ivBack.clickWithTrigger {
            finish()
        }
        /**增加*/
        tv_commit.clickWithTrigger {
         startActivity(Intent(getActivity(), SZReport1Activity::class.java)
                    .putExtra("token", token)
                    .putExtra("identity", role)
                    .putExtra("type",if( detailBean==null) 3 else 0)
                    .putExtra("detailBean",detailBean))
        }

    }

    fun deleteGather(index:Int) {
        // The record id is read from list[index] when the request is sent, but the same index is
        // reused when the reply arrives, so the list must not shift in between.
        Api.deleteGrowthMonitor1(token,list.get(index).id.toString(),object : StringDialogCallback(getActivity()) {
            override fun onResponse(response: String?, i: Int) {
                AppLog.e("onResponse$response")
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    // Removing by position and calling notifyItemRemoved updates only that row
                    // instead of rebinding the whole list.
                    list.removeAt(index)
                    adapterSZ?.notifyItemRemoved(index)
                }else{
                    ToastUtil.toast(getActivity(),JSONObject(response).optString("msg"))
                }
                empty_view.visibility=if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            override fun onError(call: Call, e: Exception, i: Int) {
            }
        })

    }

    /**
     * 更新主UI
     * @param enter 是否刷新数据 当下拉/上啦的时候调用传
     */
    private fun updateUI(enter: Boolean) {
        // Stored so that getData can capture which mode this request belongs to.
        isRefresh = enter
        if (enter) {
            refreshGeneration++
            pageNum = 1
            list.clear()
            adapterSZ?.notifyDataSetChanged()
            // A previous full load may have turned load-more off, so a refresh turns it back on.
            adapterSZ?.loadMoreModule?.isEnableLoadMore=true //防止加载全部数据加载更多
            getData()
        } else if (!enter) {
            // Advanced before the request; the error callback rolls it back.
            pageNum++
            getData()
        }
    }

}
