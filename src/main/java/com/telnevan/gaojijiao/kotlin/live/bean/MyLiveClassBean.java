package com.telnevan.gaojijiao.kotlin.live.bean;

/**
 * One live lesson of a live course (DirectBroadcastListZK/GetDetail and GetRemind); the course
 * fields come from MyLiveBean. DBStatus: 0 not
 * started, 1 live, 2 ended; JoinStatus 0/1 not watched/watched; SignStatus 0/1 not signed/signed;
 * FaceTag says whether signing needs a face check. Latitude/Longitude (BD-09) and SignArea (metres)
 * give the sign-in place; PlayMessage/SignMessge, when set, say why replay/signing is not possible.
 */
public class MyLiveClassBean extends MyLiveBean {
    private int DBStatus;
    private String DBTime;
    private String DBName;
    private String TeacherName;
    private String DetailID;
    private String Student_id;
    private int FaceTag;
    private Double Latitude;
    private Double Longitude;
    private Double SignArea;
    private String SignAddress;
    private int JoinStatus;
    private String PlayMessage;
    private int ShowSignButton;
    private int SignStatus;
    private String SignMessge;

    public int getDBStatus() {
        return DBStatus;
    }

    public void setDBStatus(int DBStatus) {
        this.DBStatus = DBStatus;
    }

    public String getDBTime() {
        return DBTime;
    }

    public void setDBTime(String DBTime) {
        this.DBTime = DBTime;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getDetailID() {
        return DetailID;
    }

    public void setDetailID(String DetailID) {
        this.DetailID = DetailID;
    }

    public String getStudent_id() {
        return Student_id;
    }

    public void setStudent_id(String Student_id) {
        this.Student_id = Student_id;
    }

    public int getFaceTag() {
        return FaceTag;
    }

    public void setFaceTag(int FaceTag) {
        this.FaceTag = FaceTag;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public Double getSignArea() {
        return SignArea;
    }

    public void setSignArea(Double SignArea) {
        this.SignArea = SignArea;
    }

    public String getSignAddress() {
        return SignAddress;
    }

    public void setSignAddress(String SignAddress) {
        this.SignAddress = SignAddress;
    }

    public int getJoinStatus() {
        return JoinStatus;
    }

    public void setJoinStatus(int JoinStatus) {
        this.JoinStatus = JoinStatus;
    }

    public String getPlayMessage() {
        return PlayMessage;
    }

    public void setPlayMessage(String PlayMessage) {
        this.PlayMessage = PlayMessage;
    }

    public int getShowSignButton() {
        return ShowSignButton;
    }

    public void setShowSignButton(int ShowSignButton) {
        this.ShowSignButton = ShowSignButton;
    }

    public int getSignStatus() {
        return SignStatus;
    }

    public void setSignStatus(int SignStatus) {
        this.SignStatus = SignStatus;
    }

    public String getSignMessge() {
        return SignMessge;
    }

    public void setSignMessge(String SignMessge) {
        this.SignMessge = SignMessge;
    }
}
