package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * An item of an html catalog. assetType is "link" or "video-sync"; startTime/endTime (ms) cut a
 * part of the item's video (endTime -1: to the end). record is its learning record.
 */
public class HtmlCatalogItem implements Serializable {
    public String id;
    public String href;
    public String title;
    public String orderLabel;
    public String assetType;
    public int startTime;
    public int endTime;
    public LearnScoRecord record;
}
