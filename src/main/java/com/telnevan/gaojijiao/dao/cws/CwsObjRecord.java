package com.telnevan.gaojijiao.dao.cws;

/**
 * An interaction point (objective) of a sco a user has completed (status 1), waiting to be sent.
 */
public class CwsObjRecord {

    private Long id;
    private String userId;
    private long coursewareId;
    private String scoId;
    private String objId;
    private int status;

    public CwsObjRecord(Long id, String userId, long coursewareId, String scoId, String objId, int status) {
        this.id = id;
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.scoId = scoId;
        this.objId = objId;
        this.status = status;
    }

    public CwsObjRecord() {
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

    public String getObjId() {
        return this.objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
