/*
 * Stand-in for the school's exam services, part of StandInServer: exam lists, access codes, papers,
 * answers, submit with a score from the stored key, attempt records.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

class ExamApi {

    static void register(final StandInServer s) {
    }

    /** The student's best submitted score (0-100) in this course's exams of this examType ("1" assignment, "2" exam). */
    static double bestScore(StandInServer s, JSONObject st, String courseID, String examType) {
        double best = 0;
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && courseID.equals(a.getString("courseID"))
                    && examType.equals(a.getString("examType")) && a.getBooleanValue("submitted")) {
                best = Math.max(best, a.getDoubleValue("score"));
            }
        }
        return best;
    }

    static int attemptCount(StandInServer s, JSONObject st, String courseID, String examType) {
        int n = 0;
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && courseID.equals(a.getString("courseID"))
                    && examType.equals(a.getString("examType")) && a.getBooleanValue("submitted")) n++;
        }
        return n;
    }
}
