/*
 * Handles the area-list response for ChoiceFarmerActivity. The body is parsed into AddressBean,
 * and an entry with id -1 and the requested pid is prepended. The result goes to the picker
 * adapter and to the activity's level list for its current `type`, and deeper level lists are
 * cleared. On a request failure the error message is shown.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Context
import android.widget.Toast

import com.google.gson.Gson
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback

import okhttp3.Call

internal class CityDataCallback(
    private val activity: ChoiceFarmerActivity,
    private val pid: Long,
    context: Context
) :
    StringDialogCallback(context) {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        AppLog.e("getCityList error: " + e?.message)
        Toast.makeText(activity, e?.message ?: "请求失败", Toast.LENGTH_SHORT).show()
    }


    override fun onResponse(response: String?, id: Int) {
        AppLog.e("getCityList"+response)
        // `!!` throws if Gson returns null; a non-success code changes nothing.
        val bean = Gson().fromJson(response, ChoiceFarmerActivity.AddressBean::class.java)!!
        if (bean.isSuccess) {
            val datas = ArrayList<ChoiceFarmerActivity.SSQItem>()
            // Placed first so picker positions match indexes into the stored level list.
            datas.add(ChoiceFarmerActivity.SSQItem(-1, pid, "全部"))
            bean.data?.let { datas.addAll(it) }
            activity.mAdapter!!.setNewInstance(datas)
            // Each branch nulls every deeper level, so no child list from an earlier parent
            // remains.
            when (activity.type) {
                ChoiceFarmerActivity.TYPE_CITY -> {
                    activity.run {
                        cities = datas
                        counties = null
                        towns = null
                        villages = null
                    }
                }
                ChoiceFarmerActivity.TYPE_COUNTRY -> {
                    activity.run {
                        counties = datas
                        towns = null
                        villages = null
                    }
                }
                ChoiceFarmerActivity.TYPE_TOWN -> {
                    activity.run {
                        towns = datas
                        villages = null
                    }
                }
                ChoiceFarmerActivity.TYPE_VILLAGE -> {
                    activity.run {
                        villages = datas
                    }
                }
            }
        }
    }
}
