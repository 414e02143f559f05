package com.telnevan.gaojijiao.base;

import java.io.Serializable;

/**
 * The server's reply envelope: {"success":..,"message":..,"statusCode":..,"data":..}. T is the type of
 * data.
 */
public class BaseResponse<T> implements Serializable {

    public String message;
    public boolean success;
    public T data;
    public String statusCode;

    public BaseResponse() {
    }
}
