/*
 * Hosts one of three question-editing fragments in an empty frame layout, picked by the int extra
 * "questionType": 0 gives CommonAddQuestionFragment, 1 SuperadditionQuestionFragment and 2
 * AnswerFragment. Each fragment is built from the intent's room id, admin and teacher flags and
 * recorded audio and video paths, and the last two also take the question id. onSaveInstanceState
 * copies the type into the saved bundle, so a recreated activity looks up the existing fragment of
 * that class instead of building a new one.
 */
package com.telnevan.gaojijiao.activity.qa;

import android.os.Bundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.fragment.qa.AnswerFragment;
import com.telnevan.gaojijiao.fragment.qa.CommonAddQuestionFragment;
import com.telnevan.gaojijiao.fragment.qa.SuperadditionQuestionFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class AddQuestionActivity extends BaseActivity {

    /**
     * onCreate reads these extras by the same string literals rather than through the constants,
     * so a renamed key must be changed in both places.
     */
    public final static String KEY_QUESTIONTYPE="questionType";

    public final static String KEY_ISTEACHER="isTeacher";

    public final static String KEY_ROOMID="roomId";
    public final static String KEY_ADMIN="admin";
    public final static String KEY_QUESTIONID="questionId";
    public final static String KEY_USERTYPE="userType";
    public final static String KEY_AUDIO_RECORD_PATH="audio_record_path";
    public final static String KEY_VIDEO_RECORD_PATH="video_record_path";

    /**
     * Root fragment, either created on first launch or found again after recreation; it stays null
     * when the type is not 0, 1 or 2.
     */
    private SupportFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // Only a fresh launch builds and loads a fragment; after recreation the else branch looks
        // up the existing one instead.
        if (savedInstanceState == null) {
            if (getIntent().getIntExtra("questionType",-1)==0){
                fragment=CommonAddQuestionFragment.newInstance(getIntent().getStringExtra("roomId"),
                        getIntent().getBooleanExtra("admin", false),
                        getIntent().getBooleanExtra("isTeacher", false),
                        getIntent().getStringExtra("audio_record_path"),
                        getIntent().getStringExtra("video_record_path"));
            }else if (getIntent().getIntExtra("questionType",-1)==1){
                fragment=SuperadditionQuestionFragment.newInstance(getIntent().getStringExtra("roomId"),
                        getIntent().getBooleanExtra("admin", false),
                        getIntent().getBooleanExtra("isTeacher", false),
                        getIntent().getStringExtra("audio_record_path"),
                        getIntent().getStringExtra("video_record_path"),
                        getIntent().getStringExtra("questionId"));
            }else if (getIntent().getIntExtra("questionType",-1)==2){
                // A missing userType reads as -1, like every missing int extra here; missing
                // booleans read as false and missing strings as null.
                fragment=AnswerFragment.newInstance(getIntent().getStringExtra("roomId"),
                        getIntent().getBooleanExtra("admin", false),
                        getIntent().getBooleanExtra("isTeacher", false),
                        getIntent().getStringExtra("audio_record_path"),
                        getIntent().getStringExtra("video_record_path"),
                        getIntent().getStringExtra("questionId"),
                        getIntent().getIntExtra("userType",-1));
            }else {
                // Any other or missing type (-1) loads no fragment, leaving only the empty layout.
                return;
            }
            try {
                // If the fragment cannot be attached, the stack trace is printed and the activity
                // closes rather than stay blank.
                loadRootFragment(R.id.framelayout_empty,fragment);
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        } else {
            // The type comes from onSaveInstanceState below; for a value outside 0 to 2 no lookup
            // happens and fragment stays null.
            if (savedInstanceState.getInt("questionType",-1)==0){
                fragment=findFragment(CommonAddQuestionFragment.class);
            }else if (savedInstanceState.getInt("questionType",-1)==1){
                fragment=findFragment(SuperadditionQuestionFragment.class);
            }else if (savedInstanceState.getInt("questionType",-1)==2){
                fragment=findFragment(AnswerFragment.class);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the launch type so the restore branch of onCreate knows which fragment class to
        // find, or -1 if the intent had none.
        outState.putInt("questionType",getIntent().getIntExtra("questionType",-1));
        super.onSaveInstanceState(outState);
    }
}
