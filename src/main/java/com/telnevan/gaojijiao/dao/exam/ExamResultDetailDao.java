package com.telnevan.gaojijiao.dao.exam;

import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;

import java.util.List;

/**
 * The answers of exam attempts kept on the device while they could not be sent (e.g. offline).
 */
public interface ExamResultDetailDao {

    /**
     * Stores the answer of one question of an attempt, replacing the answer stored before.
     *
     * @param sync whether the answer has been sent to the server
     */
    void saveOrUpdateAnswer(String userExamId, long paperSuitQuestionId, long questionId, String answer, boolean sync);

    void delete(String userExamId, long questionId);

    /**
     * @param sync null for all answers of the attempt, otherwise only the sent (true) or unsent
     *             (false) ones
     */
    List<ExamResultDetail> listAnswerByUserExamId(String userExamId, Boolean sync);
}
