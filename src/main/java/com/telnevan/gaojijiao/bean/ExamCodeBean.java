package com.telnevan.gaojijiao.bean;

/**
 * Names keep the capitals of the response keys.
 */
public class ExamCodeBean {

    /**
     * IsSuccess : true
     * VerificateStr : <VERIFICATION_STRING>
     */

    public boolean IsSuccess;
    public String VerificateStr;
}
