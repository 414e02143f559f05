/*
 * Starts app payments through the Alipay and WeChat SDKs and reports the outcome to a
 * LoadObjectListener. The Alipay path runs the blocking PayTask call on a new thread inside an
 * RxJava chain, turns its result map into a BaseResponse, and calls the listener on the main
 * thread. The WeChat path checks that the client app is installed, builds a PayReq from a JSON
 * order string and hands it to the WeChat API; here the listener hears only about setup failures.
 */
package com.telnevan.kotlin.home.model;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel {

    public void aliPay(final Activity activity, final String payCode, final LoadObjectListener<BaseResponse<String>> listener) {
        try {
            Observable.create((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
                // payV2 blocks until the user finishes or leaves the payment screen, which is why
                // subscribeOn moves this call onto a new thread. The true argument asks the SDK to
                // show its loading indicator.
                subscriber.onNext(new PayTask(activity).payV2(payCode, true));
            })
                    .subscribeOn(Schedulers.newThread())
                    .map((Func1<Map<String, String>, BaseResponse<String>>) payResultMap -> {
                        try {
                            // Only resultStatus "9000" counts as success. Any other code becomes a
                            // failure carrying the SDK's memo text, and a map with no resultStatus
                            // throws here and falls into the catch below.
                            if (!payResultMap.get("resultStatus").equals("9000")) {
                                BaseResponse<String> response = new BaseResponse<>();
                                response.success = false;
                                response.message = payResultMap.get("memo");
                                return response;
                            } else {
                                BaseResponse<String> response = new BaseResponse<>();
                                // On success, the SDK's raw result string becomes the response
                                // data handed to the listener.
                                response.data = payResultMap.get("result");
                                response.message = "支付成功";
                                response.success = true;
                                return response;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseResponse<String> response = new BaseResponse<>();
                            response.message = "支付失败";
                            response.success = false;
                            return response;
                        }
                    })
                    .onErrorReturn((Func1<Throwable, BaseResponse<String>>)throwable -> {
                        BaseResponse<String> response = new BaseResponse<>();
                        response.success = false;
                        response.message = throwable.getMessage();
                        return response;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Action1<BaseResponse<String>>)response -> {
                        if (response.success) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFail(null, response.message);
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while assembling the chain. Errors during the payment
            // itself arrive through onErrorReturn instead.
            listener.onFail(null, e.getMessage());
        }
    }

    /**
     * code must be a JSON object with the keys partnerid, prepayid, noncestr, timestamp, package
     * and sign. Malformed JSON or a missing key makes the constructor or getString throw, and the
     * listener then gets onFail.
     */
    public void weixinPay(Activity activity, String code, LoadObjectListener<BaseResponse<String>> listener) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!msgApi.isWXAppInstalled()) {
            listener.onFail(null, "支付失败: 请安装微信客户端");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(code);
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.packageValue = jsonObject.getString("package");
            request.sign = jsonObject.getString("sign");
            // sendReq only hands the request to the WeChat app. This method never calls onSuccess,
            // so a completed payment is not reported through this listener.
            msgApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(null, "支付失败:" + e.getMessage());
        }
    }
}
