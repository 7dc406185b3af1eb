/*
 * Context helpers: a short toast, and a File-to-Uri conversion.
 */
package com.beltatix.tmu.sugar.bric

import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * 获取文件的uri地址
 * @param file File 文件
 * @return Uri 地址
 */
fun Context.getFileUri(file: File): Uri {
    // On Android N and later the Uri comes from FileProvider with authority package name plus
    // ".fileprovider", and getUriForFile throws if no provider with that authority covers the
    // file's path.
    val photoUri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    return photoUri
}
