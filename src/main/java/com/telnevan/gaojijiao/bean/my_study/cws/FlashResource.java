package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * A resource of a flash catalog; fileHref is relative to the catalog's base url.
 */
public class FlashResource implements Serializable {
    public String id;
    public String fileHref;
}
