/*
 * Provides a base activity that places each subclass layout inside a shared root layout with
 * content, empty and reload states, and sets up view binding, system bars and event-bus
 * registration during creation. onCreate runs in a fixed order: register with EventBus, optionally
 * hide the bars, call beforeInit to store the application and activity references, inflate the
 * subclass layout into the content frame, bind views, style the status bar, then hand off to
 * initView. Subclasses supply the layout id and initView, and may override the title, status-bar
 * and reload hooks. Helpers show toasts, configure the shared image picker, and open bottom time
 * and option pickers that write the chosen value into a TextView.
 */
package com.beltatix.tmu.sugar.bric.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife
import butterknife.Unbinder

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.beltatix.bean.MessageEvent
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.OptionPickBean
import com.beltatix.tmu.sugar.bric.utils.SoftInputUtil
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.widgets.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BricBaseActivity : AppCompatActivity() {
    /**
     * Set to this activity in beforeInit, so it is null until onCreate reaches that call; toast
     * and both pickers pass it on to the utility classes.
     */
    @JvmField
    var activity: Activity? = null

    fun getActivity(): Activity? = activity

    /**
     * Created in onCreate only when a content layout id is given, and released in onDestroy.
     */
    private var mUnbinder: Unbinder? = null

    var mApplication: Application? = null

    /**
     * Replaced on every showTimePickerView call; the custom submit button reads it to return data
     * and dismiss.
     */
    protected var timePickerView: TimePickerView? = null

    protected var optionPickerView: OptionsPickerView<Any>? = null

    /**
     * Runs last in onCreate, after views are bound and the status bar is styled, and only when
     * getContentViewLayoutID is non-zero.
     */
    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Returning 0 skips inflation, binding, status-bar styling, initView and the reload click
     * listener.
     */
    protected abstract fun getContentViewLayoutID(): Int

    /**
     * True styles the bars through setStatusBarColorAndFont with setStatusBarColor(); false falls
     * back to setTranslucent.
     */
    open fun hasColorTranslucentStatusBar(): Boolean {
        return true
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResume registers again only if not registered, and onDestroy unregisters.
        EventBus.getDefault().register(this)

        // isFullScreen returns false, so with this code the bars are not hidden here.
        if (isFullScreen()) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }

        // Runs before setContentView so activity and mApplication are set before any layout or
        // subclass code reads them.
        beforeInit()

        // The root layout supplies view_content, rl_empty, rl_reload and btn_reload, all looked up
        // by id in this class.
        setContentView(R.layout.activity_root_layout)

        if (getContentViewLayoutID() != 0) {
            // Inflated without a parent, so the MATCH_PARENT params passed to addView decide its
            // size.
            val inflate = LayoutInflater.from(this).inflate(getContentViewLayoutID(), null)
            (findViewById<View>(R.id.view_content) as FrameLayout).addView(
                inflate, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Binding after addView lets ButterKnife reach views from both the root and the
            // subclass layout.
            mUnbinder = ButterKnife.bind(this)

            if (hasColorTranslucentStatusBar()) {
                setStatusBarColorAndFont(setStatusBarColor(), true)
            } else {
                setTranslucent(this)
            }
            setShowOrHideTitle()
            initView(savedInstanceState)

            // Tapping reload calls onReLoadData, which does nothing unless overridden.
            findViewById<TextView>(R.id.btn_reload).clickWithTrigger { onReLoadData() }
        }
    }

    /**
     * Each of these three helpers makes exactly one of view_content, rl_empty and rl_reload
     * visible and hides the other two.
     */
    fun setEmptyViewVisible() {
        this.findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        this.findViewById<View>(R.id.view_content).visibility = View.GONE
        this.findViewById<View>(R.id.rl_reload).visibility = View.GONE
    }

    fun setReloadViewVisible() {
        this.findViewById<View>(R.id.rl_reload).visibility = View.VISIBLE
        this.findViewById<View>(R.id.rl_empty).visibility = View.GONE
        this.findViewById<View>(R.id.view_content).visibility = View.GONE
    }

    fun setContentViewVisible() {
        this.findViewById<View>(R.id.view_content).visibility = View.VISIBLE
        this.findViewById<View>(R.id.rl_reload).visibility = View.GONE
        this.findViewById<View>(R.id.rl_empty).visibility = View.GONE
    }

    open fun setShowOrHideTitle() {}

    /**
     * A null activity is ignored.
     */
    open fun setTranslucent(activity: Activity?) {
        if (activity != null) {
            ImmersionBar.with(activity).init()
        }
    }

    override fun onResume() {
        super.onResume()

        // EventBus throws if the same subscriber is registered twice, so the check guards the
        // re-registration.
        if (!EventBus.getDefault().isRegistered(this@BricBaseActivity)) {
            EventBus.getDefault().register(this@BricBaseActivity)
        }
    }

    /**
     * The ButterKnife views are unbound only if binding happened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mUnbinder) {
            mUnbinder!!.unbind()
        }
        EventBus.getDefault().unregister(this@BricBaseActivity)
    }

    /**
     * Overrides should call super, since toast, the pickers and the keyboard helper read the
     * activity field set here.
     */
    open fun beforeInit() {
        mApplication = application
        activity = this
    }

    /**
     * colorRes is a color resource id; unlike the String overload, it is also passed to
     * fitsSystemWindows as the content color.
     */
    open fun setStatusBarColorAndFont(colorRes: Int, darkMode: Boolean) {
        ImmersionBar.with(this)
            .statusBarColor(colorRes) //status bar color
            .navigationBarColor(colorRes) //navigation bar color
            .fitsSystemWindows(true, colorRes)
            .statusBarDarkFont(darkMode)
            .navigationBarDarkIcon(darkMode)
            .navigationBarEnable(true) //Whether you can change the navigation bar color
            .navigationBarWithKitkatEnable(true) //Whether you can change the navigation bar color
            .navigationBarWithEMUI3Enable(true)
            .flymeOSStatusBarFontColor(R.color.gray_333333) // flymeOS status bar font color
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }

    /**
     * Takes a color string such as "#ffffff" and applies the same bar settings, except
     * fitsSystemWindows gets no color.
     */
    open fun setStatusBarColorAndFont(color: String, darkMode: Boolean) {
        ImmersionBar.with(this)
            .statusBarColor(color) //status bar color
            .navigationBarColor(color) //navigation bar color
            .fitsSystemWindows(true)
            .statusBarDarkFont(darkMode)
            .navigationBarDarkIcon(darkMode)
            .navigationBarEnable(true) //Whether you can change the navigation bar color
            .navigationBarWithKitkatEnable(true) //Whether you can change the navigation bar color
            .navigationBarWithEMUI3Enable(true)
            .flymeOSStatusBarFontColor(R.color.gray_333333) // flymeOS Status bar font color
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }

    /**
     * The color resource that onCreate passes to the int overload, with dark font and icons.
     */
    open fun setStatusBarColor(): Int {
        return R.color.white
    }

    protected fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 捕获EventBus注册分发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun helloEventBus(`object`: MessageEvent?) {
    }

    /**
     * 重新加载
     */
    open fun onReLoadData() {}

    fun toast(msg: String?) {
        ToastUtil.toast(activity, msg)
    }

    fun initImagePicker(selectLimit: Int) {
        initImagePicker(selectLimit, true)
    }

    /**
     * Writes to the ImagePicker singleton, so these settings apply to every later use of that
     * shared instance until changed again.
     */
    fun initImagePicker(selectLimit: Int, isCrop: Boolean) {
        ImagePicker.getInstance().run {
            imageLoader = GlideImageLoader()   //设置图片加载器
            isShowCamera = true  //显示拍照按钮
            this.isCrop = isCrop        //允许裁剪（单选才有效）
            isSaveRectangle = true //是否按矩形区域保存
            this.selectLimit = selectLimit    //选中数量限制
            style = CropImageView.Style.RECTANGLE  //裁剪框的形状
            focusWidth = 800   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            focusHeight = 800  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            outPutX = 1000//保存文件的宽度。单位像素
            outPutY = 1000//保存文件的高度。单位像素
        }
    }

    // -----------------------------------------时间选择器---------------S----------------------

    /**
     * @param title   标题
     * @param view    字段
     */
    protected open fun showTimePickerView(title: String?, view: TextView) {
        // Shows only the year, month and day columns (the first three flags) and writes the result
        // in yyyy-MM-dd form.
        showTimePickerView(
            title,
            view,
            booleanArrayOf(true, true, true, false, false, false),
            SimpleDateFormat("yyyy-MM-dd")
        )
    }


    /**
     * The six type flags switch the year, month, day, hour, minute and second columns in that
     * order, matching the labels set below.
     */
    protected open fun showTimePickerView(
        title: String?,
        view: TextView,
        type: BooleanArray?,
        format: SimpleDateFormat
    ) {
        // The selection callback formats the chosen Date with format and writes the text into
        // view.
        timePickerView = TimePickerBuilder(
            this@BricBaseActivity
        ) { date, v ->
            val value = format.format(date)

            view.text = value
        }
            .setLayoutRes(R.layout.time_slot_pickerview, CustomListener { v ->
                val btnCancel = v.findViewById<View>(R.id.btnCancel) as TextView
                // The cancel button's text is replaced by title.
                btnCancel.text = title

                // Submit passes the current selection to the callback above, then closes the
                // picker.
                v.findViewById<View>(R.id.btnSubmit).setOnClickListener {
                    if (timePickerView != null) timePickerView!!.returnData()
                    if (timePickerView != null) timePickerView!!.dismiss()
                }
            })
            .setCancelColor(resources.getColor(R.color.gry_999))
            .setTitleBgColor(resources.getColor(R.color.white))
            .setTitleSize(20)
            .isCyclic(false)
            .setOutSideCancelable(true)
            .setType(type)
            .setGravity(Gravity.BOTTOM)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)  //disable
            .isDialog(false)
            .build()

        timePickerView?.show()

        // Hides the soft keyboard once the picker is shown.
        SoftInputUtil.hideSoftKeyboard(activity)
    }

    // -----------------------------------------时间选择器---------------E----------------------
    // ------------------------------------自定义+option+对话框---------------S----------------------
    interface OnOptionPickListener {
        /**
         * pickText is the chosen bean's pickerViewText and pickId is its id.
         */
        fun onPick(pickText: String, pickId: Int)
    }

    protected open fun showOptionPicker(title: String?, tv: TextView, list: List<OptionPickBean>?) {
        // Same picker without a listener, so only tv's text and tag change.
        showOptionPicker(title, tv, list, null)
    }

    protected open fun showOptionPicker(title: String?, tv: TextView, list: List<OptionPickBean>?, listener: OnOptionPickListener?) {
        // For a null or empty list, no picker opens and only a toast is shown.
        if (list != null && list.isNotEmpty()) {
            // Only the first column is used: picking the third row gives options1 = 2, so tv shows
            // list[2].pickerViewText, its tag holds list[2].id, and the listener gets both.
            optionPickerView = OptionsPickerBuilder(this) { options1, option2, options3, v ->
                tv.text = list[options1].pickerViewText
                tv.tag = list[options1].id
                listener?.onPick(list[options1].pickerViewText,list[options1].id)
            }
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setLayoutRes(R.layout.option_pickerview) {
                    val btnCancel = it.findViewById<View>(R.id.btnCancel) as TextView
                    btnCancel.text = title
                    it.findViewById<View>(R.id.btnSubmit).setOnClickListener {
                        if (optionPickerView != null) optionPickerView!!.returnData()
                        if (optionPickerView != null) optionPickerView!!.dismiss()
                    }
                }
                .setLineSpacingMultiplier(2.0f)
                .build<Any>()
            // A single list gives a one-level picker.
            optionPickerView?.setPicker(list)
            optionPickerView?.show()

            SoftInputUtil.hideSoftKeyboard(activity)
        } else {
            ToastUtil.toast(activity, "请先添加数据")
        }
    }

    // ------------------------------------自定义+option+对话框---------------E----------------------
}
