package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * A flash catalog item joined with its resource, the flv url once known and its learning record.
 */
public class FlashCatalogRes implements Serializable {
    public FlashCatalogItem item;
    public FlashResource res;
    public String flvUrl;
    public LearnScoRecord record;
}
