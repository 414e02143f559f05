package com.telnevan.gaojijiao;

import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telnevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout of the Java screens (courseware, exam, Q&A, studies, old main screens) inflates
 * with the app theme: its views and the resources it names exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaScreenLayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.activity_about, R.layout.activity_hello, R.layout.activity_live_webview,
            R.layout.activity_login, R.layout.activity_message_list,
            R.layout.activity_class_info, R.layout.layout_empty_multistatus, R.layout.activity_scanner,
            R.layout.activity_scanner_note, R.layout.activity_setting, R.layout.activity_webview,
            R.layout.activity_record_audio, R.layout.activity_flash_player, R.layout.activity_html_player,
            R.layout.activity_cc_video_player, R.layout.activity_other_cw_player, R.layout.dialog_cw_catalog,
            R.layout.layout_flv_catalog_item, R.layout.fragment_catalogue, R.layout.layout_catalogue_header_item,
            R.layout.layout_catalogue_content_item, R.layout.fragment_introduce, R.layout.layout_exam_webview,
            R.layout.dialog_exam_parse, R.layout.fragment_cp_exam_qa_block, R.layout.fragment_question_answer,
            R.layout.fragment_question_answer_item, R.layout.fragment_question_answer_info,
            R.layout.view_question_add_item, R.layout.view_question_list_item, R.layout.view_question_title_item,
            R.layout.fragment_add_question, R.layout.layout_superaddadd_question_info,
            R.layout.fragment_vote_question, R.layout.item_vote_choice, R.layout.fragment_class_schedule,
            R.layout.fragment_class_list, R.layout.fragment_edu_plan_group, R.layout.fragment_exam_record,
            R.layout.fragment_edu_plan, R.layout.fragment_educational, R.layout.fragment_account,
            R.layout.fragment_empty_note, R.layout.fragment_empty, R.layout.dialog_user_agreement,
            R.layout.layout_class_schedule_item, R.layout.layout_score_query_item, R.layout.layout_edu_plan_item,
            R.layout.layout_edu_plan_group, R.layout.item_message, R.layout.item_educational,
            R.layout.layout_item_class, R.layout.pop_list_item, R.layout.exam_record_item, R.layout.question_item,
            R.layout.exam_finished, R.layout.exam_paper_popup, R.layout.popup_view_attach_single_image_exam,
            R.layout.include_exam_content_pane, R.layout.splitview_paper_gk, R.layout.question_info_gk,
            R.layout.my_gridview, R.layout.activity_feedback, R.layout.layout_spinner, R.layout.layout_spinner_item,
            R.layout.fragment_exam_record_item, R.layout.fragment_exam_comprehensive_record_item,
            R.layout.fragment_courseware_play, R.layout.fragment_courseware_play_item, R.layout.fragment_exam,
            R.layout.fragment_exam_item, R.layout.layout_empty,
    };

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        List<String> failed = inflateEach(new ContextThemeWrapper(app, R.style.AppTheme), LAYOUTS);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** Inflates each layout with the context's theme; returns "name: error" for each that fails. */
    public static List<String> inflateEach(ContextThemeWrapper context, int[] layouts) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (int layout : layouts) {
            try {
                inflater.inflate(layout, new FrameLayout(context), false);
            } catch (Throwable t) {
                failed.add(context.getResources().getResourceEntryName(layout) + ": " + t);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return failed;
    }
}
