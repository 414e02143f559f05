/*
 * Binds each live-class row to its title, time, teacher, watch state, broadcast state and sign-in
 * state, and wires the row's buttons to actions. A live class fetches room credentials from the
 * server and enters the live room, and an ended class fetches replay credentials and opens the
 * playback room. Both requests show the activity's loading dialog and dismiss it on success and on
 * error. If the server returns a classInAddress, both flows open it in a web view instead of the
 * SDK. Sign-in clicks are passed to the callBack the owner sets.
 */
package com.telnevan.gaojijiao.kotlin.live.adapter

import android.content.Intent
import android.text.TextUtils
import com.baijiayun.BJYPlayerSDK
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.telnevan.R
import com.telnevan.gaojijiao.activity.LiveWebViewActivity
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.kotlin.live.MyLiveDetailsActivity
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveData
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveVideoData
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import com.lzy.okrx.RxAdapter
import java.net.URLDecoder
import okhttp3.Response
import rx.android.schedulers.AndroidSchedulers

/**
 * The BaseActivity is kept because it is used for more than inflation: starting activities,
 * showing and hiding the loading dialog, and as the context the SDK room screens are launched
 * from.
 */
class MyLiveClassAdapter(var context: BaseActivity) : CommonAdapter<MyLiveClassBean>(context,R.layout.item_my_live_class){
    override fun convert(holder: BaseViewHolder?, t: MyLiveClassBean?, position: Int) {
        // The tv_next label is hidden only when dbStatus is exactly 0; a null bean gives a null
        // status, which is not 0, so the label stays visible.
        holder?.setText(R.id.tv_title,t?.dbName)?.setText(R.id.tv_time,t?.dbTime)?.setText(R.id.tv_teacher,t?.teacherName)?.setVisible(R.id.tv_next,t?.dbStatus!=0)
        // Only joinStatus 0 and 1 set the label text and colour here; any other value leaves the
        // view as it was last bound.
        if (t?.joinStatus == 0) {
            holder?.setText(R.id.tv_next,"未观看")?.setTextColorRes(R.id.tv_next,R.color.FFA41B)
        }else if (t?.joinStatus==1){
            holder?.setText(R.id.tv_next,"已观看")?.setTextColorRes(R.id.tv_next,R.color.t3DBF27)
        }
        // dbStatus picks the badge and main-button styling: 0 not started, 1 live, 2 ended; other
        // values change neither view.
        when (t?.dbStatus) {
           0 -> {
               holder?.setText(R.id.tv_class,"未开播")?.setBackgroundRes(R.id.tv_class,R.color.EFEFEF)?.setTextColorRes(R.id.tv_class,R.color.A0A0A0)
               holder?.setText(R.id.button_go,"去观看")?.setTextColorRes(R.id.button_go,R.color.A0A0A0)?.setBackgroundRes(R.id.button_go,R.drawable.btn_live_e)?.setOnClickListener(R.id.button_go){

               }
           }
           1-> {
               holder?.setText(R.id.tv_class,"正在直播")?.setBackgroundRes(R.id.tv_class,R.color.EFFFEC)?.setTextColorRes(R.id.tv_class,R.color.t3DBF27)
               holder?.setText(R.id.button_go,"去观看")?.setTextColorRes(R.id.button_go,R.color.colorPrimary)?.setBackgroundRes(R.id.button_go,R.drawable.btn_live_look)?.setOnClickListener(R.id.button_go) {
                   getLiveData(t)
               }
           }
            2->{
                holder?.setText(R.id.tv_class,"已结束")?.setBackgroundRes(R.id.tv_class,R.color.EFEFEF)?.setTextColorRes(R.id.tv_class,R.color.A0A0A0)
                // An ended class offers a replay only when playMessage is empty; otherwise the
                // message itself becomes the button text, with background resource 0 clearing the
                // button shape.
                if (TextUtils.isEmpty(t?.playMessage)){
                    holder?.setText(R.id.button_go,"观看回放")?.setBackgroundRes(R.id.button_go,R.drawable.btn_live_look)?.setTextColorRes(R.id.button_go,R.color.colorPrimary)?.setOnClickListener(R.id.button_go) {
                        getVideoData(t)
                    }
                }else{
                    holder?.setText(R.id.button_go,t?.playMessage)?.setTextColorRes(R.id.button_go,R.color.F25454)?.setBackgroundRes(R.id.button_go,0)?.setOnClickListener(R.id.button_go){

                    }
                }
            }
        }

        // The status badge and the arrow both open the details screen with the same bean under the
        // "data" extra.
        holder?.setOnClickListener(R.id.tv_class){
            var intent = Intent(context, MyLiveDetailsActivity::class.java)
            intent.putExtra("data",t)
            context.startActivity(intent)
        }
        holder?.setOnClickListener(R.id.iv_arrow){
            val intent = Intent(context, MyLiveDetailsActivity::class.java)
            intent.putExtra("data",t)
            context.startActivity(intent)

        }
        // The sign button shows only when showSignButton is 1; signStatus still styles it even
        // while it is hidden.
        holder?.setVisible(R.id.button_sign,t?.showSignButton==1)
        when (t?.signStatus) {
           0 -> {
               //未签到
               holder?.setText(R.id.button_sign,"去签到")?.setTextColorRes(R.id.button_sign,R.color.F2A741)?.setBackgroundRes(R.id.button_sign,R.drawable.btn_live_sign)?.setOnClickListener(R.id.button_sign){
                   // A non-empty signMessge blocks sign-in and is shown as a toast; with an empty
                   // one the click goes to callBack, and nothing happens if no callBack is set.
                   if (TextUtils.isEmpty(t?.signMessge)){
                       callBack?.onClickSign(t)
                   }else{
                       ToastUtils.showToast(t?.signMessge)
                   }
               }
           }
            1-> {
                //已签到
                holder?.setText(R.id.button_sign,"已签到")?.setTextColorRes(R.id.button_sign,R.color.A0A0A0)?.setBackgroundRes(R.id.button_sign,R.drawable.btn_live_e)?.setOnClickListener(R.id.button_sign){

                }
            }
        }
    }

