/*
 * Holds an update-check reply: a flag, a message and optional details with title, content, version
 * and url.
 */
package com.beltatix.tmu.sugar.bric.bean

data class UpdateInfoBean(
    val flag: Boolean,
    val info: String,
    val data: UpdateDataBean?,
) {
    data class UpdateDataBean(val title: String,
                                         var content: String,
                                         val version: String,
                                         val url: String)
}
