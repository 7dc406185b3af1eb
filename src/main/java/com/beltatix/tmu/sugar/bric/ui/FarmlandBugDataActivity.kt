/*
 * Shows a parcel's image records in a paged two-column grid, with picking and batch delete in an
 * edit mode, and uploads images chosen in a gallery picker. updateUI sets the paging state and
 * calls initData, which fetches one page and either replaces or extends imglist; the adapter is
 * built over imglist and notified after each change. The right title button toggles edit mode,
 * which stores picks on each record's isPick; tv_delete collects the picked ids into deleteList,
 * and after a confirm dialog deleteIMG sends them. A picker result starts addIMG, which uploads
 * the files one by one into uploadList; commitIMG then posts those URLs with parcelCode and
 * reloads page 1.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.NTCQBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.widgets.GridSpacingItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_ntcqjc.*

import okhttp3.Call

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 农田虫情监测
 */
class FarmlandBugDataActivity : BricBaseActivity() {

    /**
     * Stays null until initRcyclerView runs, so the safe calls on it do nothing before then.
     */
    var adapter : BaseQuickAdapter<NTCQBean.DataBean.RecordsBean, BaseViewHolder>? =null
    var parcelCode : String? = null
    var token : String? = null
    /**
     * Records shown in the grid: a refresh clears it and a load more appends to it.
     */
    var imglist = ArrayList<NTCQBean.DataBean.RecordsBean>()
    /**
     * Server URLs of the current upload batch, in upload order; cleared when commitIMG gets a
     * reply or an error.
     */
    var uploadList = ArrayList<String>()
    /**
     * Ids of the picked records, filled by tv_delete and emptied once deleteIMG has built its
     * request body.
     */
    var deleteList = ArrayList<Int>()
    var type : Int? = null
    var bean : NTCQBean? = null
    var isEdit : Boolean = false
    /**
     * 1-based page that initData requests, with pageSize records per request.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Set by updateUI; tells initData whether to clear imglist and whether to roll pageNum back on
     * error.
     */
    private var isRefresh = true
    var id : Int? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_ntcqjc;
    }

    override fun initView(savedInstanceState: Bundle?) {
        parcelCode = intent.getStringExtra("parcelCode")
        token = intent.getStringExtra("token")
        type = intent.getIntExtra("type",0)
        tv_title.text = "农田虫情监测"
        tv_right.text = "编辑"
        tv_right.visibility=View.VISIBLE
        // This also builds the adapter, so it must run before updateUI(true), or the first load's
        // adapter calls would be skipped.
        initListenner()
        updateUI(true)
        initImagePicker(5)
    }

    private fun initListenner() {
        ivBack.clickWithTrigger{
            finish()
        }
        tv_commit.clickWithTrigger{//点击添加
            var intent = Intent(this, ImageGridActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        }
        // Select all copies the checkbox state to every record's isPick.
        checkbox.clickWithTrigger{
            for (i in imglist) {
                i.isPick = checkbox.isChecked
            }
            adapter?.notifyDataSetChanged()
        }

        tv_delete.clickWithTrigger{
            deleteList.clear()
            // Walking from the end gives the ids in reverse grid order; picks at positions 0 and 2
            // yield [id of 2, id of 0].
            for (i in imglist.size-1 downTo 0) {
                if(imglist.get(i).isPick){
                    deleteList.add(imglist.get(i).id!!)
                }
            }

            // With nothing picked, no dialog is shown and no request is sent.
            if(deleteList.isNotEmpty()){
                showDeleteTips()
            }
        }


        tv_right.clickWithTrigger{
            isEdit = !isEdit
            updateStatus()
        }

        initRcyclerView()
    }

    fun updateStatus(){
        if(isEdit){
            cardView.visibility  = View.GONE
            rl_edit.visibility = View.VISIBLE
            tv_right.text = "完成"
        }else{
            cardView.visibility  = View.VISIBLE
            rl_edit.visibility = View.GONE
            tv_right.text = "编辑"
            // Leaving edit mode clears every pick and the select-all box, so the next edit starts
            // with nothing picked.
            for (i in imglist.size-1 downTo 0) {
                imglist.get(i).isPick=false
            }
            checkbox.isChecked= false
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showDeleteTips() {
        SuperDialog.init().setLayoutId(R.layout.dialog_delete_tips)
                .setConvertListener(ViewConvertListener { holder, dialog ->
                    holder.setOnClickListener(R.id.tv_cancel) { dialog.dismiss() }
                    // deleteIMG receives the dialog and dismisses it only when the request has
                    // replied.
                    holder.setOnClickListener(R.id.tv_confirm) { deleteIMG(dialog) }
                })
                .setDimAmount(0.3f).setOutCancel(false).show(supportFragmentManager)
    }

    fun deleteIMG(dialog: BaseSuperDialog) {
        val postObject = JSONObject()
        val deleteObject = JSONArray()
        // Builds a body such as {"ids":[12,7]}.
        for ( i in 0..deleteList.size-1) {
            deleteObject.put(deleteList[i])
        }

        postObject.put("ids", deleteObject)
        // Cleared before the request, so the next tap on delete collects a fresh set.
        deleteList.clear()
        Api.batchDeleteImage(token,postObject.toString(),object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                dialog.dismiss()
            }

            override fun onResponse(response: String?, id: Int) {
                dialog.dismiss()
                // On success, edit mode is closed and the list reloads from page 1, so the removed
                // records disappear.
                if(response!=null &&JSONObject(response).optInt("code")==200) {
                    isEdit = false
                    updateStatus()
                    updateUI(true)
                }else {
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }



    private fun initData() {
        Api.getPlantingByParcelNo(token,parcelCode,pageNum.toString(),pageSize.toString(),object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                adapter?.loadMoreModule?.loadMoreFail()
                // Undoes the increment made by updateUI(false): if page 3 fails, pageNum goes back
                // to 2 and the next load more asks for page 3 again.
                if(!isRefresh) pageNum -= 1
                refreshLayout.isRefreshing = false
            }
            override fun onResponse(response: String?, id: Int) {
                adapter?.loadMoreModule?.loadMoreComplete()
                refreshLayout.isRefreshing = false
                AppLog.e("onResponse"+response)
                if(response!=null &&JSONObject(response).optInt("code")==200){
                    bean = Gson().fromJson(response, NTCQBean::class.java)
                    // The if covers only the clear; the addAll below runs for both refresh and
                    // load more.
                    if(isRefresh)
                    imglist.clear()
                    bean?.data?.records?.let { imglist.addAll(it) }
                    empty_view.visibility = if(imglist.isEmpty()) View.VISIBLE else View.GONE
                    bean?.data?.let {
                        // Load more stays on while the current page is below the page count:
                        // current 2 of 3 keeps it on, 3 of 3 turns it off.
                        adapter?.loadMoreModule?.isEnableLoadMore = it.current!! < it.pages!!
                    }
                    adapter?.notifyDataSetChanged()
                }else{
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }

            }
        })
    }

    private fun initRcyclerView() {
        var gridLayoutManager = GridLayoutManager(this,2, RecyclerView.VERTICAL,false);
        rv.addItemDecoration( GridSpacingItemDecoration(2, Utils.dp2px(getActivity(),8f),false))
        rv.layoutManager =gridLayoutManager
        adapter = object : BaseQuickAdapter<NTCQBean.DataBean.RecordsBean, BaseViewHolder>(R.layout.item_bug_data, imglist), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: NTCQBean.DataBean.RecordsBean) {
                // Each cell shows the record's image loaded by Glide, its creation time, and a
                // pick mark visible only when isPick is set.
                Glide.with(getActivity()!!).load(item.image).into(holder.getView<ImageView>(R.id.iv));
                holder.setText(R.id.tv_date, item.createTime)
                holder.setVisible(R.id.iv_pick, item.isPick)
            }
        }

        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Outside edit mode a tap on a cell does nothing.
                if(isEdit){
                    imglist.get(position)!!.isPick =!imglist.get(position)!!.isPick
                    // The select-all box is checked only when no record is left unpicked, so it
                    // follows single taps.
                    checkbox.isChecked = imglist.firstOrNull { !it.isPick } ==null
                adapter.notifyItemChanged(position)}
            }
        })

        // Reaching the end of the grid asks for the next page through updateUI(false).
        adapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                updateUI(false)
            }
        })

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
               updateUI(true)
            }
        })

        rv.setAdapter(adapter)


    }

    /**
     * true resets to page 1, empties the grid and turns load more back on before fetching; false
     * advances pageNum and appends.
     */
    fun updateUI(refresh : Boolean){
        this.isRefresh = refresh
        if(refresh) {
            pageNum = 1
            imglist.clear()
            adapter?.notifyDataSetChanged()
            adapter?.loadMoreModule?.isEnableLoadMore = true
            initData()
        }else{
            pageNum += 1
            initData()
        }

    }

    private val REQUEST_CODE_SELECT = 10003


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1004: result code of the image picker when items were selected
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The picker returns the chosen items as a serializable list.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as java.util.ArrayList<ImageItem>
                addIMG(images as java.util.ArrayList<ImageItem>,0)
            } else {
                Toast.makeText(this,"没有数据" ,Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uploads list[index] and calls itself with index+1 from inside the callback, so uploads run
     * one at a time in order, and commitIMG follows the last one. A failed upload is skipped, and
     * the commit happens only if at least one URL was collected; with 3 images where the second
     * fails, the URLs of the first and third are committed.
     */
    fun addIMG (list : List<ImageItem>, index : Int){
        Api.uploadIMG(token,FileUtils.getFile(getActivity(),list.get(index).uri),object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("uploadIMG"+e)
                if(index+1 < list.size)
                addIMG(list,index+1)
                else if(uploadList.isNotEmpty())
                commitIMG()
            }

            override fun onResponse(response: String?, id: Int) {
                AppLog.e("uploadIMG" + response)
                // A non-200 reply shows its message and ends the chain there: later images are not
                // uploaded and commitIMG is not called.
                if(response!=null &&JSONObject(response).optInt("code")==200){
                    val bean = Gson().fromJson(response, IMGBean::class.java)
                    uploadList.add(bean.data.url)
                    if(index<list.size-1){
                        addIMG(list,index+1)
                    }else{
                        commitIMG()
                    }
                }else{
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }

    @Throws(JSONException::class)
    fun commitIMG(){
        var imgArray = JSONArray()
        for ( i in 0..uploadList.size-1) {
            imgArray.put(uploadList[i])
        }
        val postObject = JSONObject()
        postObject.put("parcelNo", parcelCode)
        postObject.put("images", imgArray)
        Api.uploadImage(token,postObject.toString(),object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AppLog.e("onError: " + e)
                // URLs are dropped on error as well, so the next batch does not send them again.
                uploadList.clear()
            }

            override fun onResponse(response: String?, id: Int) {
                uploadList.clear()
                AppLog.e("onResponse"+response)
                if(response!=null &&JSONObject(response).optInt("code")==200) {
                    updateUI(true)
                }else {
                    ToastUtil.toast(getActivity(), JSONObject(response).optString("msg"))
                }
            }
        })
    }

}
