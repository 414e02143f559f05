package com.telnevan.gaojijiao.dao.cws;

/**
 * Where a user stopped in a courseware item: lastPlatingTime is the position in ms. updateTime (epoch
 * ms) finds the item played last. One row per user, courseware and item.
 */
public class CwsPlayRecord {

    private Long id;
    private String userId;
    private long coursewareId;
    private String coursewareName;
    private int coursewareType;
    private String playingItemId;
    private long moduleUserId;
    private int syncStatus;
    private int lastPlatingTime;
    private long updateTime;

    public CwsPlayRecord(Long id, String userId, long coursewareId, String coursewareName, int coursewareType, String playingItemId, long moduleUserId, int syncStatus, int lastPlatingTime, long updateTime) {
        this.id = id;
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.coursewareName = coursewareName;
        this.coursewareType = coursewareType;
        this.playingItemId = playingItemId;
        this.moduleUserId = moduleUserId;
        this.syncStatus = syncStatus;
        this.lastPlatingTime = lastPlatingTime;
        this.updateTime = updateTime;
    }

    public CwsPlayRecord() {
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

    public String getCoursewareName() {
        return this.coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public int getCoursewareType() {
        return this.coursewareType;
    }

    public void setCoursewareType(int coursewareType) {
        this.coursewareType = coursewareType;
    }

    public String getPlayingItemId() {
        return this.playingItemId;
    }

    public void setPlayingItemId(String playingItemId) {
        this.playingItemId = playingItemId;
    }

    public long getModuleUserId() {
        return this.moduleUserId;
    }

    public void setModuleUserId(long moduleUserId) {
        this.moduleUserId = moduleUserId;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getLastPlatingTime() {
        return this.lastPlatingTime;
    }

    public void setLastPlatingTime(int lastPlatingTime) {
        this.lastPlatingTime = lastPlatingTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
