/*
 * Landing screen for school verification: its button requests camera permission, opens
 * ScannerActivity for a result, and on RESULT_OK moves on to the login screen and closes itself.
 */
package com.telnevan.gaojijiao.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.kotlin.view.popup.XpopupUtils;
import com.rey.material.widget.Button;
import com.tbruyelle.rxpermissions.RxPermissions;

public class ScannerNoteActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult to recognise the scanner's reply.
     */
    private final static int code = 1000;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_scanner_note);
        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);

        Button button = findViewById(R.id.button_scanner);
        button.setOnClickListener(v -> onClickScanner(v));

        TextView titleBarView = toolbar.findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
        titleBarView.setText("学校验证");
    }

    /**
     * The explanation popup appears only when camera permission is missing, but the request below
     * runs in both cases, and its callback dismisses the popup either way.
     */
    private void onClickScanner(View v) {
        if (!RxPermissions.getInstance(BaseApplication.getInstance()).
                isGranted(Manifest.permission.CAMERA)) {
            XpopupUtils.instance.showPermissionPopup(this, "相机权限用于扫描对应学校二维码");
        }
        getPermissionsAndDoNext();
    }


    /**
     * 获取相机权限并在获取权限后打开扫码页面
     */
    private void getPermissionsAndDoNext() {
        // The scanner opens only after the permission result arrives; a refusal leaves the user on
        // this screen with a toast.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    XpopupUtils.instance.dismiss();
                    if (granted) {
                        startActivityForResult(new Intent(this, ScannerActivity.class), code);
                    } else {
                        ToastUtils.showToast("请打开相机权限");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from ScannerActivity, sent after a school is stored, continues to
        // login; back or cancel keeps this screen.
        if (requestCode == code && resultCode== RESULT_OK){
            startActivity(new Intent(this, ZikaoLoginActivity.class));
            finish();
        }
    }
}
