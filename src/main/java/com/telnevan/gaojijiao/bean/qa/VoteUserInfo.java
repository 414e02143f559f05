package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The users who voted for one choice of a vote question. label is the choice's label, set by the
 * app.
 */
public class VoteUserInfo extends BaseBean {
    public String label;
    public List<Voter> users;

    public static class Voter implements Serializable {
        public String userId;
        public String userName;
    }
}
