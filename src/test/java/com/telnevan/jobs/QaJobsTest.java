package com.telnevan.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.MyClassActivity;
import com.telnevan.gaojijiao.activity.qa.AddQuestionActivity;
import com.telnevan.gaojijiao.activity.qa.QuestionAnswerActivity;
import com.telnevan.gaojijiao.activity.qa.RecordAudioActivity;
import com.telnevan.gaojijiao.fragment.qa.AnswerDetailsFragment;
import com.telnevan.gaojijiao.fragment.qa.AnswerReplyFragment;
import com.telnevan.gaojijiao.fragment.qa.CommonQuestionFragment;
import com.telnevan.gaojijiao.fragment.qa.QuestionAnswerListFragment;
import com.telnevan.gaojijiao.fragment.qa.QuestionChoicenessFragment;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import androidx.core.content.FileProvider;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14, Q&A (J21-J25): a course's Q&A room from the program's start, against the stand-in server. */
@Config(shadows = QaJobsTest.Microphone.class)
public class QaJobsTest extends JobTest {

    /** What the microphone records: a few bytes of AAC frames, written where the recorder was told to. */
    static final byte[] RECORDING = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC, 0x21, 0x00};
    static final byte[] VIDEO = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    /** The platform's recorder: the file appears at the output path once recording starts. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(RECORDING);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    private ActivityController<? extends Activity> classScreen;

    // ------------------------------------------------------------------ the way there

    /** From the launcher: school, login, the home tab's course row "start study", the course's Q&A tab. */
    private QuestionAnswerListFragment openQaTab() throws Exception {
        synchronized (server.data()) {
            server.student(USER).put("loginShow", false); // the first-login face match is done
        }
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        next(ZikaoMainActivity.class);
        waitUntil("course list", () -> studyButton("中国现代文学史") != null);
        studyButton("中国现代文学史").performClick();
        open(MyClassActivity.class);
        classScreen = controller;
        com.google.android.material.tabs.TabLayout tabs = current.findViewById(com.telnevan.hnzikao.R.id.tab);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(getMainLooper()).idle();
        QuestionAnswerListFragment qa = fragment(QuestionAnswerListFragment.class);
        waitUntil("the room's questions", () -> qaStatus(qa) != MultiStatusLayout.STATUS_LOADING && server.requests().stream()
                .anyMatch(r -> r.contains("/mobile/questions/code/room101")));
        pass(300);
        return qa;
    }

    private View studyButton(String course) {
        for (View root : windows()) {
            View t = find(root, course);
            for (View p = t; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                View b = p.findViewById(R.id.button_start_study);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Builds the activity of that class started last (others started on the way, e.g. notices, are passed over). */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        shadowOf(getMainLooper()).idle();
        return type.cast(current);
    }

    /** The screen opened for a result finishes: its result goes back to the screen below, which is current again. */
    private void back(ActivityController<? extends Activity> to) {
        Activity child = current;
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(to.get()).getNextStartedActivityForResult();
        while (!request.intent.getComponent().getClassName().equals(child.getClass().getName()))
            request = shadowOf(to.get()).getNextStartedActivityForResult();
        controller.pause().stop().destroy();
        shadowOf(to.get()).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller = to;
        current = to.get();
        shadowOf(getMainLooper()).idle();
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        F found = null;
        for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) found = type.cast(f);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static int qaStatus(QuestionAnswerListFragment qa) {
        return ((MultiStatusLayout) qa.getView().findViewById(com.telnevan.hnzikao.R.id.multi_status_layout)).getViewStatus();
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Rows of a list, without its footer. */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount() - 1;
    }

    private void clickRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void tapMenu(Fragment f, int item) {
        Toolbar bar = f.getView().findViewById(com.telnevan.hnzikao.R.id.toolbar);
        tap(bar.getMenu().findItem(item).getActionView());
    }

    private boolean menuShown(Fragment f, int item) {
        return ((Toolbar) f.getView().findViewById(com.telnevan.hnzikao.R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    private boolean onScreen(String text) {
        return windows().stream().anyMatch(w -> find(w, text) != null);
    }

    /** Ticks the choice box showing this text. */
    private void tick(String text) {
        View box = windows().stream().map(w -> find(w, text)).filter(v -> v != null).findFirst().get();
        box.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void typeIn(Fragment f, String text) {
        ((TextView) f.getView().findViewById(R.id.text_add)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    private JSONArray qa(String key) {
        return server.data().getJSONArray(key);
    }

    private JSONObject byId(String key, String id) {
        for (Object o : qa(key)) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    private void addQuestion(String id, String title, String creator) {
        JSONObject q = new JSONObject(true);
        q.put("id", id);
        q.put("roomId", "room101");
        q.put("pid", "");
        q.put("title", title);
        q.put("content", "");
        q.put("creatorId", creator);
        q.put("file", "");
        q.put("createTime", 1765200000000L + Long.parseLong(id));
        q.put("isClassic", false);
        q.put("remark", "");
        q.put("type", 1);
        synchronized (server.data()) {
            qa("qaQuestions").add(q);
        }
    }

    /** Opens the question in that row of the room's list (QuestionAnswerActivity). */
    private void openQuestion(QuestionAnswerListFragment list, int row) {
        clickRow(list(list, com.telnevan.hnzikao.R.id.recycle_view), row);
        open(QuestionAnswerActivity.class);
        waitUntil("the question", () -> !server.requests().isEmpty() && !onScreen("加载中"));
        pass(300);
    }

    // ------------------------------------------------------------------ jobs

    /** J21: the room's newest questions, then the next page as the list is scrolled to its end, then the end. */
    @Test
    public void j21_browseTheRoomPageByPage() throws Exception {
        for (int i = 1; i <= 12; i++) addQuestion(String.valueOf(100 + i), "第" + i + "个问题", "20230002");
        QuestionAnswerListFragment qa = openQaTab();
        RecyclerView rv = list(qa, com.telnevan.hnzikao.R.id.recycle_view);
        waitUntil("first page", () -> rows(rv) == 10);
        assertTrue(onScreen("第12个问题"));
        rv.scrollBy(0, 100000);
        waitUntil("second page", () -> rows(rv) == 14);
        rv.scrollToPosition(13);
        shadowOf(getMainLooper()).idle();
        assertTrue(onScreen("鲁迅的《狂人日记》发表于哪一年?"));
        rv.scrollBy(0, 100000);
        waitUntil("the end", () -> server.requests().stream().anyMatch(r -> r.contains("room101?page=3")));
        pass(300);
        assertEquals(14, rows(rv));
        assertEquals(MultiStatusLayout.STATUS_CONTENT, qaStatus(qa));
    }

    /** J21: a room without questions shows the empty page. */
    @Test
    public void j21_emptyRoomShowsEmpty() throws Exception {
        synchronized (server.data()) {
            qa("qaQuestions").clear();
        }
        QuestionAnswerListFragment qa = openQaTab();
        waitUntil("empty page", () -> qaStatus(qa) == MultiStatusLayout.STATUS_EMPTY);
        assertEquals(0, rows(list(qa, com.telnevan.hnzikao.R.id.recycle_view)));
    }

    /** J22: ask by text with similar-question hints; an empty question is refused by the screen. */
    @Test
    public void j22_askByText() throws Exception {
        QuestionAnswerListFragment qa = openQaTab();
        click(R.id.action_edit);
        open(AddQuestionActivity.class);
        Fragment ask = fragment(com.telnevan.gaojijiao.fragment.qa.CommonAddQuestionFragment.class);
        tapMenu(ask, R.id.sibmit);
        assertEquals(current.getString(R.string.input_empty), lastToast());
        assertEquals(2, qa("qaQuestions").size());

        typeIn(ask, "狂人日记是谁写的");
        waitUntil("similar questions", () -> onScreen("鲁迅的《狂人日记》发表于哪一年?"));
        tapMenu(ask, R.id.sibmit);
        waitUntil("question saved", () -> current.isFinishing());
        JSONObject q = qa("qaQuestions").getJSONObject(2);
        assertEquals("狂人日记是谁写的", q.getString("title"));
        assertEquals(USER, q.getString("creatorId"));
        back(classScreen);
        RecyclerView rv = list(qa, com.telnevan.hnzikao.R.id.recycle_view);
        waitUntil("list refreshed", () -> rows(rv) == 3);
        assertTrue(onScreen("狂人日记是谁写的"));
    }

    /** J22: ask by voice: hold to record (the microphone supplies the sound), save, title, submit with the recording. */
    @Test
    public void j22_askByVoice() throws Exception {
        openQaTab();
        click(R.id.action_voice);
        ActivityController<? extends Activity> qaScreen = controller;
        open(RecordAudioActivity.class);
        ActivityController<? extends Activity> recorder = controller;
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View button = current.findViewById(R.id.text2);
        int[] at = new int[2];
        button.getLocationInWindow(at); // the finger stays on the button (sliding up would cancel)
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        shadowOf(getMainLooper()).idle();
        Thread.sleep(2600); // the recording's own seconds count
        shadowOf(getMainLooper()).idle();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, current.findViewById(R.id.start_record).getVisibility());
        click(R.id.button_save);
        open(AddQuestionActivity.class);
        Fragment ask = fragment(com.telnevan.gaojijiao.fragment.qa.CommonAddQuestionFragment.class);
        ask.requireView().findViewById(R.id.audio_image).performClick(); // plays the recording
        android.media.MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(ask, "mAudioView"), "mMediaPlayer");
        assertTrue(player.isPlaying());
        typeIn(ask, "请听我的语音问题");
        tapMenu(ask, R.id.sibmit);
        waitUntil("question saved", () -> current.isFinishing());
        JSONObject q = qa("qaQuestions").getJSONObject(2);
        assertTrue(q.getString("file"), q.getString("file").endsWith(".mp3"));
        JSONObject up = qa("qaUploads").getJSONObject(0);
        assertArrayEquals(RECORDING, Base64.getDecoder().decode(up.getString("base64")));
        back(recorder);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState()); // and is released when it closes
        assertTrue(current.isFinishing());
        back(qaScreen);
    }

    /** J22: ask by video: the camera records into the file it was given. */
    @Test
    public void j22_askByVideo() throws Exception {
        askByVideo(true);
    }

    /** J22: a camera that hands back no address: the file it was given is taken. */
    @Test
    public void j22_askByVideoCameraGivesNoAddress() throws Exception {
        askByVideo(false);
    }

    private void askByVideo(boolean cameraGivesAddress) throws Exception {
        // shared storage holds the app's external files, as on a device
        java.io.File root = app().getExternalFilesDir(null);
        while (!root.getName().equals("Android")) root = root.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // roots of an earlier test's folders
        openQaTab();
        click(R.id.action_video);
        ShadowActivity.IntentForResult camera = shadowOf(current).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = app().getContentResolver().openOutputStream(out)) {
            o.write(VIDEO);
        }
        shadowOf(current).receiveResult(camera.intent, Activity.RESULT_OK, cameraGivesAddress ? new Intent().setData(out) : new Intent());
        shadowOf(getMainLooper()).idle();
        open(AddQuestionActivity.class);
        Fragment ask = fragment(com.telnevan.gaojijiao.fragment.qa.CommonAddQuestionFragment.class);
        typeIn(ask, "请看视频里的题目");
        tapMenu(ask, R.id.sibmit);
        waitUntil("question saved", () -> current.isFinishing());
        assertTrue(qa("qaQuestions").getJSONObject(2).getString("file").endsWith("_QA.mp4"));
        assertArrayEquals(VIDEO, Base64.getDecoder().decode(qa("qaUploads").getJSONObject(0).getString("base64")));
    }

    /** J23: a question with its answers. */
    @Test
    public void j23_viewQuestionAndAnswers() throws Exception {
        QuestionAnswerListFragment list = openQaTab();
        openQuestion(list, 1);
        CommonQuestionFragment q = fragment(CommonQuestionFragment.class);
        waitUntil("answers", () -> rows(list(q, R.id.recycle_view_common_question)) == 1);
        assertTrue(onScreen("鲁迅的《狂人日记》发表于哪一年?"));
        assertTrue(onScreen("1918年5月,发表于《新青年》。"));
        assertEquals("回答(1)", ((TextView) q.getView().findViewById(R.id.answer)).getText().toString());
        View row = list(q, R.id.recycle_view_common_question).findViewHolderForAdapterPosition(0).itemView;
        String time = ((TextView) row.findViewById(R.id.create_time)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*")); // a date, not milliseconds
    }

    /** J23: a vote question: cast a vote, see the counts and the voters; no choice and a second vote are refused. */
    @Test
    public void j23_vote() throws Exception {
        QuestionAnswerListFragment list = openQaTab();
        openQuestion(list, 0);
        waitUntil("choices", () -> onScreen("周六晚上"));
        click(R.id.button_submit);
        assertEquals("请选择投票选项", lastToast());
        tick("周六晚上");
        click(R.id.button_submit);
        waitUntil("vote counted", () -> onScreen("1票 查看投票人"));
        assertEquals(1, qa("qaVotes").size());
        assertEquals("c2", qa("qaVotes").getJSONObject(0).getString("choiceId"));
        clickText("1票 查看投票人");
        waitUntil("voters", () -> onScreen(server.student(USER).getString("name")));
        clickText(current.getString(R.string.str_ok));

        tick("周六上午");
        click(R.id.button_submit);
        waitUntil("refused", () -> "您已经投过票了".equals(lastToast()));
        assertEquals(1, qa("qaVotes").size());
    }

    /** J24: answer a question, add a follow-up question, reply to an answer. */
    @Test
    public void j24_answerFollowUpReply() throws Exception {
        QuestionAnswerListFragment list = openQaTab();
        openQuestion(list, 1);
        ActivityController<? extends Activity> questionScreen = controller;
        CommonQuestionFragment q = fragment(CommonQuestionFragment.class);

        click(R.id.button_answer);
        open(AddQuestionActivity.class);
        Fragment answer = fragment(com.telnevan.gaojijiao.fragment.qa.AnswerFragment.class);
        waitUntil("the question below", () -> onScreen("鲁迅的《狂人日记》发表于哪一年?"));
        typeIn(answer, "是1918年");
        tapMenu(answer, R.id.sibmit);
        waitUntil("answer saved", () -> current.isFinishing());
        assertEquals("是1918年", qa("qaAnswers").getJSONObject(1).getString("content"));
        back(questionScreen);
        waitUntil("two answers", () -> "回答(2)".equals(((TextView) q.getView().findViewById(R.id.answer)).getText().toString()));

        click(R.id.button_add);
        open(AddQuestionActivity.class);
        Fragment follow = fragment(com.telnevan.gaojijiao.fragment.qa.SuperadditionQuestionFragment.class);
        typeIn(follow, "发表在哪本杂志上?");
        tapMenu(follow, R.id.sibmit);
        waitUntil("follow-up saved", () -> current.isFinishing());
        JSONObject f = qa("qaQuestions").getJSONObject(2);
        assertEquals("1", f.getString("pid"));
        back(questionScreen);
        waitUntil("one follow-up", () -> "追问(1)".equals(((TextView) q.getView().findViewById(R.id.question)).getText().toString()));

        RecyclerView answers = list(q, R.id.recycle_view_common_question);
        waitUntil("answers listed", () -> rows(answers) == 2);
        clickRow(answers, 0);
        AnswerDetailsFragment details = fragment(AnswerDetailsFragment.class);
        tapMenu(details, R.id.menu_edit);
        AnswerReplyFragment reply = fragment(AnswerReplyFragment.class);
        typeIn(reply, "谢谢老师");
        tapMenu(reply, R.id.sibmit);
        waitUntil("reply saved", () -> qa("qaReplies").size() == 1);
        assertEquals("谢谢老师", qa("qaReplies").getJSONObject(0).getString("content"));
        waitUntil("reply listed", () -> onScreen("谢谢老师"));

        // a reply to that reply is addressed to its writer, by name and by id
        RecyclerView replies = list(details, R.id.recycle_view_common_question);
        waitUntil("reply row", () -> rows(replies) == 1 && replies.findViewHolderForAdapterPosition(0) != null);
        replies.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        clickText(current.getString(R.string.str_ok)); // "回复" is the choice preselected
        typeIn(fragment(AnswerReplyFragment.class), "不客气");
        tapMenu(fragment(AnswerReplyFragment.class), R.id.sibmit);
        waitUntil("second reply saved", () -> qa("qaReplies").size() == 2);
        JSONObject first = qa("qaReplies").getJSONObject(0), second = qa("qaReplies").getJSONObject(1);
        assertEquals(first.getString("creatorId"), second.getString("replyAccountId"));
        assertEquals(first.getString("creatorAlias"), second.getString("replyAccountAlias"));
    }

    /** J25: a teacher of the room marks a question featured and an answer best; own question, answer and reply deleted. */
    @Test
    public void j25_moderate() throws Exception {
        synchronized (server.data()) {
            qa("qaRooms").getJSONObject(0).getJSONArray("teachers").add(USER);
        }
        addQuestion("3", "我自己的问题", USER);
        QuestionAnswerListFragment list = openQaTab();
        openQuestion(list, 2);
        CommonQuestionFragment q = fragment(CommonQuestionFragment.class);
        assertTrue(menuShown(q, R.id.menu_good));
        assertFalse(menuShown(q, R.id.menu_delete)); // not the asker's, no admin
        tapMenu(q, R.id.menu_good);
        Fragment featured = fragment(QuestionChoicenessFragment.class);
        typeIn(featured, "经典问题");
        tapMenu(featured, R.id.sibmit);
        waitUntil("featured", () -> byId("qaQuestions", "1").getBooleanValue("isClassic"));
        assertEquals("经典问题", byId("qaQuestions", "1").getString("remark"));

        RecyclerView answers = list(q, R.id.recycle_view_common_question);
        waitUntil("answers listed", () -> rows(answers) == 1);
        clickRow(answers, 0);
        AnswerDetailsFragment details = fragment(AnswerDetailsFragment.class);
        tapMenu(details, R.id.menu_recommend);
        waitUntil("best answer", () -> current.getString(R.string.recommend_success).equals(lastToast()));
        assertTrue(byId("qaAnswers", "1").getBooleanValue("isGoodAnswer"));

        // a reply of one's own, deleted through its long-press menu
        tapMenu(details, R.id.menu_edit);
        typeIn(fragment(AnswerReplyFragment.class), "补充说明");
        tapMenu(fragment(AnswerReplyFragment.class), R.id.sibmit);
        waitUntil("reply listed", () -> onScreen("补充说明"));
        RecyclerView replies = list(details, R.id.recycle_view_common_question);
        replies.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        tick("删除");
        clickText(current.getString(R.string.str_ok));
        waitUntil("reply deleted", () -> qa("qaReplies").isEmpty() && !onScreen("补充说明"));

        // one's own question without answers: deleted, and the room's list drops it
        current.onBackPressed();
        shadowOf(getMainLooper()).idle();
        controller.pause().stop().destroy();
        controller = classScreen;
        current = classScreen.get();
        shadowOf(current).getNextStartedActivityForResult();
        openQuestion(list, 0);
        CommonQuestionFragment own = fragment(CommonQuestionFragment.class);
        assertTrue(menuShown(own, R.id.menu_delete));
        tapMenu(own, R.id.menu_delete);
        clickText(current.getString(R.string.str_ok));
        waitUntil("question deleted", () -> byId("qaQuestions", "3") == null && current.isFinishing());
        back(classScreen);
        waitUntil("list refreshed", () -> rows(list(list, com.telnevan.hnzikao.R.id.recycle_view)) == 2);
    }
}
