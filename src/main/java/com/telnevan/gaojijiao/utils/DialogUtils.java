package com.telnevan.gaojijiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.telnevan.R;

/**
 * The app's dialogs, on rey material: a loading dialog (one at a time), message dialogs with one
 * or two buttons and a single-choice dialog.
 *
 * Button texts: null gives the default text ("确定" / "取消"), a blank text ("" or " ") leaves the
 * button out.
 */
public class DialogUtils {
    private static final int DIALOG_STYLE = R.style.Material_App_Dialog_Simple_Light;

    private static Dialog sLoadingDialog;

    /**
     * Shows the loading dialog over context's screen; while it is already showing there, nothing
     * changes.
     */
    public static void showLoadingDialog(Context context) {
        if (context == null) return;
        Activity activity = findActivity(context);
        if (activity != null && activity.isFinishing()) return;
        if (sLoadingDialog != null && sLoadingDialog.isShowing()
                && findActivity(sLoadingDialog.getContext()) == activity) {
            return;
        }
        disMissLoadingDialog();
        Dialog dialog = new Dialog(activity != null ? activity : context, DIALOG_STYLE);
        View content = LayoutInflater.from(dialog.getContext()).inflate(R.layout.view_loading_dialog, null);
        dialog.contentView(content)
                .cancelable(true)
                .canceledOnTouchOutside(false);
        try {
            dialog.show();
            sLoadingDialog = dialog;
        } catch (Exception e) {
            // The screen went away meanwhile.
            sLoadingDialog = null;
        }
    }

    public static void disMissLoadingDialog() {
        Dialog dialog = sLoadingDialog;
        sLoadingDialog = null;
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
            // The screen of the dialog is already gone.
        }
    }

    /** A dialog builder whose buttons tell the listener, then close the dialog. */
    private static SimpleDialog.Builder builderTelling(final OnDialogListener listener) {
        return new SimpleDialog.Builder(DIALOG_STYLE) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                if (listener != null) listener.onPositiveActionClicked(this);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                if (listener != null) listener.onNegativeActionClicked();
                super.onNegativeActionClicked(fragment);
            }
        };
    }

    /**
     * A message dialog with two buttons, shown as a DialogFragment. Either button closes it after
     * telling the listener.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String message,
                                  String positive, String negative, final OnDialogListener listener) {
        SimpleDialog.Builder builder = builderTelling(listener);
        builder.message(message)
                .title(title)
                .positiveAction(buttonText(positive, "确定"))
                .negativeAction(buttonText(negative, "取消"));
        DialogFragment.newInstance(builder).show(fragmentManager, null);
    }

    /**
     * A single-choice dialog (the first item is preselected). On "确定" the listener reads the
     * choice with builder.getSelectedIndex().
     */
    public static void showRadioDialog(FragmentManager fragmentManager, String title, String[] items,
                                       final OnDialogListener listener) {
        SimpleDialog.Builder builder = builderTelling(listener);
        builder.items(items, 0)
                .title(title)
                .positiveAction("确定")
                .negativeAction("取消");
        DialogFragment.newInstance(builder).show(fragmentManager, null);
    }

    /**
     * A message dialog with two buttons on context's screen. It stays until the listener
     * dismisses it (the back key does not close it).
     */
    public static void showDialog(Context context, String title, String message, String positive,
                                  String negative, final OnDialogListener2 listener) {
        final SimpleDialog dialog = new SimpleDialog(context, DIALOG_STYLE);
        dialog.message(message);
        dialog.title(title)
                .positiveAction(buttonText(positive, "确定"))
                .negativeAction(buttonText(negative, "取消"))
                .cancelable(false);
        dialog.positiveActionClickListener(v -> {
            if (listener != null) listener.onPositiveActionClicked(dialog);
            else dialog.dismiss();
        });
        dialog.negativeActionClickListener(v -> {
            if (listener != null) listener.onNegativeActionClicked(dialog);
            else dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * A message dialog with one button on context's screen; it stays until the listener
     * dismisses it.
     */
    public static void showDialog(Context context, String title, String message, String button,
                                  final OnDialogListener1 listener) {
        final SimpleDialog dialog = new SimpleDialog(context, DIALOG_STYLE);
        dialog.message(message);
        dialog.title(title)
                .positiveAction(buttonText(button, "确定"))
                .cancelable(false);
        dialog.positiveActionClickListener(v -> {
            if (listener != null) listener.onActionClicked(dialog);
            else dialog.dismiss();
        });
        dialog.show();
    }

    private static CharSequence buttonText(String text, String defaultText) {
        if (text == null) return defaultText;
        return TextUtils.isEmpty(text.trim()) ? null : text;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Listener of the FragmentManager dialogs. Callers override either
     * onPositiveActionClicked/onNegativeActionClicked (the builder gives the radio choice) or the
     * shorter onConfirm/onCancel, which the first two call by default.
     */
    public interface OnDialogListener {
        default void onPositiveActionClicked(SimpleDialog.Builder builder) {
            onConfirm();
        }

        default void onNegativeActionClicked() {
            onCancel();
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }
    }

    public interface OnDialogListener2 {
        void onPositiveActionClicked(Dialog dialog);

        void onNegativeActionClicked(Dialog dialog);
    }

    public interface OnDialogListener1 {
        void onActionClicked(Dialog dialog);
    }
}
