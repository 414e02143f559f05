/*
 * Scans a QR code with the camera, or decodes one from a picked photo, and acts on it in one of
 * two modes chosen by the TAG_FACE extra. In school mode the text is parsed as JSON into a
 * SchoolInfo, stored through SchoolInfoModel and made the application's current school, and the
 * activity finishes with RESULT_OK. In face mode the text must be an http URL on the current
 * school's host. That URL is extended with the stored token and the school's ename and fetched to
 * get a FaceConfigBean, and then FaceFragment is shown; its completion callback sends a signed
 * confirmation request and finishes. Every rejection goes through errorToast, which resumes the
 * camera preview two seconds later so scanning can continue.
 */
package com.telnevan.gaojijiao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.model.SchoolInfoModel;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.BitmapDecoder;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;
import com.telnevan.gaojijiao.utils.MD5Utils;
import com.telnevan.gaojijiao.utils.PictureSelectorUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.kotlin.face.FaceConfigBean;
import com.telnevan.kotlin.face.FaceFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.luck.picture.lib.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 扫码页面：学校二维码 / 人脸识别二维码
 * ScannerActivity
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Boolean intent extra key; true selects face mode, which changes the finder hint, omits the
     * album menu and routes scans to getFaceConfig.
     */
    public static final String TAG_FACE = "TAG_FACE";
    private boolean isFace = false;
    private final int code = 1101;
    private ZXingScannerView mScannerView;


    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_scanner);
        setTitleAndBackspace("扫一扫");
        ViewGroup mContentFrame = findViewById(R.id.content_frame);
        // Read before the scanner view is built, because createViewFinderView below consults
        // isFace when the scanner creates its finder.
        isFace = getIntent().getBooleanExtra(TAG_FACE, false);
        // Anonymous subclass so the overlay is a CustomViewFinderView, with the face hint text
        // when isFace is set and the default school hint otherwise.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                if (isFace) {
                    return new CustomViewFinderView(context, "请扫描网页端人脸识别二维码");
                } else {
                    return new CustomViewFinderView(context);
                }
            }
        };
        // Restricts decoding to QR codes only.
        List<BarcodeFormat> barcodeFormats = new ArrayList<>();
        barcodeFormats.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(barcodeFormats);
        mContentFrame.addView(mScannerView);


        // The album entry exists only in school mode; a picked photo lands in onActivityResult,
        // which decodes it and feeds the Result into handleResult just like a camera scan.
        if (!isFace) {
            toolbar.inflateMenu(R.menu.menu_item);
            MenuTextView menuTextView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
            menuTextView.setMenuTextView(" 相册 ", v -> PictureSelectorUtils.toPhotoPic(this));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is reattached on every resume, and the camera is started each time; onPause
        // stops it again.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }


    @Override
    public void handleResult(Result rawResult) {
        if (TextUtils.isEmpty(rawResult.getText())) {
            errorToast("二维码内容获取失败,请扫描正确二维码");
            return;
        }
        if (isFace) {
            if (rawResult.getText().startsWith("http") && isSchoolHost(rawResult.getText())) {
                getFaceConfig(rawResult.getText());
            } else {
                errorToast("请扫描正确二维码");
            }
        } else {
            try {
                // The QR text must be a JSON object matching SchoolInfo; invalid JSON throws and
                // lands in the catch below.
                SchoolInfo schoolInfo = JSON.parseObject(rawResult.getText(), SchoolInfo.class);
                SchoolInfoModel schoolInfoModel = new SchoolInfoModel(BaseApplication.getInstance().getDaoSession().getSchoolInfoDao());
                // The school is stored, marked as the used one, then set as the application's
                // current school, which isSchoolHost and SettingActivity later read.
                schoolInfoModel.addSchoolInfo(schoolInfo);
                schoolInfoModel.upSchoolInfoUsedState(schoolInfo);
                BaseApplication.getInstance().setSchoolInfo(schoolInfo);
                // RESULT_OK tells the caller, such as ScannerNoteActivity, that a school was set.
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                errorToast("二维码内容解析失败,请扫描正确二维码");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts RESULT_OK or 188 as a picker result; only the first selected item is decoded.
        if (resultCode == RESULT_OK || resultCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            if (selectList != null && selectList.size() > 0) {
                String path = selectList.get(0).getPath();
                BitmapDecoder mBitmapDecoder = new BitmapDecoder(this);
                Result result = mBitmapDecoder.getRawResult(path);
                if (result == null) {
                    ToastUtils.showToast("不能识别");
                } else {
                    // Passing the decoded Result through handleResult gives photo scans the same
                    // validation and storage as camera scans.
                    handleResult(result);
                }
            } else {
                ToastUtils.showToast("选择照片失败");
            }
        }
    }


    /**
     * Shows the message, then after 2000 ms resumes the preview with this activity as handler,
     * leaving a pause before the next scan can be taken.
     */
    private void errorToast(String text) {
        ToastUtils.showToast(text);
        new Handler().postDelayed(() -> {
            mScannerView.resumeCameraPreview(this);
        }, 2000);
    }

    private boolean isSchoolHost(String url) {
        SchoolInfo schoolInfo = BaseApplication.getInstance().getSchoolInfo();
        if (schoolInfo == null || TextUtils.isEmpty(schoolInfo.getUrl())) {
            return false;
        }
        String schoolUrl = schoolInfo.getUrl();
        if (!schoolUrl.contains("://")) {
            schoolUrl = "http://" + schoolUrl;
        }
        String host = Uri.parse(url).getHost();
        String schoolHost = Uri.parse(schoolUrl).getHost();
        return host != null && host.equalsIgnoreCase(schoolHost);
    }

    private void getFaceConfig(String url) {
        // Token and ename are appended with a leading &, so they join the query string the scanned
        // URL already carries.
        String urlNew = url + "&token=" + GaoJiJaoSharedPreferences.getValue("token") +
                "&ename=" + BaseApplication.getInstance().getSchoolInfo().getEname();
        // The loading dialog is dismissed on both the success and the error path.
        DialogUtils.showLoadingDialog(this);
        OkGo.get(urlNew).execute(
                new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        DialogUtils.disMissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The reply is a JSON object: success true carries the config under
                            // data, false carries a message that is toasted; missing keys or
                            // malformed JSON throw and fall to the generic failure toast.
                            if (jsonObject.getBoolean("success")) {
                                FaceConfigBean mFaceConfigBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), FaceConfigBean.class);
                                mFaceConfigBean.setFaceType("1"); /*移动考生端定义的启动类型*/
                                // The URL with token and ename appended is passed on so its
                                // query parameters can be read back.
                                FaceFragment.Companion.get(mFaceConfigBean, () -> {
                                            sendToServer(urlNew);
                                        }, true)
                                        .show(getSupportFragmentManager(), ScannerActivity.this);
                            } else {
                                errorToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            errorToast("识别信息获取失败");
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogUtils.disMissLoadingDialog();
                        errorToast("识别信息获取失败");
                    }
                }
        );
    }

    /**
     * Confirms a finished face check. ksType and ID are read from the scanned URL's query; if one
     * is absent, getQueryParameter returns null and the text null enters the signature string.
     */
    private void sendToServer(String urlNew) {

        Uri uri = Uri.parse(urlNew);
        String ksType = uri.getQueryParameter("ksType");
        String id = uri.getQueryParameter("ID");

        // 签名：MD5(ID + timeStamp + ename + token + ksType + 盐)
        long timeStamp = System.currentTimeMillis();
        // The signature joins ID, millisecond timestamp, ename, token, ksType and a fixed suffix
        // in that order, and the same timeStamp value is sent as a parameter below, so the signed
        // and sent values match; changing the order or any part changes the hash.
        String signStr = id + timeStamp + BaseApplication.getInstance().getSchoolInfo().getEname() + GaoJiJaoSharedPreferences.getValue("token") + ksType + "&%^#FSF119";
        String md5 = MD5Utils.encodeMD5String(signStr);

        GetRequest baseRequest = OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfoList/FaceConfSuccess"))
                .params("ID", id, new boolean[0])
                .params("ksType", ksType, new boolean[0])
                .params("sign", md5, new boolean[0])
                .params("timeStamp", timeStamp, new boolean[0]);
        baseRequest.execute(new JsonCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                // The activity finishes whatever the outcome; a false success only adds a toast
                // with the server message.
                finish();
                if (!baseBean.success) {
                    ToastUtils.showToast("人脸识别确认接口调用失败：" + baseBean.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors also finish the activity, after toasting the exception message.
                ToastUtils.showToast("人脸识别确认接口调用失败：" + e.getMessage());
                finish();
            }
        });
    }


    /**
     * Scanner overlay that draws a hint text centred below the square framing rectangle, in white
     * at 20sp, with the laser and the border in the primary colour.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        /**
         * Default school-mode hint; the two-argument constructor replaces it.
         */
        public String TRADE_MARK_TEXT = "请到学校网站扫描二维码进行验证";
        public static final int TRADE_MARK_TEXT_SIZE_SP = 20;
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, String text) {
            super(context);
            TRADE_MARK_TEXT = text;
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converting 20 sp to pixels with the display metrics makes the hint follow the screen
            // density and font scale; e.g. at density 3 and font scale 1 it is 60 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            setSquareViewFinder(true);
            setLaserColor(getContext().getResources().getColor(R.color.colorPrimary));
            setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                // The baseline sits one text height plus 20 px below the frame, e.g. frame bottom
                // 800 with text size 60 gives 880; left is half the leftover width, e.g. a view
                // 1080 wide and a text 600 wide gives 240.
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 20;
                Rect bounds = new Rect();
                PAINT.getTextBounds(TRADE_MARK_TEXT, 0, TRADE_MARK_TEXT.length(), bounds);
                int tradeMarkWidth = bounds.width();
                tradeMarkLeft = (getWidth() - tradeMarkWidth) / 2;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }

}
