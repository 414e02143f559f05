package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * A cue point: at startTime (ms) the action type (e.g. "navigation") with its parameter value
 * (e.g. the html page to show).
 */
public class CuePoint implements Serializable {
    public String type;
    public String parameterValue;
    public int startTime;
}
