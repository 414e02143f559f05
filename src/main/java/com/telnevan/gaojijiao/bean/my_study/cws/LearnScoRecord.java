/*
 * Learning record for one SCO within a courseware item for one account: its duration, completion
 * status, access count and last access time in epoch milliseconds.
 */
package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

public class LearnScoRecord extends BaseBean {

    /**
     * A fixed Java serialization id, so serialized records stay readable while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id : 150118657516530183
     * coursewareId : 1114
     * scoId : SCO1
     * accountId : 24
     * learnDuration : 0
     * formatLearnDuration : null
     * completionStatus : null
     * accessCount : 0
     * lastAccessTime : 1530523259943
     */

    public String id;
    public int coursewareId;
    public String scoId;
    public int accountId;
    public int learnDuration;
    public String formatLearnDuration;
    public int completionStatus;
    public int accessCount;
    /**
     * Epoch milliseconds, e.g. 1530523259943 in the sample.
     */
    public long lastAccessTime;
}
