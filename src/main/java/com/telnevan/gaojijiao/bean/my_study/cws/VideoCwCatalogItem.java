package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * An entry of a video courseware's catalog. mediaId 0 marks a section header. record is the
 * learning record merged in after loading.
 */
public class VideoCwCatalogItem implements Serializable {
    public String id;
    public String title;
    public long mediaId;
    public LearnScoRecord record;
}
