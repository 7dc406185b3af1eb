/*
 * Shows one paged, filterable list of massif records inside the admin screen and sends each row
 * action either to another screen or to a server call. Arguments set type, token and identity
 * once. updateUI drives paging by resetting or advancing pageNum and calling initData, which reads
 * region filters from the host activity and merges the reply into the shared list the adapter
 * displays. Row actions first store their position in currentIndex, which dialogs, the popup and
 * the image upload chain read later. A successful server change, or a returning screen with result
 * code REFRESH, reloads from page one, while image results patch single rows in place.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.adapter.MassifListAdapter
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import okhttp3.Call

import org.json.JSONObject

class MassifListFragment : Fragment() {

    /**
     * Read from the arguments in onViewCreated. type is sent as the list filter, while token and
     * identity are forwarded to requests and to the screens opened from here.
     */
    private var type: String? = null
    private var token: String? = null
    private var identity: String? = null

    /**
     * Kept across reloads, so pull-to-refresh and paging reuse the last keyword passed to search.
     * It stays null until search is called.
     */
    private var searchText: String? = null

    private var adapter: MassifListAdapter<String, BaseViewHolder>? = null
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh, raised by one for
     * each load-more, and rolled back when that load fails.
     */
    var pageNum = 1

    private var pageSize = 10
    /**
     * Records which kind of request is in flight, so the shared callbacks know whether to replace
     * the list and whether to finish a load-more.
     */
    var isRefresh = true

    /**
     * Handed to the adapter by reference, so it is changed here in place and the adapter is then
     * notified.
     */
    val list = ArrayList<MassifListBean.DataBean.RecordsBean>()
    /**
     * Collects the server path of every uploaded image across calls to addIMG.
     */
    var imglist :ArrayList<String> = arrayListOf()


    /**
     * Position of the row the last action came from; -1 means none. Dialog buttons, the shared
     * popup and the upload chain read it later, so it must be set before they start.
     */
    var currentIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_massif_list, container, false)
    }

    companion object {
        const val TYPE_ALL = 0
        const val TYPE_TO_BE_CONFIRM = 1
        const val TYPE_CONFIRMED = 2
        const val TYPE_RETURNED = 3
        const val TYPE_TO_BE_CLAIMED = 4
        const val SEE_IMG = 10
        const val REFRESH = 5
        const val DRAW = 6

        /**
         * Packs the three values into the arguments bundle under the keys onViewCreated reads
         * back, so they come back when the fragment is recreated.
         */
        fun newInstance(type: String?, token: String?, identity: String?): MassifListFragment {

            val fragment = MassifListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("token", token)
            bundle.putString("identity", identity)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("type")
        token = arguments?.getString("token")
        identity = arguments?.getString("identity")

        // only these identities get the add-massif button
        when (identity) {

            "82", "77", "63" -> {
                requireView().findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_commit).clickWithTrigger {
                    // Opens the form with type 0 and no massifId, unlike the edit paths, which
                    // pass type 1 together with the row's id.
                    startActivity(Intent(activity, AddMassifActivity::class.java).putExtra("type", 0).putExtra("identity", identity).putExtra("token", token))
                }

            }

            else -> {
                requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE

            }
        }

        // Adapter and listeners must exist before the first load, because updateUI notifies the
        // adapter and the load callbacks drive its load-more module.
        initListener()
        updateUI(true)
    }

    private fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        // The adapter shares the list field, so every later change to list is what it draws.
        adapter = MassifListAdapter<String, BaseViewHolder>(R.layout.item_massif_, list, activity as Activity)

        adapter?.identity = this.identity

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter?.loadMoreModule?.enableLoadMoreEndClick = false
        // Reaching the end of the list asks for the next page through updateUI(false).
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            updateUI(false)
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            seeDetail(position)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            updateUI(true)
        }
        adapter?.setOnActionListener(object : MassifListAdapter.OnActionListener {
            override fun onReturn(index: Int) {

                currentIndex = index

                showtip2(index)
            }

            override fun onUpdate(index: Int) {

                currentIndex = index

                showUpdateTips(index)

            }

            override fun onClaim(index: Int) {

                currentIndex = index

                // Claiming goes through the same review call as a return, with agree set to true
                // and no reason.
                approval(true, null, index)


            }

            override fun onEdit(index: Int) {

                currentIndex = index
                // Guards against a stale position after a reload has cleared or shortened the
                // list.
                if (index < list.size) {
                    startActivityForResult(Intent(activity, AddMassifActivity::class.java).putExtra("massifId", list.get(index).id.toString()).putExtra("type", 1)
                        .putExtra("identity", identity).putExtra("token", token), REFRESH)
                }
            }

            override fun onSeeDetail(index: Int) {
                currentIndex = index
                seeDetail(index)
            }

            override fun onDraw(index: Int) {
                currentIndex = index
                draw(index)
            }

            override fun onUploadImg(index: Int, isUpload: Boolean) {
                currentIndex = index

                // isUpload chooses between picking a new image and opening the image screen for
                // this row. That screen's result comes back under SEE_IMG.
                if (isUpload) {
                    upLoadImg(index)
                } else {

                    if (index < list.size) {
                        startActivityForResult(Intent(activity, UploadIMGActivity::class.java).putExtra("bean", list.get(index)).putExtra("index", index).putExtra("token", token), SEE_IMG)
                    }
                }
            }

            override fun onMore(index: Int, view: View) {

                currentIndex = index

                initPop(index, view)
            }


        })
    }


    private fun upLoadImg(index: Int) {
        currentIndex = index
        (activity as BricBaseActivity).initImagePicker(1, false)

        val intent = Intent(activity, ImageGridActivity::class.java)
        // The picked items come back to onActivityResult under request code 10003, which starts
        // the upload chain.
        startActivityForResult(intent, 10003)

    }


    private fun draw(index: Int) {
        if (index < list.size) {
            startActivityForResult(
                Intent(activity, DrawMapActivity::class.java).putExtra("token", token).putExtra("massifId", list.get(index).id.toString())
                    .putExtra("farmerName", list.get(index).farmersName), DRAW
            )
        }
    }

    private fun seeDetail(index: Int) {
        if (index < list.size) {
            startActivityForResult(
                Intent(activity, MassifDetailActivity::class.java).putExtra("massifId", list.get(index).id.toString()).putExtra("identity", identity).putExtra("token", token),
                REFRESH
            )
        }
    }

    private fun showUpdateTips(index: Int) {
        val dialog = SuperDialog.init().setLayoutId(R.layout.dialog_update_tips)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {

                    holder.setOnClickListener(R.id.tv_cancel, {

                        dialog.dismiss()

                    })

                    holder.setOnClickListener(R.id.tv_confirm, {

                        // Uses currentIndex, not the index argument, so it acts on the row stored
                        // when the action fired.
                        updateStatus(dialog, currentIndex)

                    })

                }
            }).setDimAmount(0.3f).setOutCancel(false)

        dialog.show(activity?.supportFragmentManager)
    }

    fun updateStatus(dialog: BaseSuperDialog, index: Int) {
        if (index < list.size) {
            // Sends the row id. The dialog is closed in both callbacks, only a code of 200 reloads
            // the list, and the server's msg is shown either way.
            Api.updateCutStatus(token, list.get(index).id.toString(), object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    dialog.dismiss()
                }

                override fun onResponse(response: String, id: Int) {
                    dialog.dismiss()

                    if (response != null && JSONObject(response).optInt("code") == 200) {

                        updateUI(true)
                    }

                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }

            })
        }
    }

    fun updateUI(refresh: Boolean) {
        isRefresh = refresh
        // A refresh clears and redraws at once, so old rows vanish before the reply arrives. It
        // also turns load-more back on after an earlier last page turned it off.
        if (refresh) {
            list.clear()
            adapter?.notifyDataSetChanged()

            pageNum = 1
            adapter?.loadMoreModule?.isEnableLoadMore = true

            initData(searchText)
        } else if (!refresh) {
            // Advances the page before the request; initData's error path steps it back so the
            // same page is asked for again.
            pageNum += 1

            initData(searchText)
        }

    }

    /**
     * Replaces the keyword and restarts from page one; passing null drops the keyword.
     */
    fun search(keyword: String?) {

        searchText = keyword

        updateUI(true)
    }

    private fun initData(keyword: String?) {

        // Region filters come from the tags of four TextViews in the host activity, so this
        // fragment needs MassifManageAdminActivity as its host. An untagged view gives null, which
        // sends no filter for that level.
        val selectedCity = (activity as MassifManageAdminActivity).findViewById<TextView>(R.id.tv_city).tag as MassifManageAdminActivity.SSQItem?
        val selectedCounty = (activity as MassifManageAdminActivity).findViewById<TextView>(R.id.tv_city1).tag as MassifManageAdminActivity.SSQItem?
        val selectedTown = (activity as MassifManageAdminActivity).findViewById<TextView>(R.id.tv_city2).tag as MassifManageAdminActivity.SSQItem?
        val selectedHamlet = (activity as MassifManageAdminActivity).findViewById<TextView>(R.id.tv_city3).tag as MassifManageAdminActivity.SSQItem?

        initData(
            keyword,
            selectedCity?.id?.toString(),
            selectedCounty?.id?.toString(),
            selectedTown?.id?.toString(),
            selectedHamlet?.id?.toString(),
            null
        )
    }


    /**
     * Shared by refresh and paging. The private overload always passes null for farmersId.
     */
    fun initData(
        keyword: String?, city: String?, county: String?, town: String?, hamlet: String?, farmersId: String?
    ) {

        Api.getMassifList(token, keyword, type.toString(), pageNum.toString(), pageSize.toString(), city, county, town, hamlet, farmersId,
            object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {

                    AppLog.e("onError" + e)


                    // A failed load-more returns pageNum to the last page that loaded, for example
                    // from 3 back to 2, and ends the load-more so the next scroll asks for that
                    // page again.
                    if (!isRefresh) {
                        pageNum -= 1
                        adapter?.loadMoreModule?.loadMoreComplete()
                    }

                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                }

                override fun onResponse(response: String, id: Int) {

                    // The refresh spinner and the load-more state are ended first, whatever the
                    // reply holds.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false

                    if (!isRefresh) {
                        adapter?.loadMoreModule?.loadMoreComplete()
                    }

                    AppLog.e("getMassifList" + response)

                    if (response != null && JSONObject(response).optInt("code") == 200) {
                        val bean = Gson().fromJson(response, MassifListBean::class.java)


                        if (bean != null && bean.data != null && bean.data.records != null) {
                            // On refresh the reply replaces the list; on load-more it is appended.
                            if (isRefresh) {
                                list.clear()
                            }


                            list.addAll(bean.data.records)
                        }

                        adapter?.notifyDataSetChanged()


                        // Compares rows held with the server total. With 10 per page and a total
                        // of 25, pages 1 and 2 leave 10 and 20 rows, below 25, so load-more stays
                        // on. Page 3 brings the list to 25 and turns it off.
                        adapter?.loadMoreModule?.isEnableLoadMore = bean != null && bean.data != null && list.size < bean.data.total

                    } else {
                        ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                    }

                    // The empty view follows the list size after every reply, including replies
                    // with an error code.
                    requireView().findViewById<TextView>(R.id.tv_error).visibility = if (list.size > 0) View.GONE else View.VISIBLE
                }

            })
    }

    /**
     * Asks for a reason before returning a row. An empty reason keeps the dialog open with a
     * toast; a filled one closes it and calls approval with agree false for currentIndex.
     */
    private fun showtip2(index: Int) {

        val dialog = SuperDialog.init().setLayoutId(R.layout.dialog_iput_reason).setDialogStyle(R.style.inputDialog).setConvertListener(object : ViewConvertListener {
            override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {

                holder.setText(R.id.btn_commit, "确定")

                holder.setOnClickListener(R.id.btn_commit, {

                    var str = holder.getView<EditText>(R.id.et_reason).text.toString()

                    if (str.isNotEmpty()) {

                        dialog.dismiss()

                        approval(false, str, currentIndex)
                    } else {

                        ToastUtil.toast(activity, "请输入退回原因")
                    }
                })

                holder.setOnClickListener(R.id.btn_cancel, {


                    dialog.dismiss()

                })

                // Focus and the soft keyboard go to the reason field as soon as the dialog builds
                // its view.
                holder.getView<EditText>(R.id.et_reason).requestFocus()

                SoftInputUtil.showSoftKeyboard(activity, holder.getView<EditText>(R.id.et_reason))

            }
        }).setDimAmount(0.3f).setOutCancel(true)

        dialog.show(activity?.supportFragmentManager)

    }

    /**
     * agree is sent as the text true or false, together with the row id and the optional reason.
     * Only code 200 reloads from page one, the server message is shown in both cases, and a
     * network error does nothing.
     */
    fun approval(agree: Boolean, reason: String?, index: Int) {
        if (index < list.size) {
            Api.examineMassif(token, reason, list.get(index).id.toString(), agree.toString(), object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {}

                override fun onResponse(response: String, id: Int) {
                    AppLog.e("onResponse" + response)


                    if (response != null && JSONObject(response).optInt("code") == 200) {


                        updateUI(true)
                    }

                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }

            })
        }
    }


    private var pop: PopupWindow? = null

    /**
     * The popup is built on first use and then reused. Its edit item reads currentIndex, because
     * its listener is attached only once and the index argument of later calls never reaches it.
     */
    private fun initPop(index: Int, btnMore: View) {

        if (pop == null) {
            pop = PopupWindow(activity)

            val view = layoutInflater.inflate(R.layout.pop_edit, null)
            pop?.width = Utils.dp2px(activity, 125f)
            pop?.height = Utils.dp2px(activity, 60f)
            // A background is set so that, together with the focus and outside-touch settings, a
            // tap outside the popup dismisses it.
            pop?.setBackgroundDrawable(BitmapDrawable())
            pop?.isFocusable = true
            pop?.isOutsideTouchable = true

            pop?.contentView = view

            pop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {

                    // On dismiss the host window's opacity is set back to fully opaque.
                    val attributes = activity!!.window.attributes
                    attributes.alpha = 1f
                    activity!!.window.attributes = attributes

                }

            })

            view.findViewById<TextView>(R.id.tv_edit).clickWithTrigger {
                if (currentIndex < list.size) {
                    startActivityForResult(
                        Intent(activity, AddMassifActivity::class.java).putExtra("massifId", list.get(currentIndex).id.toString()).putExtra("type", 1)
                            .putExtra("identity", identity).putExtra("token", token),
                        REFRESH
                    )
                }
                pop?.dismiss()
            }

        }
        // Places the popup just below the row's more button each time it is shown.
        pop?.showAsDropDown(btnMore)
    }


    /**
     * Uploads the picked images one after another by recursion, and each reply moves on to index
     * plus one. Once the last item succeeds, only that item's reply goes to uploadImaUrl; with
     * three images, item 2's bean is the one passed. A non-200 reply stops the chain with a toast.
     */
    fun addIMG(imgList: List<ImageItem>, index: Int) {

        val file = FileUtils.getFile(activity, imgList[index].uri)

        Api.uploadIMG(token, file, object : StringDialogCallback(activity) {
            override fun onError(call: Call, e: Exception, id: Int) {

                if (index + 1 < imgList.size) {
                    addIMG(imgList, index + 1)
                }

            }

            override fun onResponse(response: String, id: Int) {

                if (response != null && JSONObject(response).optInt("code") == 200) {

                    val bean = Gson().fromJson(response, IMGBean::class.java)

                    imglist.add(bean.data.path)



                    if (index + 1 < imgList.size) {
                        addIMG(imgList, index + 1)
                    } else {
                        uploadImaUrl(bean)
                    }

                } else {
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
            }

        })
    }

    /**
     * Links the uploaded image's url to the row at currentIndex, then writes the returned
     * declareImageUrl into that row and redraws only that row. The index goes back to -1 after an
     * error or a 200 reply.
     */
    fun uploadImaUrl(imgBean: IMGBean) {
        if (currentIndex != -1)

            Api.uploadDeclareImage(token, list.get(currentIndex).id.toString(), imgBean.data.url, object : StringDialogCallback(activity) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    currentIndex = -1
                    ToastUtil.toast(activity, "上传失败")
                }

                override fun onResponse(response: String, id: Int) {
                    AppLog.e("uploadImaUrl" + response)

                    if (JSONObject(response).optInt("code") == 200) {
                        val bean = Gson().fromJson(response, MassifDetailBean::class.java)
                        list.get(currentIndex).declareImageUrl = bean.data.declareImageUrl
                        adapter?.notifyItemChanged(currentIndex)
                        currentIndex = -1
                    }
                    ToastUtil.toast(activity, JSONObject(response).optString("msg"))
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // images picked in ImageGridActivity
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {

            if (data != null && requestCode == 10003) {
                // The picker returns its selection as a serializable list, and the upload starts
                // at its first item.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>?
                addIMG(images!!, 0)
            } else {
                Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show()
            }

        }

        // The image screen returns the edited row and its position, and that row is replaced in
        // place without a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == SEE_IMG) {

            val bean = if (data != null) data.getSerializableExtra("bean") as MassifListBean.DataBean.RecordsBean? else null
            val index = if (data != null) data.getIntExtra("index", -1) else null

            if (index == null || index != -1) {

                list.set(index!!, bean!!)

                adapter?.notifyItemChanged(index)

            }

        }

        // Checked against resultCode, not requestCode, so any screen that finishes with the
        // REFRESH result code triggers a full reload, whichever request opened it.
        if (resultCode == REFRESH) {

            updateUI(true)

        }
    }


}
