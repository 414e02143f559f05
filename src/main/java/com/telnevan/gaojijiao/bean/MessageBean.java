/*
 * One server message: title, id, send time, status id, redirect URL and a separate message_id, all
 * stored as strings.
 */
package com.telnevan.gaojijiao.bean;

public class MessageBean {

    /**
     * MessageTitle : 您的访问令牌已过期,为了您的账户安全,在遇到紧急情况时,为了使性质恶劣的操作减小影响,在长时间未操作本系统时,我们将使您的访问令牌过期。
     * ID : 28277825
     * sendTime : 2018-03-05 12:28:33.0
     * statusID : 0
     * redirectURL :
     */

    public String MessageTitle;
    public String ID;
    public String sendTime;
    public String statusID;
    public String redirectURL;
    public String message_id;
}
