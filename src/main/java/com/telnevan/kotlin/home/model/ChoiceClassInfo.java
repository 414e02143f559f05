/*
 * Holds one course choice as a serializable set of strings plus one int flag. It is filled either
 * all at once through the twenty-argument constructor, or field by field through the no-argument
 * constructor and the setters. Every field is public, so the getters and setters are plain
 * pass-throughs, and code may read or write the fields directly instead.
 */
package com.telnevan.kotlin.home.model;

import java.io.Serializable;

public class ChoiceClassInfo implements Serializable {

    /**
     * Fixed version id: Java serialization compares this value instead of computing one from the
     * class shape. Adding or removing fields therefore does not by itself make older serialized
     * instances unreadable.
     */
    static final long serialVersionUID = 42L;

    /**
     * All values, including price and dates, are kept as raw strings. Nothing here parses or
     * checks them, so any format rules belong to whoever fills them.
     */
    public String CourseID;
    public String CourseMessage;
    public String CourseName;
    public String ExamDate;
    public String FeeStatus;
    public String HaveScoreMessage;
    public String PayType;
    public String majorname;
    public String Price;
    public String PriceShow;
    public String ProceduralTypeName;
    public String typeName;
    public String majorID;
    public String ShowTips;
    public String FeeTimeShow;
    public String TKExamTime;
    /**
     * The only non-string field. It defaults to 0 when the no-argument constructor is used, while
     * every String field defaults to null.
     */
    public int ShowTK;
    public String TKValues;
    public String TKAlterMessage;
    public String Fee_id;

    /**
     * Parameters map one to one onto fields in declaration order, except that scoreMessage fills
     * HaveScoreMessage. With twenty positional arguments, most of them String, a swapped pair
     * still compiles, so match every caller against this order.
     */
    public ChoiceClassInfo(String courseID, String courseMessage, String courseName, String examDate, String feeStatus, String scoreMessage, String payType, String majorname, String price, String priceShow, String proceduralTypeName, String typeName, String majorID, String showTips, String feeTimeShow, String TKExamTime, int showTK, String TKValues, String TKAlterMessage, String fee_id) {
        CourseID = courseID;
        CourseMessage = courseMessage;
        CourseName = courseName;
        ExamDate = examDate;
        FeeStatus = feeStatus;
        HaveScoreMessage = scoreMessage;
        PayType = payType;
        this.majorname = majorname;
        Price = price;
        PriceShow = priceShow;
        ProceduralTypeName = proceduralTypeName;
        this.typeName = typeName;
        this.majorID = majorID;
        ShowTips = showTips;
        FeeTimeShow = feeTimeShow;
        this.TKExamTime = TKExamTime;
        ShowTK = showTK;
        this.TKValues = TKValues;
        this.TKAlterMessage = TKAlterMessage;
        Fee_id = fee_id;
    }

    /**
     * Leaves every field at its default (null, or 0 for ShowTK), so callers set only what they
     * need through setters or direct field writes.
     */
    public ChoiceClassInfo() {
    }

    /**
     * Accessors up to getTypeName are final and cannot be overridden by a subclass, while those
     * from getMajorID on are not. Each one just returns or stores its matching field.
     */
    public final String getCourseID() {
        return CourseID;
    }

    public final void setCourseID(String courseID) {
        this.CourseID = courseID;
    }

    public final String getCourseMessage() {
        return CourseMessage;
    }

    public final void setCourseMessage(String courseMessage) {
        this.CourseMessage = courseMessage;
    }

    public final String getCourseName() {
        return this.CourseName;
    }

    public final void setCourseName(String courseName) {
        this.CourseName = courseName;
    }

    public final String getExamDate() {
        return this.ExamDate;
    }

    public final void setExamDate(String examDate) {
        this.ExamDate = examDate;
    }

    public final String getFeeStatus() {
        return this.FeeStatus;
    }

    public final void setFeeStatus(String feeStatus) {
        this.FeeStatus = feeStatus;
    }

    public final String getHaveScoreMessage() {
        return this.HaveScoreMessage;
    }

    public final void setHaveScoreMessage(String haveScoreMessage) {
        this.HaveScoreMessage = haveScoreMessage;
    }

    public final String getPayType() {
        return this.PayType;
    }

    public final void setPayType(String payType) {
        this.PayType = payType;
    }

    public final String getMajorname() {
        return this.majorname;
    }

    public final void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public final String getPrice() {
        return this.Price;
    }

    public final void setPrice(String price) {
        this.Price = price;
    }

    public final String getPriceShow() {
        return this.PriceShow;
    }

    public final void setPriceShow(String priceShow) {
        this.PriceShow = priceShow;
    }

    public final String getProceduralTypeName() {
        return this.ProceduralTypeName;
    }

    public final void setProceduralTypeName(String proceduralTypeName) {
        this.ProceduralTypeName = proceduralTypeName;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getShowTips() {
        return ShowTips;
    }

    public void setShowTips(String showTips) {
        ShowTips = showTips;
    }

    public String getFeeTimeShow() {
        return FeeTimeShow;
    }

    public void setFeeTimeShow(String feeTimeShow) {
        FeeTimeShow = feeTimeShow;
    }

    public String getTKExamTime() {
        return TKExamTime;
    }

    public void setTKExamTime(String TKExamTime) {
        this.TKExamTime = TKExamTime;
    }

    public int getShowTK() {
        return ShowTK;
    }

    public void setShowTK(int showTK) {
        ShowTK = showTK;
    }

    public String getTKValues() {
        return TKValues;
    }

    public void setTKValues(String TKValues) {
        this.TKValues = TKValues;
    }

    public String getTKAlterMessage() {
        return TKAlterMessage;
    }

    public void setTKAlterMessage(String TKAlterMessage) {
        this.TKAlterMessage = TKAlterMessage;
    }

    public String getFee_id() {
        return Fee_id;
    }

    public void setFee_id(String fee_id) {
        Fee_id = fee_id;
    }
}
