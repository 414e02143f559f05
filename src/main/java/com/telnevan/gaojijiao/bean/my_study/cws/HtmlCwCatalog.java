package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;
import java.util.List;

/**
 * An html courseware's catalog. videoAuthInfo lists the token domains its media need (e.g.
 * "stream").
 */
public class HtmlCwCatalog implements Serializable {
    public List<HtmlCatalogItem> coursewareCata;
    public List<String> videoAuthInfo;
}
