package com.telnevan.gaojijiao.dao.cws;

/**
 * Learning time (s) and completion status of a user in one sco (catalog item) of a courseware, not
 * yet sent to the server (syncStatus 0) or sent and awaiting cleanup (syncStatus 1).
 */
public class CwsScoRecord {

    private Long id;
    private String userId;
    private long moduleUserId;
    private long coursewareId;
    private String scoId;
    private int learnDuration;
    private int completionStatus;
    private int syncStatus;

    public CwsScoRecord(Long id, String userId, long moduleUserId, long coursewareId, String scoId, int learnDuration, int completionStatus, int syncStatus) {
        this.id = id;
        this.userId = userId;
        this.moduleUserId = moduleUserId;
        this.coursewareId = coursewareId;
        this.scoId = scoId;
        this.learnDuration = learnDuration;
        this.completionStatus = completionStatus;
        this.syncStatus = syncStatus;
    }

    public CwsScoRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getModuleUserId() {
        return this.moduleUserId;
    }

    public void setModuleUserId(long moduleUserId) {
        this.moduleUserId = moduleUserId;
    }

    public long getCoursewareId() {
        return this.coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getScoId() {
        return this.scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public int getLearnDuration() {
        return this.learnDuration;
    }

    public void setLearnDuration(int learnDuration) {
        this.learnDuration = learnDuration;
    }

    public int getCompletionStatus() {
        return this.completionStatus;
    }

    public void setCompletionStatus(int completionStatus) {
        this.completionStatus = completionStatus;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