    /**
     * Requests entry credentials for one class and opens the live room; the bean's detailID and
     * student_id identify the class and student to the server.
     */
    fun getLiveData(t:MyLiveClassBean?){
        if (t==null){
            ToastUtils.showToast("数据为空")
            return
        }
        // Both subscribe branches dismiss this dialog first, so any early return below still
        // clears it.
        context.showLoadingDialog()
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/GetEnterInfo"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token",GaoJiJaoSharedPreferences.getValue("token"))
            .params("DetailID", t.detailID)
            .params("Student_id", t.student_id)
            .getCall(object : Converter<MyLiveData?> {
                // parses the response body as JSON
                override fun convertSuccess(response: Response): MyLiveData? {
                    // A null response body gives a null string, and Gson returns null for it,
                    // which the null check in the success branch handles.
                    return Gson().fromJson(response.body()?.string(), MyLiveData::class.java)
                }
            }, RxAdapter.create<MyLiveData?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                context.disMissLoadingDialog()
                if (it!=null){
                    // A classInAddress takes priority over every SDK field, so the room id and
                    // domain checks run only when it is empty.
                    if (!it.classInAddress.isNullOrEmpty()){
                        toLiveWebView(it.classInAddress?:"")
                        return@subscribe
                    }
                    // A room id of 0 counts as missing like null, so the non-null assertion in the
                    // model below cannot fail.
                    if (it.room_id == null || it.room_id==0L){
                        ToastUtils.showToast("room_id为空")
                        return@subscribe
                    }
                    if (it.private_domain.isNullOrEmpty()){
                        ToastUtils.showToast("专属域名前缀为空")
                        return@subscribe
                    }
                    val signEnterRoomModel = LPSignEnterRoomModel(
                        it.room_id!!,
                        it.user_name,
                        it.user_number,
                        it.user_avatar,
                        0,
                        LPConstants.LPUserType.Student,
                        it.sign
                    )
                    // The domain prefix is set on LiveSDK before enterRoom is called, so the room
                    // connects under that prefix.
                    LiveSDK.customEnvironmentPrefix = it.private_domain
                    LiveSDKWithUI.enterRoom(context,signEnterRoomModel)
                }else{
                    ToastUtils.showToast("返回直播间数据为空")
                }

            },{
                context.disMissLoadingDialog()
                ToastUtils.showToast(it.message)
            })
    }

    /**
     * Same request pattern as getLiveData but for replay data; checks run in this order: web
     * address, domain prefix, then server playMessage.
     */
    fun getVideoData(t:MyLiveClassBean?){
        if (t==null){
            ToastUtils.showToast("数据为空")
            return
        }
        context.showLoadingDialog()
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/GetPlayInfo"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token",GaoJiJaoSharedPreferences.getValue("token"))
            .params("DetailID", t.detailID)
            .params("Student_id", t.student_id)
            .getCall(object : Converter<MyLiveVideoData?> {
                // parses the response body as JSON
                override fun convertSuccess(response: Response): MyLiveVideoData? {
                    return Gson().fromJson(response.body()?.string(), MyLiveVideoData::class.java)
                }
            }, RxAdapter.create<MyLiveVideoData?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                context.disMissLoadingDialog()
                if (it!=null){
                    if (!it.classInAddress.isNullOrEmpty()){
                        toLiveWebView(it.classInAddress?:"")
                        return@subscribe
                    }
                    if (it.private_domain.isNullOrEmpty()){
                        ToastUtils.showToast("专属域名前缀为空")
                        return@subscribe
                    }
                    // A non-empty playMessage from the server stops playback and is shown as a
                    // toast, separately from the playMessage already checked on the list bean.
                    if (!it.playMessage.isNullOrEmpty()){
                        ToastUtils.showToast(it.playMessage)
                        return@subscribe
                    }
                    // The player SDK is rebuilt on every replay request so it uses this response's
                    // custom domain before the playback room opens.
                    BJYPlayerSDK.Builder(BaseApplication.getInstance())
                        .setDevelopMode(false)
                        .setCustomDomain(it.private_domain)
                        .setEncrypt(true)
                        .build()
                    val config = VideoPlayerConfig()
                    config.userName = it.user_name
                    config.userId = it.user_number
                    // classID, token and sessionID come straight from the response; only user name
                    // and number go through the config.
                    PBRoomUI.enterPBRoom(context,it.classID,it.token,it.sessionID,config,null)
                }else{
                    ToastUtils.showToast("返回回放数据为空")
                }

            },{
                context.disMissLoadingDialog()
                ToastUtils.showToast(it.message)
            })
    }
    fun toLiveWebView(url:String){
        val intent = Intent(context, LiveWebViewActivity::class.java)
        intent.putExtra("title", "直播")
        intent.putExtra("url", URLDecoder.decode(url,"utf-8"))
        context.startActivity(intent)
    }

    /**
     * Implemented by the owner to run the actual sign-in for a bean whose signMessge is empty.
     */
    interface MyLiveClassAdapterCallBack{
        fun onClickSign(bean:MyLiveClassBean?)
    }

    /**
     * Set by the owner after construction; while it is null, permitted sign clicks do nothing.
     */
    var callBack:MyLiveClassAdapterCallBack?=null

}
