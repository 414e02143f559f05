package com.telnevan.gaojijiao.dao.exam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * ExamResultDetailDao on a plain SQLite table (exam_result_detail in exam_answer.db), one row per
 * attempt and question.
 */
public class ExamResultDetailDaoImpl implements ExamResultDetailDao {

    private static final String DB_NAME = "exam_answer.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "exam_result_detail";

    private final DBHelper helper;

    public ExamResultDetailDaoImpl(Context context) {
        helper = new DBHelper(context.getApplicationContext());
    }

    @Override
    public synchronized void saveOrUpdateAnswer(String userExamId, long paperSuitQuestionId, long questionId,
                                                String answer, boolean sync) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_exam_id", userExamId);
        values.put("paper_suit_question_id", paperSuitQuestionId);
        values.put("question_id", questionId);
        values.put("answer", answer);
        values.put("sync", sync ? 1 : 0);
        int updated = db.update(TABLE, values, "user_exam_id = ? AND question_id = ?",
                new String[]{userExamId, String.valueOf(questionId)});
        if (updated == 0) {
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public synchronized void delete(String userExamId, long questionId) {
        helper.getWritableDatabase().delete(TABLE, "user_exam_id = ? AND question_id = ?",
                new String[]{userExamId, String.valueOf(questionId)});
    }

    @Override
    public synchronized List<ExamResultDetail> listAnswerByUserExamId(String userExamId, Boolean sync) {
        List<ExamResultDetail> list = new ArrayList<>();
        String selection = "user_exam_id = ?";
        String[] args = new String[]{userExamId};
        if (sync != null) {
            selection += " AND sync = ?";
            args = new String[]{userExamId, sync ? "1" : "0"};
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"_id", "user_exam_id", "paper_suit_question_id", "question_id", "answer"},
                selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                ExamResultDetail detail = new ExamResultDetail();
                detail.setId(cursor.getLong(0));
                detail.setUserExamId(cursor.getString(1));
                detail.setPaperSuitQuestionId(cursor.getLong(2));
                detail.setQuestionId(cursor.getLong(3));
                detail.setAnswer(cursor.getString(4));
                list.add(detail);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "user_exam_id TEXT, "
                    + "paper_suit_question_id INTEGER, "
                    + "question_id INTEGER, "
                    + "answer TEXT, "
                    + "sync INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
