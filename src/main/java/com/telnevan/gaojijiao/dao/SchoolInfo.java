package com.telnevan.gaojijiao.dao;

/**
 * A school the app knows, read from its QR code ({cname, ename, url}): its Chinese name, its
 * short English name (sent as "ename") and its server url. used marks the school currently chosen;
 * at most one row has it.
 */
public class SchoolInfo {

    private Long id;
    private String cname;
    private String ename;
    private String url;
    private boolean used;

    public SchoolInfo(Long id, String cname, String ename, String url, boolean used) {
        this.id = id;
        this.cname = cname;
        this.ename = ename;
        this.url = url;
        this.used = used;
    }

    public SchoolInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCname() {
        return this.cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return this.ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getUsed() {
        return this.used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
