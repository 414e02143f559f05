/*
 * Shows the live sessions of one class, taken from the "data" extra, and runs location-checked
 * sign-in for them. Tab changes, pull-to-refresh and a successful sign all reload the list through
 * getList using semesterId. A sign click stores the row in myLiveClassBean, and every later step
 * of the chain reads it. The chain goes: permission check, GPS check, one location fix, coordinate
 * conversion, then a distance test against signArea. Inside the radius it signs directly, or first
 * opens a face activity with request code 666 whose OK result triggers doSign. locationManager and
 * locationListener are shared by startLocation, the listener and onDestroy.
 */
package com.telnevan.gaojijiao.kotlin.live

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat

import com.alibaba.fastjson.JSONObject
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.kotlin.live.adapter.MyLiveClassAdapter
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveBean
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.kotlin.live.sign.OutOfRangeDialogFragment
import com.telnevan.gaojijiao.kotlin.live.sign.SignFaceComparedActivity
import com.telnevan.gaojijiao.kotlin.live.sign.SignFaceTackPictureActivity
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.LocationUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.face.FaceUtils
import com.telnevan.kotlin.home.FaceCompareData
import com.telnevan.kotlin.util.CoordinateTransferUtils
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import com.rey.material.app.Dialog

import kotlinx.android.synthetic.main.activity_my_live_class.*

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class MyLiveClassActivity : BaseActivity() {
    /**
     * Sent as SelectType by getList: "0" for the first tab and "1" for any other. It is reused on
     * refresh and after a successful sign so the current tab is reloaded.
     */
    var semesterId: String = "0"
    var adapter: MyLiveClassAdapter? = null
    var myLiveBean: MyLiveBean? = null
    /**
     * The row whose sign button was clicked last. A second click before the fix arrives replaces
     * the target that the pending fix will be checked against.
     */
    var myLiveClassBean: MyLiveClassBean? = null
    /**
     * Both fields are non-null only while a fix is pending; the first fix and onDestroy clear
     * them.
     */
    var locationManager: LocationManager? = null
    var locationListener: MyLocationListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_live_class)
        // May be null when the extra is absent; getList reads its class, manage and type values
        // through safe calls.
        myLiveBean = intent.getSerializableExtra("data") as MyLiveBean?
        setTitleAndBackspace("我的直播")
        adapter = MyLiveClassAdapter(this)
        recycle_view.setLinearLayoutManager(false)
        recycle_view.adapter = adapter
        initViews()
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls into the else branch and selects "1".
                if (tab != null && tab.position == 0) {
                    semesterId = "0"
                } else {
                    semesterId = "1"
                }
                getList(semesterId)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The first load uses "0", matching the first tab, before any selection event fires.
        getList(semesterId)
        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark)
        swipeLayout.setOnRefreshListener() {
            // The spinner is hidden at once, not when the request finishes.
            swipeLayout.isRefreshing = false
            getList(semesterId)
        }
    }

    fun initViews() {
        adapter?.callBack = object : MyLiveClassAdapter.MyLiveClassAdapterCallBack {
            override fun onClickSign(bean: MyLiveClassBean?) {
                myLiveClassBean = bean
                // Entry point of the sign chain for the clicked row.
                hasPermissions()
            }
        }
    }

    /**
     * Checks only fine location. If it is missing, both fine and coarse are requested with code
     * 66, and onRequestPermissionsResult continues the chain.
     */
    fun hasPermissions() {
        //判断是否有定位权限
        if (ActivityCompat.checkSelfPermission(
                this@MyLiveClassActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            isOpenGps()
        } else {
            XpopupUtils.instance.showPermissionPopup(this@MyLiveClassActivity, "定位权限用于判断与打卡点距离，实现精准签到")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),

                66
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 66) {
            // The explanation popup is dismissed for any result of request 66, including a denial.
            XpopupUtils.instance.dismiss()
            // The result is handled only when its first entry is fine
            // location. Other shapes get no follow-up here.
            if (permissions.isNotEmpty() &&
                grantResults.size == permissions.size && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION
            ) {
                // Only the fine-location entry decides, so a grant of coarse alone still ends in
                // the refusal toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isOpenGps()
                } else {
                    ToastUtils.showToast("没有定位权限无法进行签到，请前往设置打开定位权限")
                }
            }
        }
    }

    /**
     * Only the GPS provider counts. With it off, the dialog is shown and the chain stops until the
     * user taps sign again.
     */
    fun isOpenGps() {
        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (gps) {
            startLocation()
        } else {
            openGpsDialog()
        }

    }

    fun openGpsDialog() {
        DialogUtils.showDialog(this@MyLiveClassActivity, "提示", "GPS未开启，不能提供精准定位，您可能会签到失败", "去打开", "取消",
            object : DialogUtils.OnDialogListener2 {
                override fun onPositiveActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }

                override fun onNegativeActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                }

            })
    }

    /**
     * Shows the loading dialog, which only the listener's first fix hides. It picks the best
     * enabled provider for the criteria and registers for updates.
     */
    fun startLocation() {
        showLoadingDialog()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // 查找到服务信息
        val criteria: Criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE // 高精度
        criteria.isSpeedRequired = true // 允许获得速度
        criteria.isAltitudeRequired = false // 不要求海拔信息
        criteria.isBearingRequired = false // 不要求方位信息
        criteria.isCostAllowed = false // 是否允许付费
        criteria.powerRequirement = Criteria.POWER_LOW // 对电量的要求
        val provider: String = locationManager!!.getBestProvider(criteria, true).toString() // 获取最佳位置提供器
        //初始化定位监听器
        locationListener = MyLocationListener()
        //没有定位权限时不请求定位
        if (ActivityCompat.checkSelfPermission(
                this@MyLiveClassActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        //监听位置变化
        if (locationManager != null)
            // Updates every 10 s or 1 m at minimum. The listener unregisters after the first fix,
            // so only one reading is used.
            locationManager!!.requestLocationUpdates(
                provider,
                10 * 1000.toLong(),
                1.toFloat(),
                locationListener!!
            )
    }

    /**
     * Collects the list requests so onDestroy can cancel any that are still in flight.
     */
    private val listSubscriptions = CompositeSubscription()

    override fun onDestroy() {
        listSubscriptions.unsubscribe()
        // Stops updates if a fix is still pending when the screen closes.
        locationListener?.let { locationManager?.removeUpdates(it) }
        locationManager = null
        locationListener = null
        super.onDestroy()
    }

    /**
     * type is sent as SelectType. The response is unwrapped from BaseResponse into a list on the
     * main thread. A non-empty list shows content, and a null or empty list shows the empty state.
     * On an error only a toast appears and the previous view stays.
     */
    fun getList(type: String) {
        listSubscriptions.add(OkGo.get<List<MyLiveClassBean>>(Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/GetDetail"))
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .params("clid", myLiveBean?.getClassId())
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token", GaoJiJaoSharedPreferences.getValue("token"))
            .params("DBManageID", myLiveBean?.getDBManageID())
            .params("DBType", myLiveBean?.getDBType())
            .params("SelectType", type)
            .getCall(object : JsonConvert<BaseResponse<List<MyLiveClassBean>>>() {}, RxAdapter.create<List<MyLiveClassBean>?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null && it.size > 0) {
                    multi_status_layout.showContent()
                    adapter?.setData(it)
                } else {
                    multi_status_layout.setEmptyContent("暂无直播")
                    multi_status_layout.showEmpty()
                }
            }, {
                ToastUtils.showToast(it.message)
            }))
    }

    inner class MyLocationListener : LocationListener {
        /**
         * The first fix hides the loading dialog and runs the range check. Clearing both fields
         * afterwards makes onDestroy skip removal and stops later fixes from re-running the check.
         */
        override fun onLocationChanged(location: Location) {
            disMissLoadingDialog()
            judgmentRange(location)
            if (locationManager != null) {
                if (locationManager != null) {
                    locationManager?.removeUpdates(locationListener!!)
                }
                locationManager = null
                locationListener = null
            }
        }

    }

    fun judgmentRange(location: Location) {
        // No clicked row means nothing to check, so the fix is dropped silently.
        if (myLiveClassBean == null) {
            return
        }
        // Without the sign point's coordinates no distance can be computed, so the chain ends with
        // a toast.
        if (myLiveClassBean?.longitude==null || myLiveClassBean?.latitude==null){
            ToastUtils.showToast("签到地址配置错误")
            return
        }
        Log.e("test", "定位经纬度WGS84:" + location.longitude + "," + location.getLatitude() + "," + location.provider)
        // The fix comes in WGS84 and is converted to GCJ-02 and then BD-09, the system the sign
        // point's coordinates are logged in. The Location object is overwritten in place with the
        // BD-09 values.
        val gcj02 = CoordinateTransferUtils.wgs84ToGcj02(location.longitude, location.latitude) //定位采用的国际标准转中国标准
        val result = CoordinateTransferUtils.Gcj02ToBd09(gcj02["lat"]!!, gcj02["lon"]!!) //中国标转百度标准
        Log.e("test", "转换定位经纬度bd09:" + result["lon"]!! + "," + result["lat"]!!)
        location.longitude = result["lon"]!!
        location.latitude = result["lat"]!!
        Log.e("test", "打卡坐标经纬度bd09:" + (myLiveClassBean?.longitude!!) + "," + (myLiveClassBean?.latitude!!))
        //判断两点间在多少米范围内
        val distance = LocationUtils.getDistance(
            location.longitude,
            location.latitude,
            myLiveClassBean?.longitude!!,
            myLiveClassBean?.latitude!!
        )
        Log.e("test", "距离:$distance")
        // Both distances share one unit, and signArea is the allowed radius. Example: distance 530.7
        // with signArea 500 falls outside, and the dialog shows the overshoot "30", truncated
        // rather than rounded.
        if (distance <= myLiveClassBean?.signArea!!) {//在打卡点范围内
            faceOrSign()
        } else {
            // The dialog receives the row and the overshoot as a string; "33" is its fragment tag.
            val outOfRangeDialog = OutOfRangeDialogFragment()
            outOfRangeDialog.myLiveClassBean = myLiveClassBean
            outOfRangeDialog.distance = (distance - myLiveClassBean?.signArea!!).toInt().toString()
            outOfRangeDialog.show(supportFragmentManager, "33")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 666 comes only from faceOrSign. Cancel or any other result ends the chain without
        // signing. The image is read from the application-wide field, and the !! throws if it is
        // null.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            val base64Str = BaseApplication.getInstance().base64Str!!
            doSign(base64Str)
        }
    }

    /**
     * faceTag 0 signs with an empty image. Tag 1 takes a picture, and tag 2 runs face comparison
     * after FaceUtils.setFaceConfig. Both return through onActivityResult. Any other value does
     * nothing.
     */
    fun faceOrSign() {
        if (myLiveClassBean?.faceTag == 0) {
            doSign("")
        } else if (myLiveClassBean?.faceTag == 1) {
            val intent = Intent(this@MyLiveClassActivity, SignFaceTackPictureActivity::class.java)
            startActivityForResult(intent, 666)
        } else if (myLiveClassBean?.faceTag == 2) {
            FaceUtils.setFaceConfig()
            val intent = Intent(this@MyLiveClassActivity, SignFaceComparedActivity::class.java)
            startActivityForResult(intent, 666)
        }
    }

    /**
     * Builds a JSON body from the row, the stored token and school ename, plus the image string,
     * and posts it. Both the success and error paths hide the loading dialog and clear the shared
     * image, so a later sign does not resend it.
     */
    fun doSign(base64Str: String) {
        showLoadingDialog()
        val map: MutableMap<String, Any> = HashMap()
        map["DetailID"] = myLiveClassBean?.detailID.toString()
        // The !! throws when no row was selected.
        map["FaceTag"] = myLiveClassBean?.faceTag!!.toString()
        map["Student_id"] = myLiveClassBean?.student_id.toString()
        map["token"] = GaoJiJaoSharedPreferences.getValue("token")
        map["ename"] = BaseApplication.getInstance().schoolInfo.ename
        map["SourseImgBase64"] = base64Str
        val jsonObject = JSONObject(map as Map<String, Any>)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        OkGo.post<FaceCompareData>(
            Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/SignFaceMatchInfo")
        )
            .requestBody(body)
            .getCall(object : JsonConvert<BaseResponse<FaceCompareData>>() {}, RxAdapter.create<FaceCompareData?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                disMissLoadingDialog()
                BaseApplication.getInstance().base64Str = ""
                // A null response counts as a plain failure. Otherwise isSuccess decides: success
                // reloads the current tab, and failure shows compareStr.
                if (null != it) {
                    if (it.isSuccess) {
                        ToastUtils.showToast("签到成功")
                        getList(semesterId)
                    } else {
                        ToastUtils.showToast("签到失败:" + it.compareStr)
                    }
                } else {
                    ToastUtils.showToast("签到失败")
                }
            }, {
                disMissLoadingDialog()
                BaseApplication.getInstance().base64Str = ""
                ToastUtils.showToast("签到失败:" + (it.message ?: ""))
            })
    }
}
