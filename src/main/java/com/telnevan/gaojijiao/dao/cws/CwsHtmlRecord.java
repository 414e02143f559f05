package com.telnevan.gaojijiao.dao.cws;

/**
 * A visit to an item of an html-only courseware made offline: when it was entered and left (epoch
 * ms), kept until it can be sent.
 */
public class CwsHtmlRecord {

    private Long id;
    private long coursewareId;
    private String itemId;
    private long startTime;
    private long finishTime;

    public CwsHtmlRecord(Long id, long coursewareId, String itemId, long startTime, long finishTime) {
        this.id = id;
        this.coursewareId = coursewareId;
        this.itemId = itemId;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    public CwsHtmlRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCoursewareId() {
        return this.coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
