/*
 * Shows a remote file's name, size and type icon, downloads it into the app's download directory,
 * and opens or shares the local copy. onCreate takes the URL from the "data" extra, and initView
 * decodes it, fetches the size by HEAD request, builds the local path from the URL's file name and
 * rejects paths that resolve outside that directory. The download button opens an existing file,
 * or gets the storage permission and then calls download, which saves to that same path and shows
 * progress on the button. onDestroy cancels requests tagged with the activity and dismisses any
 * open dialog.
 */
package com.telnevan.kotlin.file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.utils.StringUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.kotlin.view.popup.XpopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.rey.material.widget.Button;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Response;

import rx.functions.Action1;

public class PreviewActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView imageView;
    private TextView tv_tile;
    private TextView tv_size;
    private Button button_download;
    String fileUrl;
    /**
     * Resolved once when the activity is created; the path check, the local path and the download
     * target all use this same directory.
     */
    String dir = StorageUtils.getDownLoadDir();
    String filePath;
    String fileName;
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Must run before initView, which uses all five views it assigns.
        bindView(getWindow().getDecorView());
        fileUrl = getIntent().getStringExtra("data");
        setTitleAndBackspace("");
        initView();
    }

    private void initView() {

        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.getMenu().findItem(R.id.menu_share).setOnMenuItemClickListener(item -> {
            if (FileUtils.isFileExists(filePath)){
                shareFile(this,filePath);
            }else {
                ToastUtils.showToast("请先下载");
            }
            return false;
        });
        if (TextUtils.isEmpty(fileUrl)){
            ToastUtils.showToast( "下载地址为空");
            return;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch leaves fileUrl
            // undecoded only in theory. The decoded URL is used for the size request, the name and
            // the download.
            fileUrl = URLDecoder.decode(fileUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getSize();
        fileName = StringUtils.getUrlFileName(fileUrl);
        String path = dir + File.separator + fileName;
        // On rejection filePath stays unset and the download button gets no listener, so nothing
        // can be downloaded or opened from this screen.
        if (!isInDownloadDir(path)) {
            ToastUtils.showToast("文件名无效");
            return;
        }
        filePath = path;
        tv_tile.setText(fileName);
        tv_size.setText("");
        if (FileUtils.isFileExists(filePath)){
            button_download.setText("打开");
        }else {
            button_download.setText("下载");
        }
        // Existence is checked again on each tap because a download started from this screen may
        // have finished since the label was set.
        button_download.setOnClickListener(view -> {
            if (FileUtils.isFileExists(filePath)){
                OpenFileUtils.openFile(this,new File(filePath));
            }else {
                // When the permission is missing, the popup explaining it is shown and
                // onPermissions requests it; download runs only from its success callback.
                if (!RxPermissions.getInstance( BaseApplication.getInstance()).isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                     XpopupUtils.instance.showPermissionPopup( this,"获取存储权限用于缓存文件");
                    onPermissions();
                }else {
                    download();
                }
            }
        });
        // An empty type skips the MIME prefix tests, so the icon comes from the file name's
        // extension alone.
        imageView.setImageResource(GetIconByFileName.getIcon("",fileName));
    }

    /**
     * Both sides are canonicalized so ".." segments and symbolic links are resolved before
     * comparing, and then each ancestor of the file's parent is compared with the directory. With
     * dir "/data/dl" and name "../x.pdf", the path resolves to "/data/x.pdf"; its ancestors
     * "/data" and "/" never equal "/data/dl", so the result is false. An IOException during
     * canonicalization also yields false.
     */
    private boolean isInDownloadDir(String path) {
        try {
            File base = new File(dir + File.separator).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getSize() {
        // Only the Content-Length header of the response is read and formatted by
        // OpenFileUtils.getSize; a missing header leaves the size label as it was.
        OkGo.head(fileUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (response != null) {
                    String length = response.header("Content-Length");
                    if (!TextUtils.isEmpty(length)) {
                        tv_size.setText(OpenFileUtils.getSize(length));
                    }
                }
            }
        });
    }

    private void download() {
        // Blocks repeat taps so a second download does not start while one runs; it is re-enabled
        // in onSuccess or onError.
        button_download.setClickable(false);
        // FileCallback writes into dir under fileName, the same location as filePath, which lets
        // the existence checks on the button and the share menu find the result. The tag lets
        // onDestroy cancel this request.
        OkGo.get(fileUrl).tag(this).execute(new FileCallback(dir, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                button_download.setClickable(true);
                button_download.setText("打开");
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                button_download.setClickable(true);
                button_download.setText("下载");
            }
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                Log.e("test","currentSize:"+currentSize);
                Log.e("test","totalSize:"+totalSize);
                // progress is a fraction from 0 to 1, so 0.456 becomes "45%" after truncation to
                // int.
                button_download.setText((int)(progress*100)+"%");
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }


    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            // From Android N a plain file URI handed to another app is rejected, so a FileProvider
            // content URI with a read grant is used instead; the authority string must match a
            // provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.telnevan.hnzikao.fileProvider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));  //传输图片或者文件 采用流的方式
            }
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            share.setType(mime != null ? mime : "*/*");   //分享文件
            // setFlags replaces every flag set so far, including the read grant added for the
            // content URI, which is why the grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
           ToastUtils.showToast("分享文件不存在");
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening the system settings from the permission
        // dialog; the toast appears on return whether or not the permission was changed.
        if (requestCode == 1) {
            ToastUtils.showToast( "权限未开启，部分功能可能使用异常，打开权限后恢复");
        }
    }

    private interface PermissionsSuccessListener{
        void OnPermissionsSuccess();
        void OnPermissionsFail();
    }
    /**
     * The failure path stores the dialog in the field so that onDestroy can dismiss it if the
     * activity closes while it is showing.
     */
    private void onPermissions(){
        onPermissions(new PermissionsSuccessListener() {
            @Override
            public void OnPermissionsSuccess() {
                XpopupUtils.instance.dismiss();
                download();
            }

            @Override
            public void OnPermissionsFail() {
                XpopupUtils.instance.dismiss();
                dialog = new AlertDialog.Builder(PreviewActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setTitle("权限申请")
                        .setMessage(getString(R.string.permission_msg))
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                                startActivityForResult(intent, 1);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showToast( "权限未开启，部分功能可能使用异常，打开权限后恢复");
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * RxPermissions emits a Boolean for the requested permission; true calls the success callback,
     * while both false and an error in the stream go to the failure callback.
     */
    public void onPermissions(PermissionsSuccessListener listener) {
        RxPermissions.getInstance(this)
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if(listener!=null) {
                                listener.OnPermissionsSuccess();
                            }
                        } else {
                            listener.OnPermissionsFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.OnPermissionsFail();
                    }
                });
    }

    private void bindView(View view){
        
                button_download = (Button) view.findViewById(R.id.button_download);
                tv_tile = (TextView) view.findViewById(com.telnevan.hnzikao.R.id.tv_tile);
                tv_size = (TextView) view.findViewById(R.id.tv_size);
                imageView = (ImageView) view.findViewById(R.id.imageView);
                toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
                }
}
