package com.telnevan.gaojijiao.event.cws;

import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCatalogItem;

/**
 * A catalog entry of an HTML courseware was tapped and should be shown.
 */
public class HtmlPlayEvent {
    public HtmlCatalogItem item;
    public int position;
}
