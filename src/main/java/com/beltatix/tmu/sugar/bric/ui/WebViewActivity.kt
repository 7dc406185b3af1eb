/*
 * Hosts web pages in a WebView created in code and links them to native features: file, photo and
 * video uploads, location checks, downloads and several map, farm and address screens. onCreate
 * reads the url, action and isShowTop extras. initView then builds and configures the WebView,
 * registers the two script bridges and loads the first page, and after that the photo popup is
 * prepared. Page scripts call the bridges, which start permission requests or child activities.
 * Answers go back to the page through onActivityResult and the location listeners, which load
 * javascript: URLs. A pending upload callback is held in uploadMessage or mUploadMessage until a
 * result, a denial or a popup dismissal hands it a value and clears it.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StatusBarUtil
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import java.io.File

/**
 * The class is open, so it can be subclassed. WebViewUrl lives in the companion, so every instance
 * shares it, and each onCreate overwrites the url that the other instances would load.
 */
open class WebViewActivity : AppCompatActivity() {
    /**
     * Created in initView rather than inflated from the layout, so any use before initView throws
     * an uninitialized-property exception.
     */
    private lateinit var mWebView: WebView
    /**
     * Assigned only in onShowFileChooser from fileChooserParams.createIntent(). selectPhoto
     * launches it, so a photo pick needs that callback to have run first.
     */
    private lateinit var mIntent: Intent
    private lateinit var pop: PopupWindow
    /**
     * Single-Uri upload callback, filled by the openFileChooser variants and answered in the
     * VIDEO_REQUEST or FILE_CHOOSER_RESULT_CODE branch of onActivityResult, then set back to null.
     */
    private var mUploadMessage // 文件的回调
            : ValueCallback<Uri>? = null
    /**
     * Set back to null after each delivery, so a later chooser request, a permission denial or a
     * popup dismissal never answers the same callback twice.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null // 文件的回调
    /**
     * Output location handed to the camera in takePhoto. On a successful RC_TAKE_PHOTO result it
     * is returned to the page as the only element of the upload array.
     */
    private lateinit var mFileUri: Uri
    /**
     * When true, a file request opens video capture instead of the photo popup. It is recomputed
     * for each non-empty URL that reaches shouldOverrideUrlLoading and on each onShowFileChooser
     * call.
     */
    private var videoFlag = false
    /**
     * Set to false by takePhoto and selectPhoto. The popup is dismissed right after those run, and
     * the dismiss listener must not cancel the pending upload while the camera or picker is still
     * open. It becomes true again once a result has been delivered.
     */
    private var isInit = true
    /**
     * Replaced by a new client on every initLocation call.
     */
    private var mLocationClient: LocationClient? = null
    private var myLocationListener: GetLocationListener? = null
    private var checkLocationListener: CheckLocationListener? = null
    /**
     * Set by checkLocation from page input. CheckLocationListener uses it as the centre of the
     * check-in circle.
     */
    var signLatlng: LatLng? = null
    /**
     * Starts at 0 rather than null, so both listeners pass their non-null check even when
     * checkLocation has never run.
     */
    var signRadius: Int? = 0
    private var isShowTop = false
    /**
     * URL from the "action" extra. It is loaded in place of WebViewUrl once, then set to null.
     */
    private var targetAction: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bric_main)
        // For a missing extra, toString on the null value gives the text "null" rather than an
        // empty string.
        WebViewUrl = intent?.getStringExtra("url").toString()
        Log.e(TAG, "onCreate: $WebViewUrl")
        targetAction = intent.getStringExtra("action")
        isShowTop = intent.getBooleanExtra("isShowTop", false)
        // The top bar shows only when the extra is true; without the extra it stays hidden.
        findViewById<RelativeLayout>(R.id.top).visibility = if (isShowTop) View.VISIBLE else View.GONE

        //透明背景设置
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Must run before anything touches mWebView, because initView creates it and also issues
        // the first load through loadUrl.
        initView()
        // Builds pop ahead of time; a later onShowFileChooser shows it when the page asks for a
        // non-video file.
        initSelectPicPopWindow()
    }

    // ToolBar（即标题栏）布局
    private fun initView() {
        // Closes the activity at once, whatever the web history, unlike onBackPressed, which first
        // walks back through the pages.
        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            finish()
        }
        // Starting status bar colour. Pages can change it later through setStatusColor on the
        // second bridge.
        StatusBarUtil.setStatusBarColorAndStatusBarMode(this, Color.parseColor("#FFFFFF"), false)
        // 添加webView控件
        mWebView = WebView(this, null)
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the WebView fills the frame
        // both ways.
        findViewById<FrameLayout>(R.id.frameLayoutWebView).addView(mWebView, -1, -1)
        // 设置WebView滚动条
        mWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        mWebView.isHorizontalScrollBarEnabled = false
        mWebView.isVerticalScrollBarEnabled = false
        mWebView.overScrollMode = View.OVER_SCROLL_NEVER
        val webSettings: WebSettings = mWebView.settings
        // Both bridges registered below depend on JavaScript being on; without it, none of their
        // methods can be called from the page.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        // Every load fetches from the network and skips the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.loadWithOverviewMode = true
        //缓存再次使用
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.useWideViewPort = true
        webSettings.allowFileAccess = true // 设置允许访问文件数据
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.builtInZoomControls = false //不显示缩放按钮

        // 启用 DOM 存储
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH) // 提高渲染的优先级
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //文字缩放比例固定为100%
        webSettings.setTextZoom(100)
        // Every download link the page triggers goes to downloadBySystem; the user agent and
        // content length are ignored.
        mWebView.setDownloadListener { url: String, _: String?, contentDisposition: String, mimeType: String, _: Long ->
            downloadBySystem(url, contentDisposition, mimeType)
        }
        // Lets HTTPS pages load some HTTP subresources on API 21 and above; older versions keep
        // their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //注意：5.0及以上
        }
        mWebView.setWebViewClient(object : WebViewClient() {
            // Every path below returns true, so the WebView never opens a URL on its own; only the
            // explicit intents here leave the app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {//返回值是true的时候控制去WebView打开，
                Log.e(TAG, "shouldOverrideUrlLoading: $url")//为false调用系统浏览器或第三方浏览器
                if (!TextUtils.isEmpty(url)) {
                    // A URL containing "vedio" switches later file requests to video capture until
                    // another URL or onShowFileChooser resets the flag.
                    videoFlag = url?.contains("vedio") == true
                }
                // Whitespace is trimmed first, so " tel:123" also goes to the dialer, through a
                // VIEW intent built from the untrimmed text.
                if (url?.trim()?.startsWith("tel") == true) {
                    //调用拨号程序
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }

                // 取最后一个":"与最后一个"/"之间的端口号，二者顺序不对时不取
                val page = url?.let {
                    val start = it.lastIndexOf(":") + 1
                    val end = it.lastIndexOf("/")
                    if (end >= start) it.substring(start, end) else null
                }
                // Only the exact text "808" sends the URL to an outside app through a VIEW intent;
                // every other URL stays in this WebView.
                if (page == "808") {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } else {
                    view?.loadUrl(url)
                }
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Hides the progress bar that onPageStarted showed, so a failed load does not
                // leave the spinner running.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }

            // 证书校验失败时取消加载
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                // Cancelling stops the load, so a page with a certificate error never shows.
                sslErrorHandler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        })
        // Handles fullscreen video views, file choosers and progress for the page.
        mWebView.setWebChromeClient(object : WebChromeClient() {
            // The fullscreen view shown in place of the WebView. It is non-null only between
            // onShowCustomView and onHideCustomView.
            internal var xCustomView: View? = null
            internal var xCustomCallback: IX5WebChromeClient.CustomViewCallback? = null

            var mCameraFilePath: String? = null

            // Swaps the content of the frame: the WebView is hidden and removed, and the view
            // supplied by the engine goes in its place. The callback is kept so that
            // onHideCustomView can report the end of fullscreen. Exceptions are swallowed, so a
            // failed swap leaves the frame as far as it got.
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                AppLog.e("==onShowCustomView===")
                try {
                    mWebView.visibility = View.GONE
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                    findViewById<FrameLayout>(R.id.frameLayoutWebView).removeView(mWebView)
                    xCustomView = view
                    if (xCustomView != null) {
                        xCustomView!!.visibility = View.VISIBLE
                    }
                    findViewById<FrameLayout>(R.id.frameLayoutWebView).addView(view)
                    xCustomCallback = callback
                } catch (e: Exception) {
                }
            }

            // Reverses onShowCustomView. It tells the engine the custom view is hidden, removes
            // that view, puts the WebView back and clears both fields so the next fullscreen
            // starts clean.
            override fun onHideCustomView() {
                super.onHideCustomView()
                AppLog.e("==onHideCustomView===")
                try {
                    if (xCustomCallback != null)
                        xCustomCallback!!.onCustomViewHidden()
                    if (xCustomView != null) {
                        xCustomView!!.visibility = View.GONE
                    }
                    mWebView.visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.frameLayoutWebView).removeView(xCustomView)
                    findViewById<FrameLayout>(R.id.frameLayoutWebView).addView(mWebView)
                    xCustomView = null
                    xCustomCallback = null
                } catch (e: Exception) {
                }
            }

            // Legacy single-Uri entry point. It stores the callback, then either records video or
            // shows the photo popup, depending on videoFlag.
            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                mUploadMessage = uploadMsg
                if (videoFlag) {
                    recordVideo()
                } else {
                    pop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0)
                }
                if (mUploadMessage != null) return
                mUploadMessage = uploadMsg
                startActivityForResult(createDefaultOpenableIntent(), FILE_CHOOSER_RESULT_CODE)
            }

            // 5.0+
            override fun onShowFileChooser(
                mWebView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Only API 21 and above do anything here; on older versions the method just
                // returns true.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Any request still waiting is answered with null first, so the page is never
                    // left waiting on a callback that gets replaced.
                    if (uploadMessage != null) {
                        uploadMessage?.onReceiveValue(null)
                        uploadMessage = null
                    }
                    uploadMessage = filePathCallback
                    mIntent = fileChooserParams.createIntent()
                    val types = fileChooserParams.acceptTypes
                    videoFlag = types.contains("video/*")
                    try {
                        if (videoFlag) {
                            recordVideo()
                        } else {
                            val params = window.attributes
                            // Dims the window behind the popup to 0.7; the popup's dismiss
                            // listener sets alpha back to 1.
                            params.alpha = 0.7f
                            window.attributes = params
                            pop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0)
                        }
                    } catch (e: ActivityNotFoundException) {
                        uploadMessage = null
                        ToastUtil.toast(baseContext, "Cannot Open File Chooser")
                        // Returning false after a failed launch tells the WebView that no chooser
                        // was opened.
                        return false
                    }
                }
                return true
            }

            // Acts only when the SDK level is exactly JELLY_BEAN. It then opens an image-only
            // picker whose result arrives under FILE_CHOOSER_RESULT_CODE.
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                    mUploadMessage = uploadMsg
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILE_CHOOSER_RESULT_CODE
                    )
                }
            }

            // Single-argument legacy variant. It always opens the image picker, whatever the SDK
            // level.
            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                AppLog.w("==onProgressChanged ==newProgress:$newProgress")
            }

            // The main intent is a GET_CONTENT for any type. Camera, camcorder and sound recorder
            // intents are offered beside it as extra choices in the chooser.
            private fun createDefaultOpenableIntent(): Intent {
                // Create and return a chooser with the default OPENABLE
                // actions including the camera, camcorder and sound
                // recorder where available.
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                val intent = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent())
                intent.putExtra(Intent.EXTRA_INTENT, i)
                return intent
            }

            private fun createChooserIntent(vararg intents: Intent): Intent {
                val chooser = Intent(Intent.ACTION_CHOOSER)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
                chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser")
                return chooser
            }

            // Builds a path such as DCIM/browser-photos/<current millis>.jpg, creating the folder
            // if needed, and hands it to the camera as a file Uri.
            private fun createCameraIntent(): Intent {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val cameraDataDir = externalDataDir.absolutePath + File.separator + "browser-photos"
                File(cameraDataDir).mkdirs()
                mCameraFilePath = cameraDataDir + File.separator + System.currentTimeMillis() + ".jpg"
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(mCameraFilePath!!)))
                return cameraIntent
            }

            private fun createCamcorderIntent(): Intent {
                return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            }

            private fun createSoundRecorderIntent(): Intent {
                return Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
            }
        })

        // Only has an effect when the X5 extension is present; otherwise video goes through
        // onShowCustomView.
        initX5VideoParams(2)
        // 跟js交互的接口
        mWebView.addJavascriptInterface(object : Any() {

            @JavascriptInterface
            fun startMap(token: String, lp_id: String, role: String) {
                // Started without a request code, so nothing comes back to the page when that
                // screen closes.
                startActivity(
                    Intent(this@WebViewActivity, MassifManageActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("lp_id", lp_id)
                        .putExtra("role", role)
                )
            }

            @JavascriptInterface
            fun startAddMap(token: String, lp_id: String, action: String) {
                // Returns under DRAW_MAP_ACTIVITY; the "action" extra sent back decides whether
                // the page reloads or goes back.
                startActivityForResult(
                    Intent(this@WebViewActivity, DrawMapActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("massifId", lp_id)
                        .putExtra("action", action), DRAW_MAP_ACTIVITY
                )
            }

            @JavascriptInterface
            fun startAddMap(token: String, lp_id: String) {
            }

            // Opens the edit screen without waiting for a result.
            @JavascriptInterface
            fun startEditMap(token: String, lp_id: String, lpa_id: String) {
                startActivity(
                    Intent(this@WebViewActivity, EditMapActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("lp_id", lp_id)
                        .putExtra("lpa_id", lpa_id)
                )
            }

            @JavascriptInterface
            fun createFarm(token: String, action: String, countyId: String, memberId: String, nickName: String) {
                // Returns under CREATE_FARM_ACTIVITY; onActivityResult passes the new id to
                // completeCreation.
                startActivityForResult(
                    Intent(this@WebViewActivity, CreateFarmActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("action", action)
                        .putExtra("countyId", countyId)
                        .putExtra("memberId", memberId)
                        .putExtra("nickName", nickName), CREATE_FARM_ACTIVITY
                )
            }

            @JavascriptInterface
            fun choiceAddress(action: String, latitude: String, longitude: String, address: String, address_detail: String) {
                // The current values are passed in, and the choice returns under
                // CHOICE_ADDRESS_ACTIVITY to choiceAddressCallback.
                startActivityForResult(
                    Intent(this@WebViewActivity, ChoiceAddressActivity::class.java)
                        .putExtra("action", action)
                        .putExtra("latitude", latitude)
                        .putExtra("longitude", longitude)
                        .putExtra("address", address)
                        .putExtra("address_detail", address_detail), CHOICE_ADDRESS_ACTIVITY
                )
            }

            @JavascriptInterface
            fun doTel(tel: String) {
                // ACTION_DIAL only fills the dialer with the number; the user still has to place
                // the call. Example: "123" becomes "tel:123".
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(dialIntent)
            }

            @JavascriptInterface
            fun checkLocation(lat: String, lng: String, radius: String) {
                // Non-numeric latitude, longitude or radius text throws NumberFormatException
                // here, before any permission is requested.
                signLatlng = LatLng(lat.toDouble(), lng.toDouble())
                signRadius = radius.toInt()
                // Code 101: once granted, initLocation(1) registers CheckLocationListener, which
                // answers checkLocationCallBack with true or false.
                requestPermission(101, Permission.ACCESS_FINE_LOCATION)
            }

            @JavascriptInterface
            fun didLocationAction() {
                // 请求位置权限
                requestPermission(104, Permission.ACCESS_FINE_LOCATION)
            }

            @JavascriptInterface
            fun back() {//返回事件
                // Posted to the UI thread because onBackPressed reads and moves the WebView's
                // history.
                runOnUiThread { onBackPressed() }
            }

        }, "android")
        //与js交互
        mWebView.addJavascriptInterface(object : Any() {
            /**
             * 用 intent 打开外部链接
             */
            @JavascriptInterface
            fun jump2ExternalViewer(url: String) {
                AppLog.e("==jump2ExternalViewer===:$url")
                // Any failure, such as no app handling the link, is caught and only printed, so
                // the page keeps running.
                try {
                    val intent = Intent()
                    intent.data = Uri.parse(url)
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * 设置状态栏颜色
             */
            @JavascriptInterface
            fun setStatusColor(bgColor: String, isWhiteText: Boolean) {
                AppLog.e("===setStatusColor===bgColor:$bgColor==isWhiteText：$isWhiteText")
                // bgColor must be in a form Color.parseColor accepts, such as "#RRGGBB".
                runOnUiThread { StatusBarUtil.setStatusBarColorAndStatusBarMode(this@WebViewActivity, Color.parseColor(bgColor), isWhiteText) }
            }

            /**
             * 判断是否app端调用
             */
            @JavascriptInterface
            fun isAPP(): String {
                // A fixed "1" lets the page tell that it runs inside this app.
                return "1"
            }

        }, "androidJavascriptInterface")


        // 加载url,跳转网页
        loadUrl()
    }

    override fun onResume() {
        super.onResume()
        // Loads only while an action URL is still pending; loadUrl clears it after its one use.
        if (targetAction.isNullOrEmpty().not()) {
            loadUrl()
        }
    }

    //加载目标地址，未指定时加载初始url
    private fun loadUrl() {
        mWebView.canGoBack()
        mWebView.canGoForward()
        try {
            // An empty or null targetAction falls back to WebViewUrl.
            if (targetAction.isNullOrEmpty()) {
                mWebView.loadUrl(WebViewUrl)
            } else {
                mWebView.loadUrl(targetAction)
                targetAction = null
            }
        } catch (e: Exception) {
            // Cleared on failure too, so a URL that threw is not tried again.
            targetAction = null
            e.printStackTrace()
        }
    }

    /**
     * 初始化 照片选择 popWindow
     */
    private fun initSelectPicPopWindow() {
        // Shown at the bottom by onShowFileChooser. Its three rows take a photo, pick a photo or
        // cancel.
        pop = PopupWindow(this)
        val view: View = layoutInflater.inflate(R.layout.pop_select_pics_layout, null)
        pop.width = ViewGroup.LayoutParams.MATCH_PARENT
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.setBackgroundDrawable(BitmapDrawable())
        // Being focusable lets the back key dismiss the popup, which also runs the dismiss
        // listener below.
        pop.isFocusable = true //设置Pop可获取焦点，
        pop.isOutsideTouchable = false //设置Pop点击外面是否消失
        pop.contentView = view
        pop.animationStyle = R.style.PopupWindow
        // Runs on every dismissal, whether from a button or the back key. The window dim is always
        // undone, but the pending upload is cancelled only when isInit is still true, which means
        // the user left without choosing the camera or the picker.
        pop.setOnDismissListener {
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
            if (this.uploadMessage != null && isInit) {
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
                isInit = true
            }
        }
        val takePictures = view.findViewById<TextView>(R.id.item_popupwindows_camera)
        val choosePictures = view.findViewById<TextView>(R.id.item_popupwindows_Photo)
        val cancel = view.findViewById<TextView>(R.id.item_popupwindows_cancel)
        // takePhoto runs before dismiss, so isInit is already false when the listener fires and
        // the upload stays pending for the camera result.
        takePictures.clickWithTrigger {
            takePhoto()
            pop.dismiss()
        }
        // Same order as the camera row, so the pending upload waits for the picker result.
        choosePictures.clickWithTrigger {
            selectPhoto()
            pop.dismiss()
        }
        cancel.clickWithTrigger { pop.dismiss() }
    }

    /**
     * With the X5 extension, it asks for standard fullscreen and no floating window, and sets the
     * default screen value through invokeMiscMethod.
     */
    private fun initX5VideoParams(state: Int) {
        if (mWebView.x5WebViewExtension != null) {
            AppLog.e("==initX5VideoParams=x5视频播放配置===")
            val data = Bundle()
            //使用标准全屏
            data.putBoolean("standardFullScreen", true)

            //不呼起悬浮窗
            data.putBoolean("supportLiteWnd", false)

            //设置横屏
            data.putInt("DefaultVideoScreen", 1)
            mWebView.x5WebViewExtension.invokeMiscMethod("setVideoParams", data)
        } else {
            AppLog.e("=initX5VideoParams==原生视频播放===")
        }
    }

    /**
     * flag is CHECK_LOCATION or GET_LOCATION and decides which listener gets the fix. Any other
     * value starts the client with no listener registered.
     */
    private fun initLocation(flag: Int) {
        //声明LocationClient类实例并配置定位参数
        val locationOption = LocationClientOption()
        //设置定位模式为高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)

        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        locationOption.setCoorType("bd09ll")

        //设置发起定位请求的间隔
        locationOption.setScanSpan(0)

        locationOption.setIsNeedAddress(true)
        locationOption.setOpenGps(true)
        locationOption.setLocationNotify(true)
        locationOption.setIsNeedLocationDescribe(true)
        locationOption.setIsNeedLocationPoiList(true)
        locationOption.setIgnoreKillProcess(false)
        locationOption.SetIgnoreCacheException(false)
        locationOption.setEnableSimulateGps(false)
        //修改定位配置
        mLocationClient = LocationClient(this)
        mLocationClient!!.locOption = locationOption

        if (flag == CHECK_LOCATION) {
            // Each listener is created once and reused, but it is registered on each new client.
            if (checkLocationListener == null) {
                checkLocationListener = CheckLocationListener()
            }
            //注册位置监听器
            mLocationClient!!.registerLocationListener(checkLocationListener)
        } else if (flag == GET_LOCATION) {
            if (myLocationListener == null) {
                myLocationListener = GetLocationListener()
            }
            //注册位置监听器
            mLocationClient!!.registerLocationListener(myLocationListener)
        }
        //开始定位
        mLocationClient!!.start()
    }

    /**
     * With camera and storage permission, video capture starts under VIDEO_REQUEST, limited to 3
     * seconds. Without them, code 105 asks for the permissions and calls recordVideo again once
     * they are granted.
     */
    private fun recordVideo() {
        if (AndPermission.hasPermissions(
                this, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3) //限制时长
            startActivityForResult(intent, VIDEO_REQUEST)
        } else {
            requestPermission(105, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Picks where the camera writes by SDK level. From Q, a new MediaStore row is used. Below Q, a
     * timestamped file in Pictures is used, exposed through FileProvider from N and as a file Uri
     * before N. The result returns under RC_TAKE_PHOTO.
     */
    private fun takePhoto() {
        // Must be set before the popup's dismissal, which follows this call, so the pending upload
        // is kept.
        isInit = false
        var outputImage: File? = null
        //判断是否有相机权限
        if (AndPermission.hasPermissions(
                this,
                Permission.CAMERA,
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //调用相机前将MediaStore信息手动插入，mFileUri相当于调用FileProvider.getUriForFile()方法。
                val name = System.currentTimeMillis().toString()
                val cv = ContentValues(2)
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, name)
                cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // The non-null assertion throws if the insert returns no row.
                    mFileUri =
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)!!
                } else {
                    // Used when external storage is not mounted.
                    mFileUri =
                        contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, cv)!!
                }
            } else {
                outputImage = File(StringBuffer().append(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)).append(File.separator).append(System.currentTimeMillis()).append(".jpg")
                    .toString())

                //7.0以上要通过FileProvider将File转化为Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //参数3要等于Manifest中给FileProvider配置的authorities。
                    val authority = "$packageName.provider"
                    mFileUri = FileProvider.getUriForFile(this, authority, outputImage)
                } else {
                    mFileUri = Uri.fromFile(outputImage)
                }
            }
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //判断是否存在相机
            if (takePhotoIntent.resolveActivity(packageManager) == null) {
                Toast.makeText(this, "照相机不存在", Toast.LENGTH_SHORT).show()
                return
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // From N up to but not including Q, the FileProvider Uri is replaced by a
                // MediaStore row that points at the same file path. The camera writes through that
                // row, and that Uri is what the page receives.
                val contentValues = ContentValues(1)
                contentValues.put(MediaStore.Images.Media.DATA, outputImage?.absolutePath)
                mFileUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
            // The chooser's target is a plain capture intent, and takePhotoIntent, which carries
            // the output Uri, is offered as an extra initial choice.
            val chooserIntent = Intent.createChooser(Intent(MediaStore.ACTION_IMAGE_CAPTURE), "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePhotoIntent))
            startActivityForResult(chooserIntent, RC_TAKE_PHOTO)
        } else {
            requestPermission(
                102, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun selectPhoto() {
        // Cleared before the launch so the popup dismissal that follows keeps the upload pending.
        isInit = false
        if (AndPermission.hasPermissions(this, Permission.READ_EXTERNAL_STORAGE)) {
            // The result comes back under REQUEST_SELECT_FILE and is parsed by
            // FileChooserParams.parseResult.
            startActivityForResult(mIntent, REQUEST_SELECT_FILE)
        } else {
            requestPermission(103, Permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 权限请求
     *
     * @param type 请求类型：101 校验位置，102 拍照，103 选图，104 获取位置，105 录像
     * @param requestPermissions 需要申请的权限
     */
    private fun requestPermission(type: Int, vararg requestPermissions: String) {
        // When the permissions are granted, the matching action is run again, and it now passes
        // its own permission check. Example: code 102 granted with CAMERA and
        // WRITE_EXTERNAL_STORAGE calls takePhoto a second time, which then launches the camera.
        AndPermission.with(this)
            .runtime()
            .permission(*requestPermissions)
            .onGranted { permissions: List<String?> ->
                // 权限申请成功回调
                Log.w("=onGranted=", "type==$type==permissions=$permissions")
                if (type == 101 && permissions.contains(Permission.ACCESS_FINE_LOCATION)) {
                    initLocation(1)
                }
                if (type == 102 && (permissions.contains(Permission.CAMERA) && permissions.contains(Permission.WRITE_EXTERNAL_STORAGE))) {
                    takePhoto()
                }
                if (type == 103 && permissions.contains(Permission.READ_EXTERNAL_STORAGE)) {
                    selectPhoto()
                }
                if (type == 104 && permissions.contains(Permission.ACCESS_FINE_LOCATION)) {
                    initLocation(2)
                }
                if (type == 105 && (permissions.contains(Permission.CAMERA) && permissions.contains(Permission.WRITE_EXTERNAL_STORAGE))) {
                    recordVideo()
                }
            }
            .onDenied { permissions: List<String?> ->
                // 权限申请失败回调
                AppLog.e("==onDenied==权限拒绝=$permissions")
                // For photo requests, a denial cancels the pending upload so the page's file input
                // is not left waiting.
                if (type == 102 || type == 103) {
                    isInitOnReceiveValue()
                }
                // Lists the denied permissions one per line in the dialog message.
                val permissionNames = Permission.transformText(this@WebViewActivity, permissions)
                val messagePermissionAlwaysFailed = getString(
                    R.string.message_permission_always_failed,
                    TextUtils.join("\n", permissionNames)
                )
                AlertDialog.Builder(this@WebViewActivity)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage(messagePermissionAlwaysFailed)
                    .setPositiveButton("设置") { dialog: DialogInterface, _: Int ->
                        AndPermission.with(this@WebViewActivity)
                            .runtime()
                            .setting()
                            .start(type)
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") { dialog, i ->
                        runOnUiThread { mWebView.loadUrl("javascript:androidSetLocation('0','0')") }
                        dialog.dismiss()
                    }
                    .show()
            }
            .start()
    }

    /**
     * The first block settles pending upload callbacks, split by SDK level. The second block
     * handles results from the child screens, and only when resultCode is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //Android 5.0版本以上回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // This early return only happens for an upload request code, so no child-screen
                // result is skipped by it.
                if (uploadMessage == null) return
                uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                uploadMessage = null
                isInit = true
            } else if (requestCode == RC_TAKE_PHOTO) {
                if (uploadMessage == null) return
                // A cancelled capture sends null, which ends the file input with no file.
                uploadMessage?.onReceiveValue(if (resultCode == Activity.RESULT_OK) arrayOf(mFileUri) else null)
                uploadMessage = null
                isInit = true
            } else if (requestCode == VIDEO_REQUEST) {
                // Applies to both callback styles, because video capture can come from
                // onShowFileChooser or from the legacy openFileChooser.
                if (mUploadMessage == null && uploadMessage == null) return
                var videoUri: Uri? = null
                if (data != null && resultCode == Activity.RESULT_OK) videoUri = data.data
                if (uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        uploadMessage?.onReceiveValue(if (videoUri != null) arrayOf(videoUri) else null)
                        uploadMessage = null
                    } else {
                        // A cancellation on the array path sends an empty array; the single-Uri
                        // path below sends Uri.EMPTY instead.
                        uploadMessage?.onReceiveValue(arrayOf())
                        uploadMessage = null
                    }
                } else if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage?.onReceiveValue(videoUri)
                    } else {
                        mUploadMessage?.onReceiveValue(Uri.EMPTY)
                    }
                    mUploadMessage = null
                }
            }
            //Android 5.0版本以下回调
        } else {
            // Below Lollipop only the single-Uri callback is used.
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (mUploadMessage == null) return
                var result: Uri? = null
                if (data != null && resultCode == Activity.RESULT_OK) result = data.data
                mUploadMessage?.onReceiveValue(result)
                mUploadMessage = null
                isInit = true
            } else {
                // Below Lollipop, any request code other than FILE_CHOOSER_RESULT_CODE reaches
                // this toast, child-screen codes included, and the block below still runs.
                ToastUtil.toast(baseContext, "Failed to Upload Image")
                isInit = true
            }
        }
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CREATE_FARM_ACTIVITY -> {
                    val action = data?.getStringExtra("action")
                    val farmId = data?.getStringExtra("lpId")
                    // A missing lpId is inserted as the text null inside the quotes.
                    mWebView.loadUrl("javascript:completeCreation(\"$farmId\")")
                    // "1" reloads the page and "2" goes back one page; any other value leaves the
                    // page as it is.
                    when (action) {
                        ACTION_RELOAD -> {
                            mWebView.reload()
                        }
                        "2" -> {
                            mWebView.goBack()
                        }
                    }
                }
                DRAW_MAP_ACTIVITY -> {
                    val action = data?.getStringExtra("action")
                    when (action) {
                        ACTION_RELOAD -> {
                            mWebView.reload()
                        }
                        ACTION_GOBACK -> {
                            mWebView.goBack()
                        }
                    }
                }
                CHOICE_ADDRESS_ACTIVITY -> {
                    // Each of these four extras must be present, because the cast to String throws
                    // when getStringExtra returns null.
                    val latitude = data?.getStringExtra("latitude") as String
                    val longitude = data?.getStringExtra("longitude") as String
                    val address = data?.getStringExtra("address") as String
                    val address_detail = data?.getStringExtra("address_detail") as String
                    // Passes latitude, longitude, address and address detail to
                    // choiceAddressCallback in that order, each as a quoted string.
                    mWebView.loadUrl("javascript:choiceAddressCallback(\"$latitude\",\"$longitude\",\"$address\",\"$address_detail\")")
                    val action = data?.getStringExtra("action")
                    if (ACTION_RELOAD == action) {
                        mWebView.reload()
                    }
                }
            }
        }
    }

    /**
     * Used on permission denial for photo requests. It cancels only the array-style callback;
     * mUploadMessage is left as it is.
     */
    private fun isInitOnReceiveValue() {
        if (uploadMessage != null) {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
            isInit = true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.e("==onConfigurationChanged===")
    }

    // 点击物理返回按钮的处理
    override fun onBackPressed() {
        // A current index above 0 means there is an earlier page. Example: at index 2, back goes
        // to index 1; at index 0 the activity finishes.
        val webBackForwardList: WebBackForwardList = mWebView.copyBackForwardList()
        if (webBackForwardList.currentIndex > 0) mWebView.goBack()
        else finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView before the frame removes its views.
        mWebView.destroy()
        findViewById<FrameLayout>(R.id.frameLayoutWebView).removeAllViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    // 位置监听器
    inner class CheckLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            // The fix goes through MyLocationData only so its latitude and longitude can be read
            // back.
            val locData = MyLocationData.Builder()
                .accuracy(location.radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.direction).latitude(location.latitude).longitude(location.longitude).build()

            if (signRadius != null) {
                val result: Boolean = SpatialRelationUtil.isCircleContainsPoint(
                    signLatlng,
                    signRadius!!,
                    LatLng(locData.latitude, locData.longitude)
                )
                // Sends the result as a bare true or false to checkLocationCallBack.
                mWebView.loadUrl("javascript:checkLocationCallBack($result)")
            }
        }
    }

    // 位置监听器
    inner class GetLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            val locData = MyLocationData.Builder()
                .accuracy(location.radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.direction).latitude(location.latitude).longitude(location.longitude).build()
            // signRadius only ever holds an Int, so this check passes even when checkLocation has
            // never run.
            if (signRadius != null) {
                val radius = signRadius!!.toInt()
                // Longitude is sent first and latitude second, unquoted.
                mWebView.loadUrl("javascript:androidSetLocation(${locData.longitude},${locData.latitude})")
            }
        }
    }

    /**
     * Hands a page download to the system DownloadManager. The file goes to the public Downloads
     * folder under a name guessed from the URL, the content disposition and the mime type.
     */
    private fun downloadBySystem(url: String, contentDisposition: String?, mimeType: String?) {
        // 指定下载地址
        val request = DownloadManager.Request(Uri.parse(url))
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner()
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // 允许计费流量
        request.setAllowedOverMetered(true)
        // 设置下载文件保存的路径和文件名
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        // 不显示下载界面
        request.setVisibleInDownloadsUi(false)
        // 允许漫游时下载
        request.setAllowedOverRoaming(true)
        // 允许wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    companion object {
        const val TAG = "WebView"

        /**
         * Companion state, shared by every instance of the activity and set in each onCreate.
         */
        var WebViewUrl = ""

        /**
         * Request codes 1, 2, 4 and 100 belong to uploads and capture; 101 to 103 belong to the
         * child screens.
         */
        const val REQUEST_SELECT_FILE = 100
        const val FILE_CHOOSER_RESULT_CODE = 2
        const val RC_TAKE_PHOTO = 1
        /**
         * Flags for initLocation, not request codes, even though their values equal RC_TAKE_PHOTO
         * and FILE_CHOOSER_RESULT_CODE.
         */
        const val CHECK_LOCATION = 1
        const val GET_LOCATION = 2
        const val CREATE_FARM_ACTIVITY = 101
        const val CHOICE_ADDRESS_ACTIVITY = 102
        const val DRAW_MAP_ACTIVITY = 103
        /**
         * Compared with the "action" extra returned by the child screens: "1" reloads the page and
         * "2" goes back.
         */
        const val ACTION_RELOAD = "1"
        const val ACTION_GOBACK = "2"
        const val VIDEO_REQUEST = 4
    }

}
