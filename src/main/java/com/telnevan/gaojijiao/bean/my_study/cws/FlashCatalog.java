package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;
import java.util.List;

/**
 * A flash courseware's catalog: its items and the resources they point at (item.refId = res.id).
 */
public class FlashCatalog implements Serializable {
    public List<FlashCatalogItem> flashCataItems;
    public List<FlashResource> flashRes;
}
