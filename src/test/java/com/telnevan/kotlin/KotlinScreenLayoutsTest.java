package com.telnevan.kotlin;

import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telnevan.R;
import com.telnevan.databinding.ActivityForgetPasswordBinding;
import com.telnevan.databinding.ItemXjxxBinding;
import com.telnevan.gaojijiao.JavaScreenLayoutsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout of the Kotlin screens (login, main shell, home, Me tab, study report, phone, face,
 * live, info, dialogs, account cancellation) inflates with the app theme, and the data-bound ones
 * carry the tags their *BindingImpl classes look for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KotlinScreenLayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.activity_kotlin_login, R.layout.activity_forget_password, R.layout.activity_kotlin_main,
            R.layout.fragment_home, R.layout.fragment_home_new_list, R.layout.fragment_info, R.layout.item_xjxx,
            R.layout.fragment_open_class, R.layout.layout_zikao_item_class, R.layout.item_home_new_list,
            R.layout.activity_study_report, R.layout.layout_study_report_1, R.layout.layout_study_report_1_item,
            R.layout.layout_study_report_2, R.layout.layout_study_report_3, R.layout.layout_study_report_3_item,
            R.layout.layout_study_report_4, R.layout.activity_face_new, R.layout.activity_sign_face,
            R.layout.dialog_face, R.layout.dialog_login_show, R.layout.dialog_live, R.layout.dialog_out_of_range,
            R.layout.dialog_change_pwd, R.layout.dialog_alert, R.layout.dialog_exam_code,
            R.layout.dialog_confirm_no_code, R.layout.dialog_confirm_info, R.layout.dialog_confirm_info_modify,
            R.layout.popup_permission_message, R.layout.activity_bind_phone, R.layout.activity_find_pwd,
            R.layout.activity_change_pwd, R.layout.activity_change_image, R.layout.activity_my_live,
            R.layout.activity_my_live_class, R.layout.activity_before_scores, R.layout.item_scores,
            R.layout.item_my_live, R.layout.item_my_live_class, R.layout.activity_my_live_details,
            R.layout.activity_preview, R.layout.activity_personal_record, R.layout.item_info_major,
            R.layout.item_info_change, R.layout.activity_major_class, R.layout.fragment_major_info,
            R.layout.fragment_h5pay, R.layout.activity_focus, R.layout.fragment_my_choice_class,
            R.layout.fragment_my_choice_class_detail, R.layout.item_my_choice_detail,
            R.layout.fragment_shopping_cart, R.layout.fragment_order, R.layout.item_order_detail,
            R.layout.fragment_knowledge_potints, R.layout.item_knowledge_potint, R.layout.activity_logout,
            R.layout.dialog_notice, R.layout.dialog_upload_avatar,
    };

    private ContextThemeWrapper themed() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        return new ContextThemeWrapper(app, R.style.AppTheme);
    }

    @Test
    public void everyLayoutInflates() {
        List<String> failed = JavaScreenLayoutsTest.inflateEach(themed(), LAYOUTS);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void boundLayoutsFillTheirBindingFields() {
        ContextThemeWrapper context = themed();
        LayoutInflater inflater = LayoutInflater.from(context);

        ActivityForgetPasswordBinding forget = DataBindingUtil.inflate(inflater, R.layout.activity_forget_password, null, false);
        assertNotNull(forget.forgotpasswordYhm);
        assertNotNull(forget.forgotpasswordPs);
        assertNotNull(forget.forgotpasswordPs2);
        assertNotNull(forget.forgotpasswordQueren);
        assertNotNull(forget.textView5);

        ItemXjxxBinding xjxx = DataBindingUtil.inflate(inflater, R.layout.item_xjxx, null, false);
        assertNotNull(xjxx.textBkLevel);
        assertNotNull(xjxx.textZhukaoyuanxiao);
        assertNotNull(xjxx.textTitle);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
