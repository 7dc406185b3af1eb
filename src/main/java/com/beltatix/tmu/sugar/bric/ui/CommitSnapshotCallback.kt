/*
 * Runs once the map snapshot bitmap is ready. It encodes the bitmap to Base64, turns the
 * activity's position list into a JSON array of latitude and longitude objects, and sends both
 * with the activity's edit fields through Api.edit. The reply goes to CommitResultCallback.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.graphics.Bitmap

import com.baidu.mapapi.map.BaiduMap
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.Utils

import org.json.JSONArray
import org.json.JSONObject

class CommitSnapshotCallback(
    val activity: EditMapActivity,
    private val name: String
) : BaiduMap.SnapshotReadyCallback {
    override fun onSnapshotReady(snapshot: Bitmap) {
        val bitmap = Utils.bitmapToBase64(snapshot)
        val array = JSONArray()
        for (i in activity.allPositionList.indices) {
            val obj = JSONObject()
            obj.put("latitude", activity.allPositionList[i].latitude)
            obj.put("longitudde", activity.allPositionList[i].longitude)
            array.put(obj)
        }

        // The area is sent as its plain toString, for example 3.456 as "3.456", not rounded like
        // the confirm dialog shows it.
        Api.edit(
            activity.token, array.toString(), name, activity.area.toString(),
            activity.group_id, activity.lpa_id, activity.format, bitmap, activity.lp_id,
            CommitResultCallback(this, activity)
        )
    }
}
