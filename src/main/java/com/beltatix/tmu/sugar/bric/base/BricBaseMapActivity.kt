/*
 * Abstract activity that, when doLocation is called, checks the fine-location runtime permission
 * through AndPermission and, once it is held or granted, builds and starts a Baidu LocationClient.
 * Fixes from the SDK reach the inner listener, which forwards each one to the subclass's
 * onReceiveLocationCallBack. The client and listener are kept in fields so that a repeated start
 * can unhook the earlier client, and onDestroy unregisters and stops whichever client is current.
 * A second, public requestPermission lets subclasses ask for any set of permissions and get a
 * callback once all of them are held.
 */
package com.beltatix.tmu.sugar.bric.base

import android.Manifest
import android.os.Bundle

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

/**
 * 应用程序Activity基类
 * 已经集成了百度地图定位及定位权限校验
 */
abstract class BricBaseMapActivity : BricBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The client is still null if doLocation was never called or the permission was never granted,
     * so each release step checks it first.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放定位相关资源
        if (mLocationClient != null) {
            mLocationClient!!.unRegisterLocationListener(myLocationListener)
        }
        if (mLocationClient != null) {
            mLocationClient!!.stop()
        }
    }

    /**************************** 百度定位相关 ****************************/
    private var mLocationClient: LocationClient? = null // 声明LocationClient类
    /**
     * Created once and reused by every client built in initLocation, so the same instance can be
     * unregistered from whichever client is current.
     */
    private var myLocationListener: MyLocationListener? = null

    /**
     * Only doLocation calls this; if fine location is already held, it goes straight to
     * initLocation and no dialog appears.
     */
    private fun requestPermission() {
        val requestPermissions =
            arrayOf<String?>(Manifest.permission.ACCESS_FINE_LOCATION)
        if (AndPermission.hasPermissions(activity, requestPermissions)) {
            initLocation()
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(object : Action<MutableList<String?>?> {
                    override fun onAction(data: MutableList<String?>?) {
                        // The granted list is checked for fine location before starting, so
                        // location starts only when that exact permission is in it.
                        if (data!!.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AppLog.w("==onGranted==定位权限已经OK=")
                            initLocation()
                        }
                    }
                })
                .onDenied(object : Action<MutableList<String?>?> {
                    override fun onAction(data: MutableList<String?>?) {
                        AppLog.e("==onDenied==权限拒绝=$data")
                        // The toast appears only when the system will no longer show the request
                        // dialog; after a plain denial nothing is shown, and a later doLocation
                        // can ask again.
                        if (AndPermission.hasAlwaysDeniedPermission(this@BricBaseMapActivity, data)) {
                            ToastUtil.toast(this@BricBaseMapActivity, "地图部分功能需使用到定位权限,请在设置中开启")
                        }
                    }
                })
                .start()
        }
    }

    /**
     * Subclasses implement this to run code once every permission they passed to the public
     * requestPermission is held.
     */
    abstract class permissionCallback {
        abstract fun permissionGetCallback()
    }

    /**
     * If every permission is already held, the callback runs synchronously and no request is made;
     * otherwise it can only run later, from onGranted.
     */
    fun requestPermission(permission: Array<String>, callback: permissionCallback) {
        if (AndPermission.hasPermissions(activity, permission)) {
            callback.permissionGetCallback()
            return
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(permission)
                .onGranted(object : Action<MutableList<String?>?> {
                    override fun onAction(permissions: MutableList<String?>?) {
                        // The whole requested array is checked again rather than the granted list,
                        // so if only some are granted, the callback is not run.
                        if (AndPermission.hasPermissions(
                                activity,
                                permission
                            )
                        ) {
                            callback.permissionGetCallback()
                        }
                    }
                })
                .onDenied(object : Action<MutableList<String?>?> {
                    override fun onAction(permissions: MutableList<String?>?) {
                        AppLog.e("==onDenied==权限拒绝=$permissions")
                        if (AndPermission.hasAlwaysDeniedPermission(
                                this@BricBaseMapActivity,
                                permissions
                            )
                        ) {
                            ToastUtil.toast(this@BricBaseMapActivity, "地图部分功能需使用到定位权限,请在设置中开启")
                        }
                    }
                })
                .start()
        }
    }

    // 初始化并启动定位
    private fun initLocation() {
        // 定位初始化
        val option: LocationClientOption = LocationClientOption()
        // 可选，设置定位模式，默认高精度  LocationMode.Hight_Accuracy高精度；LocationMode. Battery_Saving低功耗；LocationMode. Device_Sensors仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // 可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0 如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0)
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true)
        // 可选，设置是否使用gps，默认false 使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true)
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true)
        // 可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false)
        // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false)
        // 可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false)
        // 可选，设置是否返回位置描述，默认关闭
        option.setIsNeedLocationDescribe(true)
        // 可选，设置是否返回位置语义化信息，默认关闭
        option.setIsNeedLocationPoiList(true)
        //创建LocationClient实例
        if (mLocationClient != null) {
            // An earlier client is unhooked and stopped before it is replaced, so calling
            // doLocation twice does not leave two clients feeding the same listener.
            mLocationClient!!.unRegisterLocationListener(myLocationListener)
            mLocationClient!!.stop()
        }
        mLocationClient = LocationClient(this)
        //为LocationClient配置定位选项
        mLocationClient!!.setLocOption(option)
        //注册监听器
        if (myLocationListener == null) {
            // The listener is created only the first time.
            myLocationListener = MyLocationListener()
        }
        // The listener must be registered before start so that the first fix is delivered.
        mLocationClient!!.registerLocationListener(myLocationListener!!)
        //开始定位
        if (mLocationClient != null) {
            mLocationClient!!.start()
        }
    }

    /**
     * Declared inner so it can reach the activity's abstract callback; the SDK calls it for each
     * fix it reports.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            onReceiveLocationCallBack(location)
        }
    }

    /**
     * Public entry point: it checks the permission first and starts location only when the
     * permission is held or granted.
     */
    fun doLocation() {
        requestPermission()
    }

    /**
     * May receive null, as the listener passes on whatever the SDK delivers; implementations must
     * handle that.
     */
    abstract fun onReceiveLocationCallBack(location: BDLocation?)
}
