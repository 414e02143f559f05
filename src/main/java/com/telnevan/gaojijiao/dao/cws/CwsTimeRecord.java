package com.telnevan.gaojijiao.dao.cws;

/**
 * The parts of a sco's media a user has played: timeSpan is the merged list of played second ranges,
 * totalTime the media length (s) and lastPlayingTime the last position (s). Deleted once synced.
 */
public class CwsTimeRecord {

    private Long id;
    private String userId;
    private long coursewareId;
    private String scoId;
    private String timeSpan;
    private int totalTime;
    private int lastPlayingTime;
    private int syncStatus;

    public CwsTimeRecord(Long id, String userId, long coursewareId, String scoId, String timeSpan, int totalTime, int lastPlayingTime, int syncStatus) {
        this.id = id;
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.scoId = scoId;
        this.timeSpan = timeSpan;
        this.totalTime = totalTime;
        this.lastPlayingTime = lastPlayingTime;
        this.syncStatus = syncStatus;
    }

    public CwsTimeRecord() {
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

    public String getTimeSpan() {
        return this.timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getLastPlayingTime() {
        return this.lastPlayingTime;
    }

    public void setLastPlayingTime(int lastPlayingTime) {
        this.lastPlayingTime = lastPlayingTime;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
