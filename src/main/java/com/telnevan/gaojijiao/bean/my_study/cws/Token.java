package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * Media access tokens of a courseware: one per domain (e.g. "stream"). They are appended to media
 * urls as ?uid=..&due=dur&base=..&token=...
 */
public class Token extends BaseBean {
    public String uid;
    public List<TokenBean> token;

    public static class TokenBean implements java.io.Serializable {
        public String domain;
        public String dur;
        public String token;
        public String base;
    }
}
