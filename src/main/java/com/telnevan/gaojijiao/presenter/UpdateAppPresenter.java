/*
 * Checks the server for a newer app build and, when one exists, shows an upgrade dialog whose
 * confirm button opens the update URL through an external viewer. start(boolean) gets an
 * APPUpdateBean from UpdateModle, compares its version with AppUtils.getVersionCode(), and either
 * calls showDialog or, only when asked, shows an up-to-date toast. bean.force decides whether the
 * dialog can be dismissed or ends the process.
 */
package com.telnevan.gaojijiao.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.APPUpdateBean;
import com.telnevan.gaojijiao.contract.UpdateAppContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.UpdateModle;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.rey.material.app.Dialog;

import okhttp3.Response;

public class UpdateAppPresenter implements UpdateAppContract.Presenter {

    private UpdateModle updateModle;
    private Context context;

    public UpdateAppPresenter(Context context) {
        updateModle = new UpdateModle();
        this.context = context;
    }

    @Override
    public void start() {
        // Passes false, so a check started this way stays silent when no update exists.
        start(false);
    }

    /**
     * @param showold 检测成功是否显示已经是最新版本
     */
    @Override
    public void start(final boolean showold) {
        updateModle.checkUpdate(new LoadObjectListener<APPUpdateBean>() {
            @Override
            public void onSuccess(APPUpdateBean data, Object... more) {
                // A null result ends the check with nothing shown, as does a failure, whose
                // callback is empty.
                if (data == null) {
                    return;
                }
                int code = AppUtils.getVersionCode();
                // Strictly greater, so equal codes count as current: server 12 against installed
                // 12 shows no dialog.
                if (data.version > code) { //有新版本，并且不是当前版本
                    showDialog(data);
                    return;
                }
                if (showold)
                    ToastUtils.showToast(context, R.string.str_new);
            }

            @Override
            public void onFail(Response response, Object... other) {

            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 显示升级弹窗
     */
    public void showDialog(final APPUpdateBean bean) {
        String title = "发现新版本：" + bean.versionLabel;
        String message = "";
        // Each feature line gets its own trailing newline, so features a and b give "a\nb\n".
        for (String item : bean.features) {
            message += item + "\n";
        }
        String cancel = "";
        // Forced updates keep an empty label for the negative action.
        if (!bean.force) { //非强制升级，可以取消不更新
            cancel = "暂不更新";
        }

        DialogUtils.showDialog(context, title, message, "立即更新", cancel, new DialogUtils.OnDialogListener2() {
            @Override
            public void onPositiveActionClicked(Dialog dialog) {
                //跳转升级
                toWebView(bean.updateUrl);
            }

            @Override
            public void onNegativeActionClicked(Dialog dialog) {
                // Declining a forced update terminates the whole process, so the app cannot be
                // used without upgrading.
                if (bean.force) {
                    //结束app
                    System.exit(0);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a non-cancelable alert saying the upgrade is mandatory and downloading; both buttons
     * have empty labels and empty handlers.
     */
    public void showMustBeUpgraded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setCancelable(false).setMessage("必须升级到最新版本才能正常使用，已经使用系统工具进行下载，请耐心等待，下载完成后安装").setPositiveButton("", (dialog, which) -> {

        }).setNegativeButton("", (dialog, which) -> {
        });
        builder.create().show();
    }


    public void toWebView(String url) {
        // Any exception from parsing the URL or starting the activity, such as no app handling it,
        // becomes a toast pointing the user to a manual download.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("因部分手机无法调用系统浏览器，如无法直接更新，请到学习平台首页“APP下载”处重新扫码下载！");
        }

    }
}
