// Stand-in for XPopup's core.BasePopupView (com.lxj.xpopup): a popup is a view that, when shown,
// inflates its getImplLayoutId() layout into itself (once, then onCreate() runs once) and puts
// itself into a real android.app.Dialog window, sized by getPopupWidth()/getMaxWidth() and placed
// by the subclass (centre, position); dismiss() closes that dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout shown in the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Fixed popup width in px; 0 = as wide as the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Largest popup width in px; 0 = no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Where the dialog window sits (Gravity flags); subclasses choose. */
    protected abstract int getPopupGravity();

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                int width = getPopupWidth() > 0 ? getPopupWidth() : content.getLayoutParams().width;
                addView(content, new LayoutParams(width, content.getLayoutParams().height));
            }
            created = true;
            onCreate();
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
        return this;
    }

    private Dialog createDialog() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        final PopupInfo info = popupInfo;
        Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        d.setContentView(this, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(info.dismissOnTouchOutside);
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // true swallows the back key when the popup must not close on it
                return keyCode == KeyEvent.KEYCODE_BACK && !info.dismissOnBackPressed;
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = getPopupGravity();
            lp.y = info.offsetY;
            if (info.hasShadowBg) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.dimAmount = 0.5f;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (info.isDestroyOnDismiss) {
                    dialog = null;
                }
            }
        });
        return d;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxWidth();
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (max > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max)) {
            int mode = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
