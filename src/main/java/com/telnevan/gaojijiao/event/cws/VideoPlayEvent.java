package com.telnevan.gaojijiao.event.cws;

import com.telnevan.gaojijiao.bean.my_study.cws.VideoCwCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoInfo;

/**
 * A video catalog entry should be played; videoInfo is null when offline.
 */
public class VideoPlayEvent {
    public VideoCwCatalogItem catalogItem;
    public VideoInfo videoInfo;

    public VideoPlayEvent(VideoCwCatalogItem catalogItem, VideoInfo videoInfo) {
        this.catalogItem = catalogItem;
        this.videoInfo = videoInfo;
    }
}
