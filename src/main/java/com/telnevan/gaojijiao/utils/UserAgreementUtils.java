/*
 * Shows the user-agreement dialog while the stored KEY_USER_AGREEMENT value is 0 and returns
 * whether it was shown.
 */
package com.telnevan.gaojijiao.utils;

import androidx.fragment.app.FragmentActivity;

import com.telnevan.gaojijiao.fragment.UserAgreementDialogFragment;

/**
 * 描述:用户协议 dialog 工具类
 *
 */
public class UserAgreementUtils {

    /**
     * @desc 显示用户协议
     */
    public static boolean showDialog(FragmentActivity fragmentActivity, UserAgreementDialogFragment.UserAgreementListener userAgreementListener) {
        // 尚未记录同意时弹出协议
        if (GaoJiJaoSharedPreferences.getValueInt("KEY_USER_AGREEMENT") == 0) {
            UserAgreementDialogFragment dialogFragment = new UserAgreementDialogFragment();
            dialogFragment.setCallBack(userAgreementListener);
            dialogFragment.show(fragmentActivity.getFragmentManager(), null);
            // A true result means the dialog is up with the listener already attached; any nonzero
            // stored value skips it and returns false.
            return true;
        }
        return false;
    }
}
