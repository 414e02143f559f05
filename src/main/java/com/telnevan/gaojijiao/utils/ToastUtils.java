/*
 * Shows toasts through the application context with a custom layout, and every public method
 * except showToastLongBottom ends in showToastLongCenter. The short and long variants therefore
 * behave the same: a long toast in the screen centre. Messages are filtered first: text starting
 * with "canceled" or "socket" in any letter case is dropped, and a bare "timeout" is replaced by a
 * fixed network message. The showToastInUIQueue methods post the same call to the main looper so
 * that background threads can use them.
 */
package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;

/**
 * 全局Toast工具类
 */

public class ToastUtils {
    /**
     * 显示Toast弹出框
     *
     * @param ctx
     * @param resId
     */
    public static void showToast(Context ctx, int resId) {
        // A null context makes the call do nothing; the context only resolves the text, and the
        // toast itself uses the application context.
        if (null == ctx) {
            return;
        }
        ToastUtils.showToast(ctx.getText(resId));
    }

    /**
     * 显示Toast弹出框
     *
     * @param ctx
     * @param resId
     */
    public static void showToastLong(Context ctx, int resId) {
        if (null == ctx) {
            return;
        }
        ToastUtils.showToastLong(ctx.getText(resId));
    }

    /**
     * 显示Toast弹出框
     *
     * @param msg
     */
    public static void showToast(CharSequence msg) {
        // Despite the name this shows a long toast in the centre.
        ToastUtils.showToastLongCenter(msg);
    }

    /**
     * 显示Toast弹出框
     */
    public static void showToast(int resId) {
        ToastUtils.showToastLongCenter(BaseApplication.getInstance().getApplicationContext().getResources().getString(resId));
    }

    /**
     * 显示Toast弹出框(长时间显示)
     *
     * @param msg
     */
    public static void showToastLong(CharSequence msg) {
        ToastUtils.showToastLongCenter(msg);
    }

    public static void showToastLongBottom(CharSequence msg) {
        if (msg == null) {
            return;
        }
        // For example "Socket closed" lowercases to "socket closed" and is dropped, " Timeout "
        // trims to "timeout" and is replaced, and "Timeout exceeded" is shown unchanged.
        String toastmessage = msg.toString().toLowerCase();
        if (toastmessage.startsWith("canceled") || toastmessage.startsWith("socket")) {
            return;
        }
        if (toastmessage.trim().equals("timeout")) {
            // The bottom variant uses a different replacement message from the centre one.
            msg = ("网络异常，请重试");
        }

        Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg,
                Toast.LENGTH_LONG);
        View toastLayout = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext()).inflate(R.layout.toast, null);
        TextView tvMessage = (TextView) toastLayout.findViewById(com.telnevan.hnzikao.R.id.tv_message);
        tvMessage.setText(msg);
        toast.setView(toastLayout);
        // Placed 150 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();
    }

    public static void showToastLongCenter(CharSequence msg) {
        if (msg == null) {
            return;
        }
        String toastmessage = msg.toString().toLowerCase();
        if (toastmessage.startsWith("canceled") || toastmessage.startsWith("socket")) {
            return;
        }
        if (toastmessage.trim().equals("timeout")) {
            msg = ("网络连接超时，请重试");
        }

        Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg,
                Toast.LENGTH_LONG);
        View toastLayout = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext()).inflate(R.layout.toast, null);
        TextView tvMessage = (TextView) toastLayout.findViewById(com.telnevan.hnzikao.R.id.tv_message);
        tvMessage.setText(msg);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 在主线程显示Toast
     *
     * @param cx       应用上下文
     * @param msgResId 内容字符串id
     */
    public static void showToastInUIQueue(Context cx,
                                          int msgResId) {
        if (cx == null) {
            return;
        }
        ToastUtils.showToastInUIQueue(cx.getText(msgResId));
    }

    /**
     * 在主线程显示Toast
     *
     * @param msg The text message.
     */
    public static void showToastInUIQueue(final CharSequence msg) {
        Context mAppContext = BaseApplication.getInstance().getApplicationContext();
        // Toasts must be made on a looper thread; posting to the main looper lets this be called
        // from any thread, and the message appears on a later pass of the main loop.
        Handler h = new Handler(mAppContext.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToastLong(msg);
            }
        });
    }

    /**
     * 在主线程显示Toast
     *
     * @param msgId 内容字符串id
     */
    public static void showToastInUIQueue(final int msgId) {
        Context mAppContext = BaseApplication.getInstance().getApplicationContext();
        Handler h = new Handler(mAppContext.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                // The string is resolved on the main thread when the runnable runs, not when it is
                // posted.
                ToastUtils.showToastLongCenter(BaseApplication.getInstance().getApplicationContext().getResources().getString(msgId));
            }
        });
    }
}
