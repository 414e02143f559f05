package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * An item of a flash catalog; refId is the id of its resource (empty for a chapter title).
 */
public class FlashCatalogItem implements Serializable {
    public String id;
    public String refId;
    public String title;
}
