/*
 * Application class that sets up shared services in a fixed order at startup: the OkGo HTTP
 * client, the theme manager, Fresco on top of OkGo's client, the video player, the greenDAO
 * database, a crash handler, activity counting and an Umeng pre-init. It exposes itself through a
 * static instance. Login state lives in shared preferences; isLogin reads it, and clearAccountInfo
 * and reLogin clear it and restart at the login screen. It also holds app-wide values such as the
 * tab config, the chosen school info and a background flag.
 */
package com.telnevan.gaojijiao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.edu.videoplayer_lib.DWMediaManager;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.green.DaoMaster;
import com.telnevan.gaojijiao.green.DaoSession;
import com.telnevan.gaojijiao.model.SchoolInfoModel;
import com.telnevan.gaojijiao.okhttp.ECookieStore;
import com.telnevan.gaojijiao.okhttp.EInterceptor;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.CrashHandler;
import com.telnevan.gaojijiao.utils.GaoJiJaoGreenDaoOpenHelper;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.kotlin.home.model.TabConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.rey.material.app.ThemeManager;
import com.umeng.commonsdk.UMConfigure;

import java.net.Proxy;

import okhttp3.Call;

public class BaseApplication extends MultiDexApplication {
    /**
     * 绿色数据库名
     */
    private static String GREEN_DB = "gk_green.db";

    private static BaseApplication mBaseApplication;
    public BaseApplication() {
        // Set in the constructor as well as in onCreate, so getInstance already returns this
        // object while onCreate is still running.
        mBaseApplication = this;
    }
    private DaoSession daoSession;

    public String base64Str;

    private boolean hasPhoto = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // initOkhttp must run before initFresco, because Fresco's image pipeline is built on
        // OkGo's OkHttpClient.
        initOkhttp();//初始化okhttp
        initMaterial();//初始化material
        initFresco();
        //初始化播放器
        DWMediaManager.init(this);
        //初始化数据库
        initGreenDao();
        CrashHandler.getInstance().init(this);
        // Installs the crash handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        mBaseApplication = this;
        initActivitiesState();
        preUmeng();
    }

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }


    private void preUmeng() {
        UMConfigure.setLogEnabled(false);
        // Only pre-initializes Umeng here. Full setup, including SD card utilities and the face
        // SDK, waits until initUmeng is called.
        UMConfigure.preInit(this, null, null);
    }

    public void initUmeng() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        SDCardUtils.init(this);
        // The result of face SDK initialization is only logged; callers get no signal either way.
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android-ZKJYYKT", new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        Log.d("test","初始化成功");
                    }

                    @Override
                    public void initFailure(int errCode, String errMsg) {
                        Log.d("test","初始化失败:" + errMsg);
                    }
                });
    }
    private void initFresco() {
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, OkGo.getInstance()
                .getOkHttpClient())
                .build());
    }

    public void initOkhttp() {
        OkGo.init(this);
        //必须调用初始化
        OkGo.getInstance().getOkHttpClientBuilder().proxy(Proxy.NO_PROXY);
        // Connect and read time out after 15 s and write after 60 s. Failed requests are retried
        // twice, nothing is cached, and every request carries the User-Agent from getCa.
        OkGo.getInstance().setConnectTimeout(15000)
                .setReadTimeOut(15000)
                .addInterceptor(new EInterceptor())//拦截器
                .setWriteTimeOut(60000)
                .setCookieStore(new ECookieStore())//cookie持久化存储
                .setRetryCount(2)//网络请求失败重试次数
                .setCacheMode(CacheMode.NO_CACHE)
                .addCommonHeaders(new HttpHeaders("User-Agent", getCa()));
    }

    private String getCa() {
        // Produces a string of the form "hnzikao/<versionName>(Android <sdkVersionName>
        // <manufacturer>-<model>)".
        return "hnzikao/" + AppUtils.getVersionName() + "(Android "
                + DeviceUtils.getSDKVersionName()
                + " " + DeviceUtils.getManufacturer()
                + "-" + DeviceUtils.getModel() + ")";
    }

    private void initMaterial() {
        ThemeManager.init(this, 2, 0, null);
    }

    private void initGreenDao() {
        GaoJiJaoGreenDaoOpenHelper helper = new GaoJiJaoGreenDaoOpenHelper(this, GREEN_DB);
        SQLiteDatabase db = helper.getWritableDatabase();
        //升级数据库
        helper.onUpgrade(db, db.getVersion(), 7);
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void hasPhoto(boolean b) {
        this.hasPhoto = b;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    /**
     * Static, so all instances share one tab config even though it is set and read through
     * instance methods.
     */
    private static TabConfig myTabConfig;

    public void saveConfig(TabConfig tabConfig) {
        this.myTabConfig = tabConfig;
    }

    public TabConfig getConfig() {
        return this.myTabConfig;
    }

    /**
     * 获取用户数据
     */
    public User getUserData() {
        // Only the id is filled, taken from the stored "user_name" preference.
        User user = new User();
        user.id = GaoJiJaoSharedPreferences.getValue("user_name");
        return user;
    }

    private SchoolInfo schoolInfo;

    public SchoolInfo getSchoolInfo() {
        // With no school info set, it is loaded from the database on every call and not cached in
        // the field.
        if (schoolInfo == null) {
            SchoolInfoModel mModel = new SchoolInfoModel(daoSession.getSchoolInfoDao());
            return mModel.loadUsedSchoolInfo();
        }
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolinfo){
        this.schoolInfo = schoolinfo;
    }

    /**
     * 取消网络请求
     */
    public void cancelOkGo() {
        // Cancels in-flight calls first, then the ones still waiting in the dispatcher queue, so
        // none of OkGo's pending requests go on.
        for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
        for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
    }

    /**
     * 是否登录过
     */
    public boolean isLogin() {
        String loginName = GaoJiJaoSharedPreferences.getValue("user_name");
        String passwrod = GaoJiJaoSharedPreferences.getValue("pass_word");
        String token = GaoJiJaoSharedPreferences.getValue("token");
        // Counts as logged in only when the user name, password and token are all non-empty.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(passwrod) || TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    /**
     * 重新登录
     */
    public void reLogin(String massage) {
        // Credentials are cleared before the login screen opens, so isLogin already returns false
        // by then.
        clearAccountInfo();
        Intent intent = new Intent(BaseApplication.getInstance(), ZikaoLoginActivity.class);
        // Started from the application context, so a new task is required. CLEAR_TASK removes the
        // existing activity stack, leaving the login screen as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ZikaoLoginActivity.MESSAGE_KEY, massage);
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * 清除用户信息
     */
    public void clearAccountInfo() {
        // When the "save" preference is 0, the user name and password are deleted too; otherwise
        // they stay so they can be reused. The token and all cookies are always removed.
        if (GaoJiJaoSharedPreferences.getValueInt("save") == 0) {
            GaoJiJaoSharedPreferences.remove("user_name");
            GaoJiJaoSharedPreferences.remove("pass_word");
        }
        //清除token
        GaoJiJaoSharedPreferences.remove("token");
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    public void initPush() {
        if (TextUtils.isEmpty(GaoJiJaoSharedPreferences.getValue("user_name"))) {
        }
    }

    public String message = "";
    /**
     * This class only ever sets it to true, when the started-activity count drops to zero.
     */
    public boolean isBackToFont = false; // 活动的Activity数是否==0
    private int mActivityCount = 0;

    private void initActivitiesState() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities; the matching decrement happens in onActivityStopped.
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
                if (mActivityCount == 0) {
                    isBackToFont = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public boolean permissionDenied = false;
}
