/*
 * Shows a modal user-agreement dialog that can only be left by agreeing or by closing the host
 * activity. initView builds the agreement text with two coloured links that open WebViewActivity,
 * and wires the agree and exit buttons. onViewCreated makes the dialog non-cancelable and swallows
 * the back key, and onStart centres and sizes the window. Agreeing dismisses the dialog, stores a
 * flag in GaoJiJaoSharedPreferences and notifies the listener given to setCallBack, if there is
 * one.
 */
package com.telnevan.gaojijiao.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.WebViewActivity;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;

public class UserAgreementDialogFragment extends DialogFragment {

    /**
     * Optional receiver of the agree event; if it is left null, agreeing still dismisses the
     * dialog and saves the flag.
     */
    private UserAgreementListener userAgreementListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are dropped and the setLayout
        // call in onStart decides the dialog size.
        return inflater.inflate(R.layout.dialog_user_agreement, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true for every back-key event, both down and up, consumes it; together with
        // the two calls above, neither back nor an outside touch can close the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void initView(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        SpannableStringBuilder agreementContent = new SpannableStringBuilder();
        // The two leading spaces shift every character index by two, and the span offsets below
        // already count them.
        agreementContent.append("  尊敬的用户：本产品尊重并保护所有使用网络服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，会按照《用户隐私政策》和《用户使用协议》的规定使用和披露您的个人信息。但将以高度的勤勉、审慎义务对待这些信息。除《用户隐私政策》和《用户使用协议》另有规定外，在未征得您事先许可的情况下，本产品不会将这些信息对外披露或向第三方提供。本产品会不时更新《用户隐私政策》和《用户使用协议》。");
        // Offsets 55 to 63 (end exclusive) cover exactly the first 《用户隐私政策》, book-title marks
        // included, so any edit to the text before it must update these numbers; later mentions of
        // the policy get no link.
        agreementContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://www.study-app.example/Privacy.html");
                intent.putExtra("title", "用户隐私政策");
                startActivity(intent);
            }
        }, 55, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(agreementContent);
        // Offsets 64 to 72 cover the first 《用户使用协议》, which starts right after the 和 at index 63.
        agreementContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://www.study-app.example/Agreement.html");
                intent.putExtra("title", "用户使用协议");
                startActivity(intent);
            }
        }, 64, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(agreementContent);

        agreementContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 55, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 64, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // links would be drawn but would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText runs after all four spans are attached, so it is the call that shows
        // the coloured, clickable text.
        tvContent.setText(agreementContent);

        // The order is: dismiss, then store 1 under KEY_USER_AGREEMENT, then notify the listener.
        view.findViewById(R.id.tv_btn).setOnClickListener(v -> {
            getDialog().dismiss();
            GaoJiJaoSharedPreferences.saveValue("KEY_USER_AGREEMENT", 1);
            if (userAgreementListener != null) {
                userAgreementListener.OnUserAgree();
            }
        }); //确定

        // Exit finishes the whole host activity, because the dialog itself cannot be cancelled.
        view.findViewById(R.id.tv_exit).setOnClickListener(v -> getActivity().finish()); //退出
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window d = dialog.getWindow();
            // Sized as fractions of the screen: on a 1080x1920 display the dialog is 810 by 864
            // pixels, with the int cast truncating any fraction.
            d.setLayout((int) (dm.widthPixels * 0.75), (int) (dm.heightPixels * 0.45));
        }
    }
    /**
     * Must be called before the user taps agree for the listener to receive the event.
     */
    public void setCallBack(UserAgreementListener userAgreementListener) {
        this.userAgreementListener = userAgreementListener;
    }

    /**
     * Fired when the agree button is tapped, after the dialog is dismissed and the flag is saved.
     */
    public interface UserAgreementListener {
        //用户同意用户使用协议回调
        void OnUserAgree();
    }
}
