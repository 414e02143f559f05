package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;
import java.util.List;

/**
 * The cue points of a video-synchronised html page: the flv to play and its cue points.
 */
public class FlvCoreCuePoint implements Serializable {
    public String flvUrl;
    public List<CuePoint> items;
}
