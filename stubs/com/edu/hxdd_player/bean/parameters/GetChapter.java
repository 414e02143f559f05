/*
 * Stand-in for the hxdd courseware player (com.edu.hxdd_player): the courseware to play, as the
 * school's server sends it (parsed from JSON into the app's beans). The stand-in player reads the
 * courseware code and the chapter (catalog) id from it for the time callback.
 */
package com.edu.hxdd_player.bean.parameters;

import java.io.Serializable;

public class GetChapter implements Serializable {

    public String coursewareCode;
    public String catalogId;

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }
}
