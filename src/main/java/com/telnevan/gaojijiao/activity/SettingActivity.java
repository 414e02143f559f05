/*
 * Settings screen built from rows that share one row layout. bindView looks up the rows and wires
 * most clicks, initViews fills each row's icon and label, and onCreate decides which rows show.
 * The customer-service row shows only for a fixed demo school host, and the account-deletion row
 * only when the app config's IsAlterZX equals 1. On open it fetches a remote version descriptor
 * and reveals a marker on the update row when a newer version exists, and the logout button clears
 * account info and restarts at the login screen in a fresh task.
 */
package com.telnevan.gaojijiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.APPUpdateBean;
import com.telnevan.gaojijiao.kotlin.logout.LogoutActivity;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.presenter.UpdateAppPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.kotlin.phone.ChangePwdActivity;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.LinearLayout;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    private String TOOLBAR_TITLE = "设置"; // 页面标题
    private String CUSTOMER_SERVICE = "联系客服";

    private AlertDialog account_dialog;
    private AlertDialog catch_dialog;

    private View mLayoutClean;
    public LinearLayout layout_change_pwd,layout_service,layout_private;// 修改密码

    private View mLayoutCallKf;
    private View mLayoutCheckUpdate;
    private View mLayoutAboutUs;
    private LinearLayout layout_clear, layout_call_kf, layout_check_update, layout_about_us ,layout_logout;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_setting);
        //绑定视图
        bindView();
        setTitleAndBackspace(TOOLBAR_TITLE);

        // initViews needs the row fields assigned by bindView above, so bindView must run first.
        initViews(layout_clear,R.mipmap.ic_clear_cache,"清除缓存");
        initViews(layout_call_kf,R.mipmap.ic_call_kf,CUSTOMER_SERVICE);
        // getSchoolInfo is used without a null check, so a current school must already be set when
        // this screen opens.
        if (BaseApplication.getInstance().getSchoolInfo().getUrl().contains("demo.app-vendor.example")) {
            //仅演示站点显示联系客服
            layout_call_kf.setVisibility(View.VISIBLE);
        } else {
            layout_call_kf.setVisibility(View.GONE);
        }
        initViews(layout_check_update,R.mipmap.ic_check_update,"检查更新");
        initViews(layout_about_us,R.mipmap.ic_about_us,"关于我们");

        initViews(layout_logout,R.mipmap.ic_logout,"注销账号");
        findViewById(R.id.layout_logout).setOnClickListener(v->startActivity(new Intent(this, LogoutActivity.class)));

        initViews(layout_private,R.mipmap.ic_set_private,"隐私协议");
        findViewById(R.id.layout_private).setOnClickListener(v->{
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url","https://www.vendor-site.example/Privacy.html");
            intent.putExtra("title","用户隐私政策");
            startActivity(intent);
        });

        // A null config hides the deletion row, the same as any value other than 1.
        if (BaseApplication.getInstance().getConfig()!=null &&
                BaseApplication.getInstance().getConfig().getIsAlterZX()==1){
            layout_logout.setVisibility(View.VISIBLE);
        }else {
            layout_logout.setVisibility(View.GONE);
        }

        // Runs each time the screen is created; it only reveals the marker on the update row and
        // opens no dialog.
        checkUpdate();
        //退出登录
        Button btn_logout=(Button)findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(view->{
            BaseApplication.getInstance().clearAccountInfo();
            Intent intent = new Intent(SettingActivity.this ,  ZikaoLoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity of the task, so back cannot
            // return to settings after logout.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });
    }
    /**
     * Fills one row: the icon goes into the view with id iv, taken from the other R class, and the
     * label into tv; mLayout must be non-null.
     */
    private void initViews(LinearLayout mLayout,int resId,String text) {
        ((ImageView)mLayout.findViewById(com.telnevan.hnzikao.R.id.iv)).setImageResource(resId);
        ((TextView)mLayout.findViewById(R.id.tv)).setText(text);
    }

    private void layout_clear(){ // 清除缓存
        // Confirmation dialog; on OK the cache is cleared on an io thread and the success toast
        // shows at once, without waiting for the clear to finish.
        catch_dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.note)).
                setMessage("确定删除缓存信息?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Observable.just(null) emits once, so the clearCache action runs a single time on
                // Schedulers.io(), off the main thread.
                Observable.just(null).subscribeOn(Schedulers.io()).subscribe(clearCache());
                showToast("清除成功！");
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void layout_call_kf(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // ACTION_VIEW with a tel: URI opens the dialer with the number from the phone string
        // resource instead of placing the call.
        Uri data = Uri.parse("tel:" + getString(R.string.phone));
        intent.setData(data);
        startActivity(intent);
    }

    private void layout_check_update(){
        new UpdateAppPresenter(SettingActivity.this).start(true);
    }

    private void layout_about_us(){
        startActivity(new Intent(SettingActivity.this,AboutActivity.class));
    }

    private Action1<Object> clearCache(){
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Logs the current thread id, which shows the clear running on an io worker.
                Logger.e(Thread.currentThread().getId() + "");
                SDCardUtils.clearCache();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void checkUpdate(){
        // Compares the descriptor's version with the installed version code; only a strictly
        // greater remote version reveals the marker, while a null bean or a request error leaves
        // it hidden.
        OkGo.get("https://app.app-vendor.example/hnzikao/android/zk.json").execute(new JsonCallback<APPUpdateBean>() {

            @Override
            public void onSuccess(APPUpdateBean appUpdateBean, Call call, Response response) {
                if (appUpdateBean!=null){
                    if (appUpdateBean.version>AppUtils.getVersionCode()){
                        layout_check_update.findViewById(R.id.tv_v).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void bindView(){
        layout_clear = (LinearLayout)findViewById(R.id.layout_clean);
        layout_call_kf = (LinearLayout)findViewById(R.id.layout_call_kf);

        layout_check_update = (LinearLayout)findViewById(R.id.layout_check_update);
        layout_about_us = (LinearLayout)findViewById(R.id.layout_about_us);
        layout_logout = (LinearLayout)findViewById(R.id.layout_logout);
        layout_private = (LinearLayout)findViewById(R.id.layout_private);

        // These View fields point at the same rows as the LinearLayout fields above and are used
        // only to attach click listeners.
        mLayoutClean = (View) findViewById(R.id.layout_clean);
        mLayoutCallKf = (View) findViewById(R.id.layout_call_kf);
        mLayoutCheckUpdate = (View) findViewById(R.id.layout_check_update);
        mLayoutAboutUs = (View) findViewById(R.id.layout_about_us);

        mLayoutClean.setOnClickListener(v -> layout_clear()); // 清除缓存

//        初始化 修改密码
        layout_change_pwd = (LinearLayout) findViewById(R.id.layout_change_pwd);
        initViews(layout_change_pwd,R.mipmap.ic_set_change_pwd,"修改密码");
        findViewById(R.id.layout_change_pwd).setOnClickListener(v->startActivity(new Intent(this, ChangePwdActivity.class)));


        mLayoutCallKf.setOnClickListener(v -> layout_call_kf()); // 联系客服
        mLayoutCheckUpdate.setOnClickListener(v -> layout_check_update());
        mLayoutAboutUs.setOnClickListener(v -> layout_about_us());

    }


}
