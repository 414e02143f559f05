package com.telnevan.gaojijiao.event.cws;

import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogRes;

/**
 * A catalog entry of a flash (FLV) courseware was tapped and should be played.
 */
public class FlvPlayEvent {
    public FlashCatalogRes catalogRes;
    public int position;

    public FlvPlayEvent(FlashCatalogRes catalogRes, int position) {
        this.catalogRes = catalogRes;
        this.position = position;
    }
}
